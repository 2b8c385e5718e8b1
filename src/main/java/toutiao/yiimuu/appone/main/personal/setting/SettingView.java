/*
 * View contract for the settings screen; adds a cache-size callback to BaseView.
 */
package toutiao.yiimuu.appone.main.personal.setting;

import com.quadario.common.mvpBase.BaseView;

interface SettingView extends BaseView<Object> {
    void showCacheSize(String size);

}
