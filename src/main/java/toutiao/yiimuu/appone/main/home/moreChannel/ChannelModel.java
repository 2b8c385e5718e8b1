/*
 * Persists the channel layout through DbManager. queryChannels fetches either the chosen or the
 * other channels by the selected flag. saveChannels first resets every stored channel to
 * unselected with sortId 0, then marks the given list selected, with each sortId equal to its
 * position.
 */
package toutiao.yiimuu.appone.main.home.moreChannel;

import android.content.Context;

import com.quadario.common.mvpBase.BaseModel;

import java.util.List;

import toutiao.yiimuu.appone.ad3.ChannelEntity;
import toutiao.yiimuu.appone.db.DbManager;

class ChannelModel extends BaseModel {
    List<ChannelEntity> queryChannels(Context context, boolean selected) {
        return DbManager.getInstance(context).queryChannels(selected);
    }

    public void saveChannels(Context mContext, List<ChannelEntity> channels) {
        final List<ChannelEntity> others = DbManager.getInstance(mContext).queryAllChannels();
        for (ChannelEntity item : others) {
            item.setIsSelect(false);
            item.setSortId(0);
        }
        DbManager.getInstance(mContext).updateChannels(others);
        int sortId = 0;
        // Example: [A, B, C] get sortId 0, 1 and 2.
        for (ChannelEntity entity : channels) {
            entity.setSortId(sortId);
            entity.setIsSelect(true);
            sortId++;
        }
        DbManager.getInstance(mContext).updateChannels(channels);
    }
}
