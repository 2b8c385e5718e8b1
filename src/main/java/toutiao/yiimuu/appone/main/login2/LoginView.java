/*
 * View callbacks for reporting the result of sending an SMS code.
 */
package toutiao.yiimuu.appone.main.login2;

import com.quadario.common.mvpBase.BaseView;

public interface LoginView extends BaseView<Object> {
    /**
     * 短信验证码发送成功
     */
    void onCodeSent();

    /**
     * 短信验证码发送失败
     */
    void onCodeFailed(String msg);
}
