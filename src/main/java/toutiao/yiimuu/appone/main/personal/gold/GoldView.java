package toutiao.yiimuu.appone.main.personal.gold;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseView;

/**
 * The presenter calls showData and loadDataFail only while isActive is true.
 */
public interface GoldView extends BaseView<Object> {
    /** type: 1 currency, 2 trend statistics, 3 gold conversion */
    void showData(JsonObject data, int type);
}
