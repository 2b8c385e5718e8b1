/*
 * A pull-to-refresh header for SmartRefreshLayout, built as a ViewGroup with two children that
 * initViews creates: a circular loading image and a status text strip. When onStateChanged reports
 * PullDownToRefresh, the image is shown and its scale reset. onPullingDown and onReleasing then
 * fade the image in and slide it down with the drag offset. onStartAnimator swaps in an animated
 * drawable and starts it, and onFinish stops it, shrinks the image and shows the status text for
 * 500 ms. The fields refreshState and refreshFinished carry state between these callbacks.
 */
package toutiao.yiimuu.appone.wieght.refresh.header;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.header.material.CircleImageView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import toutiao.yiimuu.appone.R;

public final class YMRefresh2Header extends ViewGroup implements RefreshHeader {

    /**
     * Fill colour handed to the CircleImageView; each constructor sets the same value before
     * initViews reads it.
     */
    private final int backgroundColor;
    /**
     * Header height in dp; initViews converts it to pixels for headerHeight, so 40 dp at density
     * 2.0 gives 80 px.
     */
    private final int baseHeightDp;
    private int headerHeight;
    /**
     * Set by onFinish and cleared when a new pull reaches PullDownToRefresh.
     */
    private boolean refreshFinished;
    /**
     * Last state received in onStateChanged; it stays null until the first call.
     */
    private com.scwang.smartrefresh.layout.constant.RefreshState refreshState;
    private ImageView loadingImage;
    private TextView statusText;
    /**
     * Shown after a successful refresh; each constructor gives it a default, and
     * setRefreshSuccessText replaces it.
     */
    private String refreshSuccessText;

    /**
     * Static accessor that the delayed Runnable in onFinish uses to reach statusText.
     */
    public static final TextView getStatusText(YMRefresh2Header header) {
        return header.statusText;
    }

