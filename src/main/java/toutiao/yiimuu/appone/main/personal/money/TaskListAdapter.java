/*
 * Feeds a pull-to-refresh RecyclerView with money-detail rows kept in one list owned by this
 * adapter. Callers fill the list with replaceTasks for a fresh load or appendTasks for a further
 * page, and both redraw the whole list. The base adapter's hooks hand off to createViewHolder,
 * inflateViewHolder and bindItem. The context captured during inflation is what bindItem uses to
 * pick the reward colour, so binding relies on inflateViewHolder having run first.
 */
package toutiao.yiimuu.appone.main.personal.money;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadario.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import toutiao.yiimuu.appone.R;

public class TaskListAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter {

    /**
     * Stored by setMode and read only in bindItem.
     */
    private int mode;
    private List<MoneyDetailResponse.MoneyDetailItem> tasks = new ArrayList<>();
    /**
     * Taken from the parent in inflateViewHolder and read in bindItem for colour lookups, so it is
     * null until the first row has been inflated.
     */
    private Context context;

    /**
     * A view handed in from outside gets a holder built with isItem false, so its four TextView
     * fields stay unset.
     */
    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return createViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateViewHolder(parent, viewType, isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindItem((TaskViewHolder) holder, position, isItem);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Drops the current rows through the base adapter's clear, copies the new ones in, then
     * redraws everything.
     */
    public void replaceTasks(List<MoneyDetailResponse.MoneyDetailItem> tasks) {
        resetList();
        this.tasks.addAll(tasks);
        notifyDataSetChanged();
    }


    /**
     * Adds a further page after the existing rows; the whole list is redrawn, not just the
     * inserted range.
     */
    public void appendTasks(List<MoneyDetailResponse.MoneyDetailItem> tasks) {
        this.tasks.addAll(tasks);
        notifyDataSetChanged();
    }

    public void resetList() {
        // let the base adapter clear the current items
        clear(tasks);
    }

    @Override
    public int getAdapterItemCount() {
        return tasks.size();
    }

    public TaskViewHolder createViewHolder(View view) {
        return new TaskViewHolder(view, false);
    }

    public TaskViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itmes_money_layout, parent, false);
        return new TaskViewHolder(view, isItem);
    }

    public void bindItem(TaskViewHolder holder, int position, boolean isItem) {
        MoneyDetailResponse.MoneyDetailItem task = tasks.get(position);
        holder.title.setText(task.getTaskName());
        if (mode == 0) {
            holder.reward.setText(task.getTaskReward());
        }else{
            holder.reward.setText(task.getTaskReward());
        }
        // Types from 20 up to 29 show the reward in green and every other type in red: type 25 is
        // green, while types 30 and 19 are red.
        if (task.getType()>=20 && task.getType()<30){
            holder.reward.setTextColor(context.getResources().getColor(R.color.color_00BB77));
        }else{
            holder.reward.setTextColor(context.getResources().getColor(R.color.color_ee4444));
        }
        holder.subtitle.setText(task.getTitle());
        // The entry's date_time is formatted with DateUtils into a full date and seconds-precision
        // time.
        holder.time.setText(DateUtils.formatTime(task.getDate_time(),"yyyy-MM-dd HH:mm:ss"));
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView reward;
        TextView subtitle;
        TextView time;

        /**
         * Row views are looked up only for real items; any other holder keeps all four fields
         * null.
         */
        public TaskViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                title = itemView.findViewById(R.id.tv_title);
                reward = itemView.findViewById(R.id.tv_reward);
                subtitle = itemView.findViewById(R.id.tv_stitle);
                time = itemView.findViewById(R.id.tv_time);
            }
        }
    }

}
