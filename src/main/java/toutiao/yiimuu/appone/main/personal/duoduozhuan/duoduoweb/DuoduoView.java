/*
 * Receives the earned gold amount, or an error message with its code.
 */
package toutiao.yiimuu.appone.main.personal.duoduozhuan.duoduoweb;

import com.quadario.common.mvpBase.BaseView;

public interface DuoduoView extends BaseView<Object> {
    void showGold(int gold);

    void showError(String msg, int code);
}
