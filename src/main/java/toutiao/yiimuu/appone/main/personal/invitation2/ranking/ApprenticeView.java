/*
 * View contract for the apprentice ranking, whose loaded data type is FriendRankingData.
 */
package toutiao.yiimuu.appone.main.personal.invitation2.ranking;

import com.quadario.common.mvpBase.BaseView;

import toutiao.yiimuu.appone.main.personal.invitation.rankingList.FriendRankingData;

public interface ApprenticeView extends BaseView<FriendRankingData> {
}
