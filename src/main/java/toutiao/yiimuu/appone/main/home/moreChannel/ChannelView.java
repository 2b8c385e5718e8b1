/*
 * View contract for the channel screen; its loaded data is the channel list.
 */
package toutiao.yiimuu.appone.main.home.moreChannel;

import com.quadario.common.mvpBase.BaseView;

import java.util.List;

import toutiao.yiimuu.appone.ad3.ChannelEntity;

interface ChannelView extends BaseView<List<ChannelEntity>> {
}
