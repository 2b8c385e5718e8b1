/*
 * Logs, at error level, whether a push alias was added and any message returned with the result.
 */
package toutiao.yiimuu.appone.main.login2

import com.umeng.message.UTrack
import com.quadario.common.utils.LogUtil

internal object AliasCallback : UTrack.ICallBack {
    override fun onMessage(isSuccess: Boolean, message: String?) {
        LogUtil.e("setAlias >> $isSuccess , message: >>$message")
    }
}
