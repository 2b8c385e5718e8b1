/*
 * Shows a slider captcha in a dialog with one of four random background images. The listener
 * stored by setCaptchaListener2 is applied to the captcha view once, in onCreate. It must
 * therefore be set before the dialog is first shown. refreshCaptcha resets the view and picks a
 * new image, so it is only usable once onCreate has inflated the layout.
 */
package toutiao.yiimuu.appone.main.login2.captcha;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AlertDialog;

import com.luozm.captcha.Captcha;

import java.util.Random;

import toutiao.yiimuu.appone.R;

/*
 * Captcha Dialog
 */

public final class CaptchaDialog extends AlertDialog {

    private Captcha.CaptchaListener captchaListener;
    private final Integer[] captchaImages = {R.drawable.captcha_1, R.drawable.captcha_2, R.drawable.captcha_3, R.drawable.captcha_4};

    public CaptchaDialog(Context context) {
        super(context, R.style.customDialog);
    }

    public void setCaptchaListener2(Captcha.CaptchaListener captchaListener) {
        this.captchaListener = captchaListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The captcha view exists only after this layout is set. The listener, a limit of 60
        // failed attempts and the first random image are then applied.
        setContentView(R.layout.layout_captch);
        ((Captcha) findViewById(R.id.captCha)).setCaptchaListener(captchaListener);
        ((Captcha) findViewById(R.id.captCha)).setMaxFailedCount(60);
        ((Captcha) findViewById(R.id.captCha)).setBitmap(getRandomCaptchaImage());
    }

    public void refreshCaptcha(boolean userCallback) {
        ((Captcha) findViewById(R.id.captCha)).reset(userCallback);
        ((Captcha) findViewById(R.id.captCha)).setBitmap(getRandomCaptchaImage());

    }

    // 随机选取一张验证图片
    @DrawableRes
    public int getRandomCaptchaImage() {
        // nextInt(4) yields 0 to 3, matching the four entries in captchaImages. The same image can
        // be picked twice in a row.
        Random rand = new Random();
        return captchaImages[rand.nextInt(4)];
    }

}
