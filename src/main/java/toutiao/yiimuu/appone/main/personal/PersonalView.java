/*
 * Personal-page view; presenters call showItems on the main thread with the parsed light-app list.
 */
package toutiao.yiimuu.appone.main.personal;

import com.quadario.common.mvpBase.BaseView;

import java.util.ArrayList;

import toutiao.yiimuu.appone.ad3.LightAppBean;

public interface PersonalView extends BaseView<Object> {
	void showItems(ArrayList<LightAppBean> list);
}
