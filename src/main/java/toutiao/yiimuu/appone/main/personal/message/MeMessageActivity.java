/*
 * Shows a fixed message screen: the layout is inflated, the title text is set and the back button
 * finishes the activity; nothing is requested, so the layout's own content is all the user sees.
 */
package toutiao.yiimuu.appone.main.personal.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.quadario.common.mvpBase.BasePresenter;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;

/**
 * 我的消息(从"我的"页的铃铛进入)；服务端没有消息接口，显示无消息
 */
public class MeMessageActivity extends TopNewActivity {

    @Override
    protected BasePresenter createPresenter() {
        // The screen issues no requests, so it has no presenter to create.
        return null;
    }

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_me_message;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText("我的消息");
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
