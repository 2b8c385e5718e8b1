/*
 * Shows turntable records in a RecyclerView of at most eight rows and cycles through the full list
 * when given more. With up to eight records, setRecords puts them straight into visibleItems. With
 * more, it shows the first eight, keeps every record in allItems and starts rotate. Each rotate
 * inserts the next record from allItems at the top, drops the bottom row and posts this adapter on
 * UIHandler to run again in 3000 ms, so run and rotate form a loop on the handler.
 */
package toutiao.yiimuu.appone.main.personal.turntable;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadario.common.ThreePkg.GlideMassage;
import com.quadario.common.utils.LogUtil;
import com.quadario.common.utils.UIHandler;
import com.quadario.common.weight.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import toutiao.yiimuu.appone.R;

/**
 * Turntable页的列表展示界面
 * 最多显示8条，超过时循环转动展示
 */
public final class TurntableAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter implements Runnable{

    /**
     * Row limit: setRecords compares the incoming size against it, and rotate keeps visibleItems
     * at exactly this many rows.
     */
    private final int pageSize = 8;
    //最大显示数量8条
    private ArrayList<TurntableBean.RecordBean> visibleItems = new ArrayList<>();
    /**
     * Full record list, filled only when more than pageSize records arrive; rotate reads from it
     * by currentIndex.
     */
    private ArrayList<TurntableBean.RecordBean> allItems = new ArrayList<>();
    /**
     * Index in allItems of the record rotate inserts next; it starts at pageSize because the first
     * eight are already shown, and it wraps to 0 at the end.
     */
    private int currentIndex;
    /**
     * Set in inflateViewHolder, so it stays null until the first row is inflated, which is why
     * bind checks it before loading an avatar.
     */
    private Context context;

    /**
     * 设置列表记录
     * @param list List<RecordBean>
     */
    public final void setRecords(List<TurntableBean.RecordBean> list) {
        // Both lists are cleared so each call replaces the records instead of appending to them,
        // and a pending rotation of the old records is dropped.
        UIHandler.get().removeCallbacks(this);
        visibleItems.clear();
        allItems.clear();
        // 如果数量大于8条，则每3秒转动一次
        if(list.size() > pageSize){
            currentIndex = pageSize;
            allItems.addAll(list);
            visibleItems.addAll(list.subList(0,pageSize));
            // The first rotation runs immediately, before notifyDataSetChanged, and later ones
            // follow every 3000 ms.
            rotate();
        }else{
            visibleItems.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Example with 10 records: currentIndex 8 puts record 8 at the top and drops record 7, leaving
     * 8,0..6; the index becomes 9, and after record 9 is inserted it reaches 10 and wraps to 0.
     */
    private final void rotate(){
        //取所有列表里的下一条记录，放入列表首位。并去掉尾的一条记录
        TurntableBean.RecordBean local = allItems.get(currentIndex);
        visibleItems.add(0,local);
        notifyItemInserted(0);
        LogUtil.i("长度："+getItemCount());
        // Removing right after inserting keeps the row count at pageSize, and the separate insert
        // and remove notifications let RecyclerView show the shift row by row.
        visibleItems.remove(visibleItems.size()-1);
        notifyItemRemoved(getItemCount());
        currentIndex++;
        if(currentIndex >= allItems.size()){
            currentIndex=0;
        }
        //加入消息runnable，等待下一次的转动
        UIHandler.get().postDelayed(this,3000);
    }

    public static final Context contextOf(TurntableAdapter turntableAdapter) {
        return turntableAdapter.context;
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return wrapViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateViewHolder(parent,viewType,isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, boolean isItem) {
        bindRecord((RecordViewHolder) viewHolder, position, isItem);
    }

    /**
     * Posted on UIHandler by rotate, so each run rotates once and schedules the next; setRecords
     * removes the pending post.
     */
    @Override
    public void run() {
        rotate();
    }


    public final class RecordViewHolder extends RecyclerView.ViewHolder{

        public RecordViewHolder(View itemView) {
            super(itemView);
        }
        public final void bind(TurntableBean.RecordBean recordBean, int position){
            //绑定数据和头像
            CircleImageView recordIcon = (CircleImageView) this.itemView.findViewById(R.id.item_turn_icon);
            if(contextOf(TurntableAdapter.this)!=null) {
                GlideMassage.loadImageViewDiskCache(contextOf(TurntableAdapter.this), recordBean.getHeadimg(), (CircleImageView) this.itemView.findViewById(R.id.item_turn_icon));
            }
            TextView nickName = (TextView) this.itemView.findViewById(R.id.item_turn_name);
            nickName.setText(recordBean.getNick());
            TextView title = (TextView) this.itemView.findViewById(R.id.item_turn_info);
            title.setText(recordBean.getTitle());
            //最后一条不显示分割线
            if(position == TurntableAdapter.this.getAdapterItemCount()-1){
                View item_turn_linear = this.itemView.findViewById(R.id.item_turn_linear);
                item_turn_linear.setVisibility(View.GONE);
            }else{
                View item_turn_linear = this.itemView.findViewById(R.id.item_turn_linear);
                item_turn_linear.setVisibility(View.VISIBLE);
            }
        }

    }

    public RecordViewHolder wrapViewHolder(View view) {
        return new RecordViewHolder(view);
    }


    public RecordViewHolder inflateViewHolder(ViewGroup parent, int viewype, boolean isItem) {
        LayoutInflater inflater = LayoutInflater.from(parent!=null?parent.getContext():null);
        context = parent!=null?parent.getContext():null;
        return new RecordViewHolder(inflater!=null?inflater.inflate(R.layout.item_turntable_page_record,parent,false):null);
    }

    // 当前显示的条数
    @Override
    public int getAdapterItemCount() {
        return visibleItems.size();
    }

    public void bindRecord(RecordViewHolder viewHolder, int position, boolean isItem) {
        if(null!=viewHolder){
            // position indexes visibleItems and must be below getAdapterItemCount().
            viewHolder.bind(visibleItems.get(position),position);
        }
    }

}
