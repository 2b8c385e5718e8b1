/*
 * Bottom-anchored, full-width dialog with a text field and a send button, built in code. Sending
 * passes the text to the callback, then clears the field and dismisses the dialog. deviceInfo is
 * only stored as a readable property. Instances come from create, since the constructor is
 * private.
 */
package toutiao.yiimuu.appone.util

import android.app.Activity
import android.support.v7.app.AppCompatDialog
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import toutiao.yiimuu.appone.R

/**
 * 图集页底部评论面板：输入框 + 发送，发送时把内容交给 UserInfoCallback；deviceInfo 随面板保存
 */
class ShareDialog private constructor(activity: Activity, val deviceInfo: String?, private val callback: UserInfoCallback?) : AppCompatDialog(activity) {

    interface UserInfoCallback {
        fun onCommentSubmit(content: String?)
    }

    init {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        val input = EditText(activity)
        val send = Button(activity)
        send.setText(R.string.appbase_send)
        send.setOnClickListener {
            // With a null callback, the tap still clears and closes the dialog, and the text is
            // discarded.
            callback?.onCommentSubmit(input.text.toString())
            input.setText("")
            dismiss()
        }
        val panel = LinearLayout(activity)
        panel.orientation = LinearLayout.HORIZONTAL
        // Width 0 with weight 1 gives the field all the space the button does not take.
        panel.addView(input, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        panel.addView(send, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(panel)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity, deviceInfo: String?, callback: UserInfoCallback?): ShareDialog {
            return ShareDialog(activity, deviceInfo, callback)
        }
    }
}
