/*
 * Activity base for most screens. checkLogin reads the userid_type preference and sends guests to
 * Login2Activity. openNewsDetail serializes a JaBean to JSON for the video detail screen. isActive
 * and loadDataFail limit failure toasts to live activities, and recommendTip is static state
 * shared between screens.
 */
package toutiao.yiimuu.appone.base;

import android.content.Intent;

import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BaseActivity;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.SPUtil;
import com.quadario.common.utils.ToastUtil;

import toutiao.yiimuu.appone.main.home.bean.JaNews;
import toutiao.yiimuu.appone.main.login2.Login2Activity;

/**
 * 应用内大部分页面的基类
 */
public abstract class TopNewActivity<P extends BasePresenter> extends BaseActivity<P> {

    /** 推荐引擎更新提示，由搜索相关页写入 */
    public static String recommendTip;

    /**
     * 游客（SP userid_type == 0）打开登录页并返回 false，已登录返回 true
     */
    public boolean checkLogin() {
        // A missing preference reads as 0, so a fresh install counts as a guest.
        if (SPUtil.getInstance(this).getInt("userid_type", 0) == 0) {
            startActivity(new Intent(this, Login2Activity.class));
            return false;
        }
        return true;
    }

    /**
     * 打开视频详情页（VideoDetail2Activity 以 intent:newDetail:json 读取条目）。按类名启动，详情页尚未编入时本类仍可编译
     */
    public void openNewsDetail(JaNews.JaBean bean) {
        Intent intent = new Intent();
        // The class is named by a string, so renaming it fails only at runtime, with
        // ActivityNotFoundException.
        intent.setClassName(this, "toutiao.yiimuu.appone.main.home.details.video.VideoDetail2Activity");
        intent.putExtra("intent:newDetail:json", GsonUtil.GsonString(bean));
        startActivity(intent);
    }

    public boolean isActive() {
        return ActivityExtKt.actived(this);
    }

    public void loadDataFail(String msg) {
        if (isActive() && msg != null && msg.length() > 0) {
            ToastUtil.showShort(this, msg);
        }
    }
}
