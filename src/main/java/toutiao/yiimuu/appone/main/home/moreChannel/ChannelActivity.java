/*
 * Shows the channel editor. It loads the user's chosen and remaining channels through
 * ChannelPresenter and hands both lists to ChannelAdapter in a four-column grid with
 * ItemTouchHelper dragging. It closes on the close image or on a channel tap. The adapter edits
 * the chosen list in place, so onStop reads it back, saves it through the presenter and posts an
 * event-bus message carrying the selected index, plus the list when it differs from what was
 * stored.
 */
package toutiao.yiimuu.appone.main.home.moreChannel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadario.common.ThreePkg.event.EventBusEvent;
import com.quadario.common.ThreePkg.event.EventMassage;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.ad3.ChannelEntity;

public class ChannelActivity extends TopNewActivity implements ChannelView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    ChannelAdapter adapter;
    ItemTouchHelper itemTouchHelper;

    private int index;
    private List<ChannelEntity> channels;

    @Override
    protected BasePresenter createPresenter() {
        return newChannelPresenter();
    }

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_more;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {


        // Position of the highlighted channel within the chosen list; it is passed to the adapter
        // and sent back in onStop, and defaults to 0 when the intent has no such extra.
        index = getIntent().getIntExtra("index", 0);
        channels = ((ChannelPresenter) mPresenter).getMyChannels(this);
        List<ChannelEntity> otherChannels = ((ChannelPresenter) mPresenter).getOtherChannels(this);

        // Four columns; getSpanSize below makes headers (types 0 and 2) span all four and channel
        // cells (types 1 and 3) take one each.
        final GridLayoutManager manager = new GridLayoutManager(this, 4);

        ChannelTouchCallback touchCallback = new ChannelTouchCallback();
        // The callback turns long-press dragging off, so the adapter is given the helper and
        // starts drags itself through startDrag.
        itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter = new ChannelAdapter(this, itemTouchHelper, channels, otherChannels, index);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);
        // 标题占满一行，频道各占一格
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case 1:
                    case 3:
                        return 1;
                    case 0:
                    case 2:
                        return 4;
                    default:
                        return 4;
                }
            }
        });

        adapter.setOnItemClickListener(new ChannelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position is already an index into the chosen list (adapter position minus 1);
                // finish leads to onStop, which reports it.
                index = position;
                finish();
            }
        });


    }

    @Override
    public boolean isActive() {
        return ActivityExtKt.actived(this);
    }

    @Override
    public void loadDataSuccess(List<ChannelEntity> data) {
        showChannels((List<ChannelEntity>) data);
    }

    public void showChannels(List<ChannelEntity> channels) {
    }

    @Override
    public void loadDataFail(String msg) {

    }

    /**
     * Overridable factory used by createPresenter.
     */
    protected ChannelPresenter newChannelPresenter() {
        return new ChannelPresenter(this);
    }


    @OnClick({R.id.img_cloce})
    public void setOnClick(View view) {
        switch (view.getId()) {
            case R.id.img_cloce:
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {

        // Re-reads the stored chosen list and compares it with the adapter's edited one. Both
        // branches save, but matching lists post event 1 with just the index, while differing ones
        // post event 7 with a map of the index and the new list. The comparison has to come before
        // saving, because saving rewrites the stored order it reads.
        if (((ChannelPresenter) mPresenter).getMyChannels(this).equals(adapter.getMyChannels())) {
            ((ChannelPresenter) mPresenter).saveChannels(this, adapter.getMyChannels());
            EventMassage.sendEvent(new EventBusEvent<>(1, index));
        } else {

            ((ChannelPresenter) mPresenter).saveChannels(this, adapter.getMyChannels());
            // 通过事件总线发送事件，第二个参数是携带的对象
            Map<String, Object> mp = new HashMap<>();
            mp.put("index", index);
            mp.put("data", adapter.getMyChannels());
            EventMassage.sendEvent(new EventBusEvent<>(7, mp));
        }
        super.onStop();
    }
}
