// Stand-in for Captcha (com.luozm.captcha): a slide-to-verify control. The picture has a gap at a random place; the
// user slides the bar to it. A release within tolerance of the gap reports onAccess(time taken), otherwise onFailed(count)
// until the max failed count is reached, then onMaxFailed(). The listener's returned text is shown under the picture.
package com.luozm.captcha;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

public class Captcha extends LinearLayout {

    public interface CaptchaListener {
        String onAccess(long time);

        String onFailed(int failCount);

        String onMaxFailed();
    }

    /** slider range; the gap must be hit within TOLERANCE of it */
    static final int MAX = 100;
    static final int TOLERANCE = 3;

    private final Random random = new Random();
    private final ImageView imageView;
    private final View gapView;
    private final SeekBar seekBar;
    private final TextView hintView;
    private CaptchaListener captchaListener;
    private int maxFailedCount = 3;
    private int failCount;
    private int target;
    private long startTime;

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        FrameLayout picture = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        picture.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        gapView = new View(context);
        gapView.setBackgroundColor(0x99FFFFFF);
        int gapSize = (int) (40 * context.getResources().getDisplayMetrics().density);
        picture.addView(gapView, new FrameLayout.LayoutParams(gapSize, gapSize));
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        seekBar.setMax(MAX);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        hintView = new TextView(context);
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                startTime = SystemClock.elapsedRealtime();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                verify(bar.getProgress());
            }
        });
        newTarget();
    }

    public void setCaptchaListener(CaptchaListener listener) {
        captchaListener = listener;
    }

    public void setMaxFailedCount(int count) {
        maxFailedCount = count;
    }

    public void setBitmap(int drawableId) {
        imageView.setImageResource(drawableId);
        reset(false);
    }

    /** slider back to the start and a new gap; clearFailed also forgets earlier failures */
    public void reset(boolean clearFailed) {
        if (clearFailed) {
            failCount = 0;
        }
        seekBar.setProgress(0);
        seekBar.setEnabled(failCount < maxFailedCount);
        newTarget();
    }

    private void newTarget() {
        // never at the very start, so an untouched slider does not pass
        target = TOLERANCE * 4 + random.nextInt(MAX - TOLERANCE * 4 + 1);
        gapView.setTranslationX(0);
        post(new Runnable() {
            @Override
            public void run() {
                int room = imageView.getWidth() - gapView.getWidth();
                gapView.setTranslationX(room > 0 ? room * target / (float) MAX : 0);
            }
        });
    }

    private void verify(int position) {
        String message;
        if (Math.abs(position - target) <= TOLERANCE) {
            seekBar.setEnabled(false);
            message = captchaListener != null ? captchaListener.onAccess(SystemClock.elapsedRealtime() - startTime) : null;
        } else {
            failCount++;
            if (failCount >= maxFailedCount) {
                seekBar.setEnabled(false);
                message = captchaListener != null ? captchaListener.onMaxFailed() : null;
            } else {
                seekBar.setProgress(0);
                message = captchaListener != null ? captchaListener.onFailed(failCount) : null;
            }
        }
        hintView.setText(message);
    }
}
