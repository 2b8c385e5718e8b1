/*
 * Callbacks the presenter calls on the main thread, each only while isActive holds; notices arrive
 * through BaseView's loadDataSuccess as InvitationNoticeData.
 */
package toutiao.yiimuu.appone.main.personal.invitation;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseView;

import toutiao.yiimuu.appone.ad3.ShareBean;

interface InvitationView extends BaseView<InvitationNoticeData> {

    /**
     * 获取邀请界面顶部列表数据，供邀请收徒界面显示用
     */
    void showTopRanking(int type, JsonObject jsonObject);


    /**
     * 获取分享数据
     */
    void showShareInfo(ShareBean info);


    /**
     * 获取邀请收徒的规则信息
     */
    void showAwardInfo(AwardInfo info);


}
