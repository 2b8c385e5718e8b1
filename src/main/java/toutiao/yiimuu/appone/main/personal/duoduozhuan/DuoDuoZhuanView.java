/*
 * Methods the DuoDuoZhuan presenter calls on the main thread, with either the parsed config or the
 * error text.
 */
package toutiao.yiimuu.appone.main.personal.duoduozhuan;

import com.quadario.common.mvpBase.BaseView;

public interface DuoDuoZhuanView extends BaseView<Object> {
   void showConfig(DdkConfig config);

   void showError(String errorRes);
}