    public final void setRefreshSuccessText(String text) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        this.refreshSuccessText = text;
    }

    private final void initViews(Context context, AttributeSet attrs) {
        // The image starts hidden and only becomes visible once onStateChanged sees
        // PullDownToRefresh.
        this.loadingImage = (ImageView) (new CircleImageView(context, this.backgroundColor));
        ImageView image = this.loadingImage;
        if (image != null) {
            // Static first frame; onStartAnimator replaces it with the animated refresh_loading
            // drawable.
            image.setImageResource(R.drawable.home_loading1);
        }

        if (this.loadingImage != null) {
            this.loadingImage.setVisibility(View.GONE);
        }

        this.addView((View) this.loadingImage);
        this.statusText = new TextView(context);
        TextView textView = this.statusText;
        if (textView != null) {
            textView.setTextSize(12.0F);
        }

        textView = this.statusText;
        if (textView != null) {
            // Gravity 17 is Gravity.CENTER.
            textView.setGravity(17);
        }

        textView = this.statusText;
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }

        textView = this.statusText;
        if (textView != null) {
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_EBFDE3));
        }

        textView = this.statusText;
        if (textView != null) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_00bb77));
        }

        this.addView((View) this.statusText);
        Resources resources = this.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // headerHeight has to be set here because onMeasure sizes the image from it and onLayout
        // offsets the image by it.
        float heightDp = (float) baseHeightDp;
        this.headerHeight = (int) (displayMetrics.density * heightDp);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header takes the full size of both specs whatever their mode, so its height follows
        // whatever the refresh layout offers.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        this.setMeasuredDimension(width, height);
        if (this.loadingImage != null) {
            // 1073741824 is MeasureSpec.EXACTLY, so the image is forced to a headerHeight square,
            // for example 80 by 80 px at density 2.0.
            this.loadingImage.measure(MeasureSpec.makeMeasureSpec(headerHeight, 1073741824),
                    MeasureSpec.makeMeasureSpec(headerHeight, 1073741824));
        }

        if (this.statusText != null) {
            // The text strip spans the header's full measured width and is exactly 30 dp tall.
            this.statusText.measure(MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), 1073741824),
                    MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(30.0F), 1073741824));
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.getChildCount() != 0) {
            // The parameter t is reused to hold the header's measured width; the bounds passed in
            // are not otherwise used.
            t = this.getMeasuredWidth();
            int width = 0;
            int height;
            if (this.loadingImage != null) {
                width = this.loadingImage.getMeasuredWidth();
                height = 0;
            } else {
                height = 0;
            }

            int size = width;
            if (this.loadingImage != null) {
                height = this.loadingImage.getMeasuredHeight();
                size = width;
            }

            if (this.loadingImage != null) {
                int left = t / 2 - size / 2;
                // The image is centred horizontally and sits one headerHeight above the top edge.
                // For example, an 80 px image in a 1080 px wide view gives left 500, top -80,
                // right 580 and bottom 0. It comes into view only through the translationY set in
                // onPullingDown.
                int top = -headerHeight;
                // Here r is reused as half the width; adding half the image size gives the right
                // edge.
                r = t / 2;
                int halfSize = size / 2;
                int offset = headerHeight;
                this.loadingImage.layout(left, top, r + halfSize, height - offset);
            }

            if (this.statusText != null) {
                // Parameters are reused as coordinates, so the text is laid out from (0, 0) to
                // (width, textHeight), a strip along the top edge.
                r = 0;
                b = t;
                t = 0;
                int textHeight = this.statusText != null ? this.statusText.getMeasuredHeight() :
                        0;
                this.statusText.layout(t, r, b, textHeight);
            }

        }
    }

    @Override
    public com.scwang.smartrefresh.layout.constant.SpinnerStyle getSpinnerStyle() {
        return com.scwang.smartrefresh.layout.constant.SpinnerStyle.MatchLayout;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        Intrinsics.checkParameterIsNotNull(refreshLayout, "refreshLayout");
        // The cast requires the current drawable to be an AnimationDrawable. onStartAnimator sets
        // it to refresh_loading.
        AnimationDrawable drawable = (AnimationDrawable) (this.loadingImage != null ? this
                .loadingImage.getDrawable() : null);
        if (drawable != null) {
            drawable.stop();
        }

        if (this.loadingImage != null) {
            this.loadingImage.clearAnimation();
        }

        if (this.loadingImage != null) {
            // The scale change to 0 runs as a property animation rather than at once;
            // onStateChanged sets the scale back to 1 on the next pull.
            ViewPropertyAnimator animator = this.loadingImage.animate();
            if (animator != null) {
                ViewPropertyAnimator scaled = animator.scaleX(0.0F);
                if (scaled != null) {
                    scaled.scaleY(0.0F);
                }
            }
        }

        // Stops onReleasing from moving the image while it shrinks.
        this.refreshFinished = true;
        if (this.statusText != null) {
            String text;
            if (success) {
                text = this.refreshSuccessText;
            } else {
                // Any unsuccessful refresh shows this fixed text instead of refreshSuccessText.
                text = "暂无更新";
            }

            this.statusText.setText((CharSequence) text);
        }

        if (this.statusText != null) {
            this.statusText.setVisibility(View.VISIBLE);
        }

        if (this.statusText != null) {
            // After 500 ms the text is hidden again, so each finish shows it only briefly.
            this.statusText.postDelayed((Runnable) (new Runnable() {
                @Override
                public final void run() {
                    TextView view = YMRefresh2Header.getStatusText(YMRefresh2Header.this);
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }

                }
            }), 500L);
        }

        return 0;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        Intrinsics.checkParameterIsNotNull(kernel, "kernel");
        // Passing false asks the kernel not to apply its default content translation for this
        // header.
        kernel.requestDefaultHeaderTranslationContent(false);
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {
        if (this.loadingImage != null) {
            this.loadingImage.setImageResource(R.drawable.refresh_loading);
        }

        AnimationDrawable drawable = (AnimationDrawable) (this.loadingImage != null ? this
                .loadingImage.getDrawable() : null);
        if (drawable != null) {
            drawable.start();
        }

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onPullingDown(float percent, int offset, int height, int extendHeight) {
        // Outside Refreshing, alpha grows at twice the pull fraction: an offset of 40 with a
        // height of 160 gives 0.25, doubled to 0.5, and from half the height on it stays capped at
        // 1.
        if (this.refreshState != RefreshState.Refreshing) {
            float alpha = (float) offset * 1.0F / (float) height;
            if (this.loadingImage != null) {
                this.loadingImage.setAlpha(Math.min(1.0F, alpha * (float) 2));
            }
        }

        // Integer halves are taken before adding. With headerHeight 80 and offset 60, addY is 40 +
        // 30 = 70, so the translation is 60 and the image follows the finger. With offset 100,
        // addY is 90, so the image moves at half speed once the offset passes headerHeight.
        float addY = (float) (this.headerHeight / 2) + (float) (offset / 2);
        if (this.loadingImage != null) {
            this.loadingImage.setTranslationY(Math.min((float) offset, addY));
        }

    }

    @Override
    public View getView() {
        // The header acts as its own view within the refresh layout.
        return (View) this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // The colours are only null-checked and otherwise ignored.
        Intrinsics.checkParameterIsNotNull(colors, "colors");
    }

    // Keeps the indicator following the offset until the refresh has finished
    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {
        if (!this.refreshFinished) {
            this.onPullingDown(percent, offset, height, extendHeight);
        }

    }

    @Override
    public void onRefreshReleased(RefreshLayout refreshLayout, int height, int extendHeight) {
        // Nothing happens on release apart from the null check; animation starts in
        // onStartAnimator.
        Intrinsics.checkParameterIsNotNull(refreshLayout, "refreshLayout");
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState,
                  RefreshState newState) {
        // Stored before the switch so that onPullingDown leaves alpha alone while
        // Refreshing.
        this.refreshState = newState;
        // Only PullDownToRefresh acts: it clears refreshFinished so onReleasing moves the image
        // again, and it restores the visibility and scale that onFinish took away.
        if(newState!=null){
        switch (newState) {
            case PullDownToRefresh:
                this.refreshFinished = false;
                if (this.loadingImage != null) {
                    this.loadingImage.setVisibility(View.VISIBLE);
                }

                if (this.loadingImage != null) {
                    this.loadingImage.setScaleX(1.0F);
                }

                if (this.loadingImage != null) {
                    this.loadingImage.setScaleY(1.0F);
                }
                break;
            default:
                break;
        }}
    }

    public YMRefresh2Header(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.backgroundColor = -328966;
        this.baseHeightDp = 40;
        this.refreshSuccessText = "刷新成功";
        // The defaults above must be assigned before this call, since initViews reads
        // backgroundColor and baseHeightDp.
        this.initViews(context, attrs);
    }

    public YMRefresh2Header(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.backgroundColor = -328966;
        this.baseHeightDp = 40;
        this.refreshSuccessText = "刷新成功";
        this.initViews(context, attrs);
    }

    public YMRefresh2Header(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.backgroundColor = -328966;
        this.baseHeightDp = 40;
        this.refreshSuccessText = "刷新成功";
        // initViews makes no use of attrs, so passing null here changes nothing.
        this.initViews(context, (AttributeSet) null);
    }

}
