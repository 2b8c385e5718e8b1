/*
 * Thin layer between ChannelActivity and ChannelModel. The two getters read the chosen or the
 * other channels, and saveChannels writes the chosen order, each through the model from
 * createModel. When the base class has no model, the getters return null and saving does nothing.
 */
package toutiao.yiimuu.appone.main.home.moreChannel;

import android.content.Context;
import android.support.annotation.Nullable;

import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;

import java.util.List;

import toutiao.yiimuu.appone.ad3.ChannelEntity;

class ChannelPresenter extends BasePresenter {
    ChannelPresenter(ChannelView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    @Nullable
    List<ChannelEntity> getMyChannels(Context context) {
        if (getModel() != null) {
            return ((ChannelModel) getModel()).queryChannels(context, true);
        } else {
            return null;
        }
    }

    @Nullable
    List<ChannelEntity> getOtherChannels(Context context) {
        if (getModel() != null) {
            return ((ChannelModel) getModel()).queryChannels(context, false);
        } else {
            return null;
        }
    }

    void saveChannels(Context context, List<ChannelEntity> channels) {
        if (getModel() != null) {
            ((ChannelModel) getModel()).saveChannels(context, channels);
        }
    }


    /**
     * Overridable factory used by createModel.
     */
    protected ChannelModel newModel() {
        return new ChannelModel();
    }


}
