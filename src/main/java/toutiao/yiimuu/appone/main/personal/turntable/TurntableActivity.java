/*
 * Runs the lucky-wheel screen: loadConfig fills the prize grid, the exchange buttons, the
 * description, the counts and the winners list, and the exchange and start buttons call the
 * presenter, whose outcomes come back through the show callbacks. Every count update goes through
 * showCounts, which stores the counts and sets RESULT_OK with the current tips count under "kit",
 * so the caller gets the latest value whenever the screen closes. The start button stays disabled
 * during one draw and is re-enabled by either the result or the error callback. A won draw
 * highlights the grid cell at the returned index and reloads the config to refresh the winners.
 */
package toutiao.yiimuu.appone.main.personal.turntable;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.utils.ToastUtil;

import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.main.personal.turntable.record.TurntableRecordActivity;

/**
 * 幸运转盘：奖品格子、剩余次数与幸运锦囊、用锦囊兑换次数、抽奖、中奖播报，返回时把锦囊数（kit）带回。
 */
public final class TurntableActivity extends TopNewActivity<TurntablePresenter> implements TurntableView {

    /**
     * Adapter for the winners list, fed by setRecords on each config load.
     */
    private final TurntableAdapter recordAdapter = new TurntableAdapter();
    /**
     * Latest counts written by showCounts; tips is -1 until showCounts first runs.
     */
    private int times;
    private int tips = -1;

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_turntable;
    }

    @Override
    protected TurntablePresenter createPresenter() {
        return new TurntablePresenter(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(R.string.turntable_title);
        findViewById(R.id.back_fan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title bar's right text opens the draw-record screen.
        TextView records = findViewById(R.id.titleorimge_right);
        records.setText(R.string.turntable_records);
        records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), TurntableRecordActivity.class));
            }
        });
        findViewById(R.id.turntable_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request so repeat taps cannot start a second draw; only
                // showLotteryResult and showLotteryError turn it back on, so any new outcome path
                // must do the same or the button stays dead.
                v.setEnabled(false);
                mPresenter.drawLottery(TurntableActivity.this, 1);
            }
        });
        RecyclerView winners = findViewById(R.id.turntable_winners);
        winners.setLayoutManager(new LinearLayoutManager(this));
        winners.setAdapter(recordAdapter);
        // First config load; showLotteryResult calls it again after every draw.
        mPresenter.loadConfig(this);
    }

    @Override
    public boolean isActive() {
        return ActivityExtKt.actived(this);
    }

    @Override
    public void loadDataSuccess(Object data) {
    }

    @Override
    public void showTurntableConfig(TurntableBean config) {
        GridLayout prizes = findViewById(R.id.turntable_prizes);
        // The grid is rebuilt from scratch on each load so a cell's child position equals its
        // place in getJa(), which showLotteryResult relies on when selecting by index; a null list
        // leaves the grid empty.
        prizes.removeAllViews();
        if (config.getJa() != null) {
            for (TurntableBean.PrizeBean prize : config.getJa()) {
                TextView cell = (TextView) getLayoutInflater().inflate(R.layout.item_turntable_prize, prizes, false);
                cell.setText(prize.getTitle());
                prizes.addView(cell);
            }
        }
        LinearLayout exchanges = findViewById(R.id.turntable_exchanges);
        // Rebuilt the same way; each button captures its own exchange so the tap sends that
        // option's pcid.
        exchanges.removeAllViews();
        if (config.getExJa() != null) {
            for (final TurntableBean.ExchangeBean exchange : config.getExJa()) {
                TextView button = (TextView) getLayoutInflater().inflate(R.layout.item_turntable_exchange, exchanges, false);
                // turntable_exchange is formatted with the tips spent first and the draws gained
                // second.
                button.setText(getString(R.string.turntable_exchange, exchange.getTips(), exchange.getTimes()));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.exchangeTimes(TurntableActivity.this, exchange.getPcid());
                    }
                });
                exchanges.addView(button);
            }
        }
        ((TextView) findViewById(R.id.turntable_desc)).setText(config.getDesc());
        showCounts(config.getTimes(), config.getTips());
        List<TurntableBean.RecordBean> winners = config.getRecordJa();
        // A config without recordJa keeps the winners already shown rather than clearing them.
        if (winners != null) {
            recordAdapter.setRecords(winners);
        }
    }

    /**
     * The one place counts change, and it re-sets the activity result each time, so "kit" carries
     * the tips count from the last config, exchange or draw before the screen finishes.
     */
    private void showCounts(int times, int tips) {
        this.times = times;
        this.tips = tips;
        ((TextView) findViewById(R.id.turntable_times)).setText(getString(R.string.turntable_times, times));
        ((TextView) findViewById(R.id.turntable_tips)).setText(getString(R.string.turntable_tips, tips));
        Intent result = new Intent();
        result.putExtra("kit", tips);
        setResult(RESULT_OK, result);
    }

    @Override
    public void showConfigError(String errorMsg) {
        ToastUtil.showShort(this, errorMsg);
    }

    @Override
    public void showExchangeResult(TurntableBean.ExchangeResult result) {
        // Counts come from the exchange reply itself; no config reload follows.
        showCounts(result.getTimes(), result.getTips());
        ToastUtil.showShort(this, getString(R.string.turntable_exchanged));
    }

    @Override
    public void showExchangeError(String errorMsg) {
        ToastUtil.showShort(this, errorMsg);
    }

    @Override
    public void showLotteryResult(TurntableBean result) {
        findViewById(R.id.turntable_start).setEnabled(true);
        GridLayout prizes = findViewById(R.id.turntable_prizes);
        // Only the cell whose position equals the returned index is selected, e.g. index 2 among 8
        // cells selects the third; an index outside 0 to childCount-1 selects none.
        for (int i = 0; i < prizes.getChildCount(); i++) {
            prizes.getChildAt(i).setSelected(i == result.getIndex());
        }
        // The draw reply carries its own counts, so they are current before the reloaded config
        // arrives.
        showCounts(result.getTimes(), result.getTips());
        ((TextView) findViewById(R.id.turntable_result)).setText(getString(R.string.turntable_won, result.getTitle()));
        // 中奖后刷新播报
        mPresenter.loadConfig(this);
    }

    @Override
    public void showLotteryError(String errorMsg) {
        // Re-enables the start button on failure as well, or no further draw could start.
        findViewById(R.id.turntable_start).setEnabled(true);
        ToastUtil.showShort(this, errorMsg);
    }
}
