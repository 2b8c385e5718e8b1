/*
 * Shows a horizontal row of remote images. setUrls drops all current children and adds one
 * ImageView per URL, loaded with Glide and sized as a square matching this view's fixed layout
 * height.
 */
package toutiao.yiimuu.appone.wieght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的"页轻应用入口上并排显示的图标(前几个轻应用的 icon)
 */
public class LightAppIconsView extends LinearLayout {

    private List<String> urls = new ArrayList<>();

    public LightAppIconsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        // Keeps the caller's list itself, which getUrls then returns; a null list throws in the
        // loop below.
        this.urls = urls;
        removeAllViews();
        // Uses the layout height as both icon width and height. If layout params are not set yet,
        // or the height is WRAP_CONTENT or MATCH_PARENT (not positive), each icon falls back to
        // WRAP_CONTENT in both directions.
        int size = getLayoutParams() != null && getLayoutParams().height > 0 ? getLayoutParams().height : LayoutParams.WRAP_CONTENT;
        for (String url : urls) {
            ImageView icon = new ImageView(getContext());
            addView(icon, new LayoutParams(size, size));
            Glide.with(icon).load(url).into(icon);
        }
    }
}
