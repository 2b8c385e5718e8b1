/*
 * Shows the result screen of a withdrawal from two intent extras: a double "money", formatted with
 * up to two decimals, and a String "myMoney" shown as given. The back button and the confirm
 * button both finish it; it has no presenter and makes no requests.
 */
package toutiao.yiimuu.appone.main.personal.withdrawals;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadario.common.mvpBase.BaseActivity;
import com.quadario.common.mvpBase.BasePresenter;

import java.text.DecimalFormat;

import toutiao.yiimuu.appone.R;

/**
 * Shown after a withdrawal order was accepted: the amount taken ("money" extra), the balance left
 * ("myMoney" extra) and that the order waits for review.
 */
public final class MeWithDrawalsSuccessActivity extends BaseActivity {

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_me_withdrawals_success;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) getWindow().getDecorView().findViewById(R.id.title)).setText("提现成功");
        ((LinearLayout) getWindow().getDecorView().findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pattern #0.## drops trailing zeros and keeps at most two decimals: 50.0 shows as "50",
        // 12.5 as "12.5", 3.456 as "3.46"; a missing extra shows "0".
        String money = new DecimalFormat("#0.##").format(getIntent().getDoubleExtra("money", 0.0D));
        ((TextView) findViewById(R.id.withdrawals_success_money)).setText(getString(R.string.money_withdrawals_success_money, money));
        ((TextView) findViewById(R.id.withdrawals_success_balance)).setText(getString(R.string.money_withdrawals_success_balance, getIntent().getStringExtra("myMoney")));
        findViewById(R.id.withdrawals_success_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
