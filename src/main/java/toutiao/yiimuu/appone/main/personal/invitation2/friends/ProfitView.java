/*
 * View contract for the list screen, receiving FriendListResponse data through BaseView.
 */
package toutiao.yiimuu.appone.main.personal.invitation2.friends;

import com.quadario.common.mvpBase.BaseView;

import toutiao.yiimuu.appone.main.personal.invitation.rankingList.FriendListResponse;

public interface ProfitView extends BaseView<FriendListResponse> {

}
