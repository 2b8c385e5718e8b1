/*
 * Binds Comment items to rows inflated from item_detail_comment in a multitype RecyclerView list.
 * The binder gives every holder the one OnDetailListener passed to its constructor. On bind it
 * hands the comment and the holder's position to the holder. The holder fills the avatar, like
 * count, text, name and time views, then wires a tap on the like count back to the listener with
 * the comment's pcid, that position and its like state.
 */
package toutiao.yiimuu.appone.adapter;

import kotlin.jvm.internal.Intrinsics;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadario.common.ThreePkg.GlideMassage;
import com.quadario.common.utils.DateUtils;
import com.quadario.common.weight.CircleImageView;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.home.details.Comment;
import toutiao.yiimuu.appone.util.SystemUtils;

public final class DetailCommentViewBinder extends me.drakeet.multitype.ItemViewBinder {

    /**
     * Passed to every holder this binder creates, so all rows report likes to the same receiver.
     */
    private final OnDetailListener listener;

    public DetailCommentViewBinder(OnDetailListener onIDetailListener) {
        // Throws at construction if the listener is null, so a holder is never built with a null
        // listener.
        Intrinsics.checkParameterIsNotNull(onIDetailListener, "onIDetailListener");
        this.listener = onIDetailListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createHolder(inflater, group);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The casts assume this binder is registered only for Comment items; any other item type
        // throws ClassCastException here.
        bindItem((DetailCommentViewHolder) holder, (Comment) item);
    }

    protected DetailCommentViewBinder.DetailCommentViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false so the RecyclerView, not the inflater, attaches the row to the
        // parent.
        return new DetailCommentViewHolder(inflater.inflate(R.layout.item_detail_comment, parent, false), this.listener);
    }

    protected void bindItem(DetailCommentViewHolder holder, Comment item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The position read here is captured by the click handler set up in bind. It is passed
        // unchanged on every later tap until the row is bound again.
        holder.bind(item, getPosition(holder));
    }

    public static final class DetailCommentViewHolder extends RecyclerView.ViewHolder {

        private final OnDetailListener listener;

        public DetailCommentViewHolder(View view, OnDetailListener onIDetailListener) {

            super(view);
            Intrinsics.checkParameterIsNotNull(onIDetailListener, "onIDetailListener");
            this.listener = onIDetailListener;
        }

        public final void bind(Comment comment, int position) {
            // A null comment returns early and leaves the row showing whatever an earlier bind put
            // there.
            if (comment == null) {
                return;
            }
            View itemView = this.itemView;
            if (itemView == null) {
                return;
            }
            // Loads the comment's headimg into the circular header image, passing head_original as
            // the drawable argument.
            GlideMassage.loadImageViewLoading(itemView.getContext(), comment.getHeadimg(), (CircleImageView) itemView.findViewById(R.id.comment_image_header), R.drawable.head_original);
            TextView textView = (TextView) itemView.findViewById(R.id.tv_comment_count);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_comment_count");
            textView.setText(String.valueOf(comment.getLcount()));
            TextView textView2 = (TextView) itemView.findViewById(R.id.tv_comment);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "itemView.tv_comment");
            textView2.setText(String.valueOf(comment.getContent()));
            // The nick is passed through SystemUtils.maskPhone before it is shown as the author
            // name.
            String phone = SystemUtils.maskPhone(comment.getNick());
            TextView textView3 = (TextView) itemView.findViewById(R.id.tv_comment_name);
            Intrinsics.checkExpressionValueIsNotNull(textView3, "itemView.tv_comment_name");
            textView3.setText(phone);
            TextView textView4 = (TextView) itemView.findViewById(R.id.tv_comment_time);
            Intrinsics.checkExpressionValueIsNotNull(textView4, "itemView.tv_comment_time");
            // The comment's date_time value is formatted by DateUtils.LongFormatTime for the time
            // label.
            textView4.setText(DateUtils.LongFormatTime(comment.getDate_time()));
            TextView textView5 = (TextView) itemView.findViewById(R.id.tv_comment_count);
            Intrinsics.checkExpressionValueIsNotNull(textView5, "itemView.tv_comment_count");
            // Like state sets both selection and colour. lstatus 0 gives an unselected count in
            // color_9F; any other value gives a selected count in color_ee4444.
            textView5.setSelected(comment.getLstatus() != 0);
            ((TextView) itemView.findViewById(R.id.tv_comment_count)).setTextColor(ContextCompat.getColor(itemView.getContext(), comment.getLstatus()==0?R.color.color_9F:R.color.color_ee4444));
            ((TextView) itemView.findViewById(R.id.tv_comment_count)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    try {
                        // liked is true only when lstatus equals 1. Any exception from the
                        // listener is caught and printed, so a failing handler does not escape the
                        // click.
                        DetailCommentViewHolder.this.listener.onLikeClick(it, comment.getPcid(),position,comment.getLstatus() == 1);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        }
    }
}
