/*
 * Adds common fields to a caller's request parameter map and serialises the whole map to a JSON
 * string with GsonUtil.
 */
package com.quadario.common.mvpBase;

import android.content.Context;

import com.lahm.library.EasyProtectorLib;
import com.quadario.common.utils.AppUtil;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.SPUtil;

import java.util.HashMap;

public abstract class BaseModel {
    /**
     * 公共 添加自定义参数 方法 ，在进入model 前 添加网络参数
     *
     * @param requestMap 自定义参数是HashMap类型的
     */
    protected final String requestMap(Context context, HashMap<String, Object> requestMap) {
        int checkFlag = 1;

        // The map is changed in place. An empty user id is used when none is stored, and existing
        // userid, and_version or channel keys are overwritten.
        String userid = SPUtil.getInstance(context).getString("userid_newtop","");

        requestMap.put("userid", userid);
        requestMap.put("and_version", AppUtil.getVersionCode(context));
        requestMap.put("channel", AppUtil.getChannel(context));
        try {
            if (!EasyProtectorLib.checkIsRunningInEmulator(context)) {
                // checkFlag becomes 0 only when the check returns normally and reports no
                // emulator.
                checkFlag = 0;
            }
        } catch (Exception e) {
            // 检查失败时保持默认值 1
        }
        requestMap.put("", checkFlag);

        return GsonUtil.GsonString(requestMap);


    }

}
