/*
 * Callback contract for CircularMusicProgressBar: value changes with the integer progress and
 * whether a user caused them, plus the start and end of a touch.
 */
package toutiao.yiimuu.appone.wieght.circularprogress;

/**
 * CircularMusicProgressBar 的进度与触摸回调
 */
public interface CircularProgressListener {

    void onProgressChanged(CircularMusicProgressBar circularBar, int progress, boolean fromUser);

    void onStartTrackingTouch(CircularMusicProgressBar circularBar);

    void onStopTrackingTouch(CircularMusicProgressBar circularBar);
}
