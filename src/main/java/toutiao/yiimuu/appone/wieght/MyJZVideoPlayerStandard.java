/*
 * Extends the JZVideoPlayerStandard player so that its playback state hooks reach one optional
 * listener. Each overridden hook runs the superclass handling first and then calls onPlaying,
 * onPaused or onStopped. Normal completion and an error both report onStopped, so a listener
 * cannot tell them apart.
 */
package toutiao.yiimuu.appone.wieght;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * 播放器：把播放、暂停、停止通知给监听者
 */
public class MyJZVideoPlayerStandard extends JZVideoPlayerStandard {

    public interface OnStateChangeListener {
        void onPlaying();

        void onPaused();

        void onStopped();
    }

    /**
     * Adds no methods; any VideoStateListener can be passed to setOnStateChangeListener as an
     * OnStateChangeListener.
     */
    public interface VideoStateListener extends OnStateChangeListener {
    }

    private OnStateChangeListener onStateChangeListener;

    public MyJZVideoPlayerStandard(Context context) {
        super(context);
    }

    public MyJZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is held. A later call replaces it, and passing null stops notifications.
     */
    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.onStateChangeListener = listener;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (onStateChangeListener != null) {
            onStateChangeListener.onPlaying();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (onStateChangeListener != null) {
            onStateChangeListener.onPaused();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (onStateChangeListener != null) {
            onStateChangeListener.onStopped();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (onStateChangeListener != null) {
            onStateChangeListener.onStopped();
        }
    }
}
