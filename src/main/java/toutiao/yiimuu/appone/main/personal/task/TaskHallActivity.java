/*
 * Lists the reading tasks loaded by the presenter and opens the partner content list for the one
 * tapped. initView hands the launching intent to the presenter and wires the RecyclerView to an
 * adapter that reads the shared tasks list. onResume and event code 32 both call loadTasks, whose
 * result arrives in loadDataSuccess, which replaces the list and toggles the empty label. A row
 * tap builds an intent with the task's type, pcid and whether reading should still be timed for a
 * reward.
 */
package toutiao.yiimuu.appone.main.personal.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadario.common.ThreePkg.event.EventBusEvent;
import com.quadario.common.extension.ActivityExtKt;

import java.util.ArrayList;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.main.personal.task.content.ThirdContentListActivity;

/**
 * 任务大厅：列出阅读任务（news.TaskHandler.taskHall），未完成的任务进入合作内容列表计时阅读领奖。
 */
public final class TaskHallActivity extends TopNewActivity<TaskContract.TaskPresenter> implements TaskContract.TaskView {

    /**
     * Shared with TaskAdapter, which reads it by position in both getItemCount and
     * onBindViewHolder, so it is only changed in loadDataSuccess just before notifyDataSetChanged.
     */
    private final List<TaskContract.Entity> tasks = new ArrayList<>();
    private final TaskAdapter adapter = new TaskAdapter();

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_task_hall;
    }

    @Override
    protected TaskContract.TaskPresenter createPresenter() {
        return new TaskContract.TaskPresenter(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(R.string.taskhall_title);
        findViewById(R.id.back_fan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs once per creation, while loadTasks runs on every resume.
        mPresenter.loadPcid(getIntent());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Also the first load, since nothing in initView fetches the tasks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 读完回来时刷新完成状态
        mPresenter.loadTasks(this);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(EventBusEvent event) {
        super.receiveEvent(event);
        // 32：任务大厅的阅读奖励已到账
        if (event.getCode() == 32 && isActive()) {
            // An inactive screen skips this refetch.
            mPresenter.loadTasks(this);
        }
    }

    @Override
    public boolean isActive() {
        return ActivityExtKt.actived(this);
    }

    @Override
    public void loadDataSuccess(List<? extends TaskContract.Entity> data) {
        // Replaces rather than appends, so each load is a full snapshot; it expects a non-null
        // list.
        tasks.clear();
        tasks.addAll(data);
        adapter.notifyDataSetChanged();
        // An empty result clears the rows and shows empty_text; any non-empty result hides it
        // again.
        findViewById(R.id.empty_text).setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openTask(TaskContract.Entity task) {
        Intent intent = new Intent(this, ThirdContentListActivity.class);
        // These three extra keys are the hand-off to ThirdContentListActivity, so they have to
        // change together with whatever reads them there.
        intent.putExtra("action:third_type", task.getType());
        intent.putExtra("pcid", task.getPcid());
        // 今天已完成的任务只能阅读，不再计时领奖
        intent.putExtra("shownReward", task.getStatus() == 0);
        startActivity(intent);
    }

    /**
     * Each bind sets a fresh click listener capturing that row's task, so a recycled holder always
     * opens the task it now shows.
     */
    private final class TaskAdapter extends RecyclerView.Adapter<TaskHolder> {
        @Override
        public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TaskHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_hall, parent, false));
        }

        @Override
        public void onBindViewHolder(TaskHolder holder, int position) {
            final TaskContract.Entity task = tasks.get(position);
            holder.desc.setText(task.getDesc());
            // taskhall_gold is formatted with the task's gold as its one argument.
            holder.gold.setText(getString(R.string.taskhall_gold, task.getGold()));
            // Status 0 shows the go label and every other value the done label, the same test
            // openTask uses for shownReward.
            holder.status.setText(task.getStatus() == 0 ? R.string.taskhall_go : R.string.taskhall_done);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTask(task);
                }
            });
        }

        @Override
        public int getItemCount() {
            return tasks.size();
        }
    }

    /**
     * Finds the three text views once at creation, so binding does no lookups.
     */
    private static final class TaskHolder extends RecyclerView.ViewHolder {
        final TextView desc;
        final TextView gold;
        final TextView status;

        TaskHolder(View itemView) {
            super(itemView);
            desc = itemView.findViewById(R.id.task_hall_desc);
            gold = itemView.findViewById(R.id.task_hall_gold);
            status = itemView.findViewById(R.id.task_hall_status);
        }
    }
}
