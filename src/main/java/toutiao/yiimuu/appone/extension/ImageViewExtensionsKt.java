/*
 * Static helpers load a URL into an ImageView through the shared Glide wrapper, each with its own
 * placeholder resource. The view's own Context is passed, so the image load is tied to whatever
 * owns that view.
 */
package toutiao.yiimuu.appone.extension;

import android.widget.ImageView;

import com.quadario.common.ThreePkg.GlideMassage;

import toutiao.yiimuu.appone.R;

/**
 * 图片加载扩展
 */
public final class ImageViewExtensionsKt
{
    /*
     * 加载 logo，占位图为应用图标
     */
    public static final void loadLogo(ImageView receiver$0, String url)
    {
        // The placeholder resource is the only difference between the three helpers. Each passes
        // the receiver both as the Context source and as the load target.
        GlideMassage.loadImageViewLoading(receiver$0.getContext(), url, receiver$0, R.mipmap.ic_logo);
    }


    /**
     * 加载头像，占位图为默认头像
     *
     * @param url String?
     */
    public static final void loadHeadOriginal(ImageView receiver$0, String url)
    {
        GlideMassage.loadImageViewLoading(receiver$0.getContext(), url, receiver$0, R.drawable.head_original);
    }


    /**
     * 加载 Banner，占位图为空 Banner 图
     *
     * @param url String?
     */
    public static final void loadBannerPlaceholder(ImageView receiver$0, String url)
    {
        GlideMassage.loadImageViewLoading(receiver$0.getContext(), url, receiver$0, R.drawable.ic_banner_image_null);
    }
}
