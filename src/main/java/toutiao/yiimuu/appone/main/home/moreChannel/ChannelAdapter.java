/*
 * Drives the channel editor grid as one flat list: a header, the chosen channels, a second header,
 * then the other channels, with view types 0 to 3 derived from position and myChannels.size().
 * Taps move channels between the two lists, sometimes with a snapshot sliding to the target cell.
 * In edit mode, dragging reorders the chosen list through onItemMove, which ChannelTouchCallback
 * calls. The lists passed in are mutated in place, and selectedIndex is kept on the same chosen
 * channel across removals and moves. editMode is shared by the click, touch and bind code.
 */
package toutiao.yiimuu.appone.main.home.moreChannel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad3.ChannelEntity;
import toutiao.yiimuu.appone.main.helper.ItemDragAdapter;
import toutiao.yiimuu.appone.main.helper.ItemDragHolder;

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemDragAdapter {
    /**
     * Created on the constructing thread, so the delayed list update in animateOtherToMy runs
     * there.
     */
    private Handler handler = new Handler();
    private LayoutInflater inflater;
    private ItemTouchHelper touchHelper;
    /**
     * Index in myChannels of the highlighted channel, or -1 once that channel has been moved to
     * the other list.
     */
    private int selectedIndex;
    /**
     * When true, taps on chosen channels move them out, edit icons show and a held touch starts a
     * drag; when false, a tap reports the channel to the listener.
     */
    private boolean editMode;
    private OnItemClickListener listener;
    private List<ChannelEntity> myChannels;
    private List<ChannelEntity> otherChannels;
    /**
     * Time of the last ACTION_DOWN in edit mode, reset to 0 on up or cancel; compared against the
     * 100 ms drag threshold.
     */
    private long lastTouchTime;

    /**
     * Returns the same list the adapter mutates, so callers see every move and reorder.
     */
    public List<ChannelEntity> getMyChannels() {
        return myChannels;
    }

    public ChannelAdapter(Context context, ItemTouchHelper helper, List<ChannelEntity> myChannels, List<ChannelEntity> otherChannels, int selectedIndex) {
        this.inflater = LayoutInflater.from(context);
        this.touchHelper = helper;
        this.myChannels = myChannels;
        this.otherChannels = otherChannels;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Example with 5 chosen and 3 other channels: 0 is the first header, 1 to 5 are chosen, 6 is
     * the second header and 7 to 9 are other channels, so chosen channel i sits at i+1 and other
     * channel j at j+7.
     */
    @Override
    public int getItemViewType(int position) {
        //        0                     1-n                   n+1                   n+2-end
        return position == 0 ? 0 : position == myChannels.size() + 1 ? 2 : position > 0 && position < myChannels.size() + 1 ? 1 : 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0: {
                final View view = inflater.inflate(R.layout.item_channel_my_header, parent, false);
                final HeaderViewHolder header = new HeaderViewHolder(view);
                holder = header;
                // Toggles edit mode and updates this header's label to match; parent is the
                // RecyclerView this adapter is attached to.
                header.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!editMode) {
                            enterEditMode((RecyclerView) parent);
                            header.title.setText(R.string.finish);
                        } else {
                            exitEditMode((RecyclerView) parent);
                            header.title.setText(R.string.edit);
                        }
                    }
                });
                break;
            }
            case 1: {
                final View view = inflater.inflate(R.layout.item_channel_my, parent, false);
                final MyViewHolder myHolder = new MyViewHolder(view);
                holder = myHolder;
                myHolder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time, because the holder's position shifts as items move.
                        int pos = myHolder.getAdapterPosition();
                        if (editMode) {
                            RecyclerView recyclerView = (RecyclerView) parent;
                            // Position n+2 is the first other channel. findViewByPosition gives
                            // null when that item is not laid out, and indexOfChild(null) is then
                            // -1, so the animation runs only when the drop target is on screen.
                            View dropView = recyclerView.getLayoutManager().findViewByPosition(myChannels.size() + 2);
                            View currentView = recyclerView.getLayoutManager().findViewByPosition(pos);

                            if (recyclerView.indexOfChild(dropView) >= 0) {
                                int left;
                                int top;

                                int sizeForSpan = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
                                // With 4 columns and n=5, (5-1)%4 is 0, so the coordinates come
                                // from the view at position n+1, the second header, rather than
                                // from the first other channel.
                                if ((myChannels.size() - 1) % sizeForSpan == 0) {
                                    // 添加单独一个 label 在新行
                                    View lastItemView = recyclerView.getLayoutManager().findViewByPosition(myChannels.size() + 2 - 1);
                                    left = lastItemView.getLeft();
                                    top = lastItemView.getTop();
                                } else {
                                    left = dropView.getLeft();
                                    top = dropView.getTop();
                                }
                                // The target coordinates were read before moveMyToOther rearranges
                                // the items; the snapshot then slides from the tapped view's old
                                // spot.
                                moveMyToOther(myHolder);
                                startDropAnimation(recyclerView, currentView, left, top);

                            } else {
                                moveMyToOther(myHolder);
                            }
                        } else {
                            // Outside edit mode the tap selects a channel: pos-1 is its index in
                            // myChannels, and the listener must have been set.
                            listener.onItemClick(v, pos - 1);
                        }
                    }
                });
                myHolder.title.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!editMode) {
                            RecyclerView recyclerView = (RecyclerView) parent;
                            enterEditMode(recyclerView);
                            // The header's label is updated here only when the header is attached
                            // as the first child; otherwise onBindViewHolder sets it from editMode
                            // when it is bound again.
                            View childHeader = recyclerView.getChildAt(0);
                            View firstVisibleHeader = recyclerView.getLayoutManager().findViewByPosition(0);
                            if (childHeader == firstVisibleHeader) {
                                ((TextView) childHeader.findViewById(R.id.tv_btn_edit)).setText(R.string.finish);
                            }
                        }
                        // ChannelTouchCallback turns long-press dragging off, so drags start only
                        // through explicit startDrag calls like this one.
                        touchHelper.startDrag(myHolder);
                        return true;
                    }
                });
                // 编辑状态下按住超过100毫秒后开始拖拽
                myHolder.title.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (editMode) {
                            switch (MotionEventCompat.getActionMasked(event)) {
                                case MotionEvent.ACTION_DOWN:
                                    lastTouchTime = System.currentTimeMillis();
                                    break;
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    lastTouchTime = 0;
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    if ((System.currentTimeMillis() - lastTouchTime) > 100) {
                                        touchHelper.startDrag(myHolder);
                                    }
                                    break;
                            }
                        }
                        // Returning false leaves the click and long-click listeners working.
                        return false;
                    }
                });
                break;
            }
            case 2: {
                final View view = inflater.inflate(R.layout.item_channel_other_header, parent, false);
                // The second header has no bound data, so a plain holder is enough.
                holder = new RecyclerView.ViewHolder(view) {
                };
                break;
            }
            case 3: {
                final View view = inflater.inflate(R.layout.item_channel_other, parent, false);
                final OtherViewHolder otherHolder = new OtherViewHolder(view);
                holder = otherHolder;
                otherHolder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RecyclerView recyclerView = (RecyclerView) parent;
                        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                        int pos = otherHolder.getAdapterPosition();
                        View currentView = manager.findViewByPosition(pos);
                        // Position n, the last chosen channel, is the reference cell for where the
                        // tapped channel will land.
                        View dropView = manager.findViewByPosition(myChannels.size() - 1 + 1);

                        if (recyclerView.indexOfChild(dropView) >= 0) {

                            int left = dropView.getLeft();
                            int top = dropView.getTop();

                            // For n chosen channels, myCount is n and otherLastPos is n+1, the
                            // second header's position.
                            int myCount = myChannels.size() - 1 + 1;
                            int otherLastPos = myCount + 1;
                            int otherPos = pos;
                            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                            int sizeForSpan = gridLayoutManager.getSpanCount();
                            // When n is a multiple of the span count (for example n=8 with 4
                            // columns), the arrival starts a new row and the coordinates come from
                            // the view at position n+1.
                            if ((otherLastPos - 1) % sizeForSpan == 0) {
                                // 添加单独一个 label 在新行
                                View lastItemView = manager.findViewByPosition((otherLastPos));
                                left = lastItemView.getLeft();
                                top = lastItemView.getTop();
                            } else {
                                // Otherwise the channel lands one cell to the right of the last
                                // chosen channel, for example in column 3 when n=6.
                                left = left + dropView.getWidth();

                                int lastVisiblePos = gridLayoutManager.findLastVisibleItemPosition();
                                int lastOtherPos = getItemCount() - 1;
                                if (lastVisiblePos == lastOtherPos) {
                                    // lastOtherPos-n-2 equals the number of other channels minus
                                    // one, the count left after this one moves. When that count is
                                    // a multiple of the span count, top is corrected by the first
                                    // child's offset and the padding, or by one row height when
                                    // position 0 has scrolled off.
                                    int otherLeftSize = lastOtherPos - myChannels.size() - 2;
                                    if (otherLeftSize % sizeForSpan == 0) {
                                        int firstCompleteVisiblePos = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                                        if (gridLayoutManager.findFirstVisibleItemPosition() == 0) {
                                            if (firstCompleteVisiblePos != 0) top = -recyclerView.getChildAt(0).getTop() - recyclerView.getPaddingTop() + top;
                                        } else {
                                            top = dropView.getHeight() + top;
                                        }

                                    }
                                } else {
                                    System.out.println("current--No");
                                }
                            }

                            // The slide runs only when the tapped channel is the last visible
                            // item, is not first in its row of the other list, and its arrival
                            // does not open a new row; every other case moves the data at once
                            // without animation.
                            if (otherPos == gridLayoutManager.findLastVisibleItemPosition() &&
                                    (otherPos - myChannels.size() - 2) % sizeForSpan != 0 &&
                                    (otherLastPos - 1) % sizeForSpan != 0) {
                                // animateOtherToMy defers the data move until the 360 ms slide
                                // ends, while startDropAnimation hides the tapped view and slides
                                // its snapshot.
                                animateOtherToMy(otherHolder);
                                startDropAnimation(recyclerView, currentView, left, top);
                            } else {
                                moveOtherToMy(otherHolder);
                            }
                        } else {
                            moveOtherToMy(otherHolder);
                        }
                    }
                });
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The highlighted channel gets the accent colour and its cateName as the edit icon's tag;
        // other cells restore the layout's colours and clear the tag, because holders are
        // recycled.
        if (holder instanceof MyViewHolder) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            myHolder.title.setText(myChannels.get(position - 1).getRemark());
            if (selectedIndex == position - 1) {
                myHolder.title.setTextColor(myHolder.title.getResources().getColor(R.color.color_00BB77));
                myHolder.editIcon.setTag(myChannels.get(position - 1).getCateName());
            } else {
                myHolder.title.setTextColor(myHolder.defaultTextColors);
                myHolder.editIcon.setTag(null);
            }
            // The icon stays hidden only for a highlighted channel whose cateName is "__all__",
            // matching the check in enterEditMode.
            if (editMode && !"__all__".equals(myHolder.editIcon.getTag())) {
                myHolder.editIcon.setVisibility(View.VISIBLE);
            } else {
                myHolder.editIcon.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof OtherViewHolder) {
            OtherViewHolder otherHolder = (OtherViewHolder) holder;
            // Other channel j sits at position j+n+2, so this inverts that mapping.
            otherHolder.title.setText(otherChannels.get(position - myChannels.size() - 2).getRemark());
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            // Sets the label from editMode so that a rebound header matches the current mode.
            if (editMode) {
                header.title.setText(R.string.finish);
            } else {
                header.title.setText(R.string.edit);
            }
        }
    }

    /**
     * Moves a bitmap snapshot of currentView to (x, y) in the RecyclerView's coordinates and hides
     * the real view while it moves.
     */
    private void startDropAnimation(RecyclerView recyclerView, final View currentView, float x, float y) {
        final ViewGroup parent = (ViewGroup) recyclerView.getParent();
        final ImageView animView = createDragImage(parent, recyclerView, currentView);
        // The animation takes offsets, so the target is turned into a delta from the view's
        // current left and top.
        Animation animation = createTranslateAnimation(x - currentView.getLeft(), y - currentView.getTop());
        currentView.setVisibility(View.INVISIBLE);
        animView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // fillAfter keeps the snapshot at its end position until it is removed here.
                parent.removeView(animView);
                if (currentView.getVisibility() == View.INVISIBLE) {
                    currentView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Example: with 5 chosen channels, a tap at position 3 gives index 2. After removal 4 remain,
     * and the item moves from 3 to 6, the first slot after the second header, with the channel at
     * the front of otherChannels.
     */
    private void moveMyToOther(MyViewHolder holder) {
        int pos = holder.getAdapterPosition();
        pos -= 1;
        // Guards against a stale position beyond the end of the chosen list.
        if (pos <= myChannels.size() - 1) {
            ChannelEntity entity = myChannels.get(pos);
            myChannels.remove(pos);
            // Keeps selectedIndex on the same channel: removing an earlier channel shifts it down
            // by one, and removing the highlighted channel itself sets it to -1.
            if (pos < selectedIndex) {
                selectedIndex--;
            } else if (pos == selectedIndex) {
                selectedIndex = -1;
            }
            otherChannels.add(0, entity);
            notifyItemMoved(pos + 1, myChannels.size() + 2);
        }
    }

    /**
     * Moves the data first, then notifies a move from the tapped position to the new last chosen
     * slot; with 5 chosen channels, a tap at 9 moves to 6.
     */
    private void moveOtherToMy(OtherViewHolder holder) {
        int from = moveOtherToMyData(holder);
        if (from != -1) {
            notifyItemMoved(from, myChannels.size() - 1 + 1);
        }
    }

    /**
     * Checks the index now but moves the data later. The entity is captured and found again by
     * indexOf, because the lists may change during the delay, and nothing happens if it is gone by
     * then.
     */
    private void animateOtherToMy(OtherViewHolder holder) {
        int otherIndex = holder.getAdapterPosition() - myChannels.size() - 2;
        if (otherIndex > otherChannels.size() - 1) {
            return;
        }
        final ChannelEntity entity = otherChannels.get(otherIndex);
        // The data move and the notification both wait 360 ms, the length of the translate
        // animation, so the item reorders after the copy lands and the lists always match what
        // the adapter has been notified of.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int otherPos = otherChannels.indexOf(entity);
                if (otherPos != -1) {
                    // from is recomputed from the list sizes at run time, not at tap time.
                    int from = otherPos + myChannels.size() + 2;
                    otherChannels.remove(otherPos);
                    myChannels.add(entity);
                    notifyItemMoved(from, myChannels.size() - 1 + 1);
                }
            }
        }, 360L);
    }

    /**
     * Appends the tapped other channel to the chosen list and returns its former adapter position,
     * or -1 when the index falls past the end of otherChannels.
     */
    private int moveOtherToMyData(OtherViewHolder holder) {
        int pos = holder.getAdapterPosition();
        int otherPos = pos - myChannels.size() - 2;
        if (otherPos > otherChannels.size() - 1) {
            return -1;
        }
        ChannelEntity entity = otherChannels.get(otherPos);
        otherChannels.remove(otherPos);
        myChannels.add(entity);
        return pos;
    }

    /**
     * Builds an ImageView from the view's drawing cache and adds it to parent on top of the view.
     */
    private ImageView createDragImage(ViewGroup parent, RecyclerView recyclerView, View view) {

        // The old cache is destroyed first so that getDrawingCache renders the view as it looks
        // now.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        ImageView animView = new ImageView(recyclerView.getContext());
        Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
        animView.setImageBitmap(b);

        view.setDrawingCacheEnabled(false);

        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        int[] parentLocations = new int[2];
        recyclerView.getLocationOnScreen(parentLocations);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(b.getWidth(),
                b.getHeight());
        // The left margin is the view's screen x; the top margin is its screen y minus the
        // RecyclerView's screen y.
        lp.setMargins(locations[0], locations[1] - parentLocations[1], 0, 0);
        parent.addView(animView, lp);
        return animView;
    }

    /**
     * Two headers plus both lists, for example 5+3+2=10.
     */
    @Override
    public int getItemCount() {
        //                            我的频道标题  其他频道标题
        return myChannels.size() + otherChannels.size() + 2;
    }


    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_btn_edit);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements ItemDragHolder {
        private TextView title;
        private ImageView editIcon;
        /**
         * The layout's own colours, saved so unhighlighted cells can be reset after the holder was
         * used for the highlighted channel.
         */
        private ColorStateList defaultTextColors;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv);
            editIcon = itemView.findViewById(R.id.img_edit);
            defaultTextColors = title.getTextColors();
        }

        /**
         * Called by ChannelTouchCallback when a drag starts and ends; the title is dimmed in
         * between.
         */
        @Override
        public void onItemSelected() {
            title.setAlpha(0.5f);
        }

        @Override
        public void onItemClear() {
            title.setAlpha(1f);
        }
    }

    class OtherViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        public OtherViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv);
        }
    }


    /**
     * Positions are adapter positions of chosen channels, so subtracting 1 gives list indices.
     * Example: with selectedIndex 2, a move from 1 to 4 (indices 0 to 3) hits the middle branch,
     * and selectedIndex becomes 1 because the dragged channel passed over it.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {

        ChannelEntity channelEntity = myChannels.get(fromPosition - 1);
        myChannels.remove(fromPosition - 1);
        myChannels.add(toPosition - 1, channelEntity);
        if (selectedIndex == fromPosition - 1) {
            selectedIndex = toPosition - 1;
        } else if (fromPosition - 1 < selectedIndex && selectedIndex <= toPosition - 1) {
            selectedIndex--;
        } else if (toPosition - 1 <= selectedIndex && selectedIndex < fromPosition - 1) {
            selectedIndex++;
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Only attached children are updated here; cells bound later take their icon state from
     * editMode in onBindViewHolder.
     */
    private void enterEditMode(RecyclerView recyclerView) {

        editMode = true;
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            ImageView edit = (ImageView) child.findViewById(R.id.img_edit);
            if (edit != null && !"__all__".equals(edit.getTag())) {
                edit.setVisibility(View.VISIBLE);
            }
        }
    }

    private void exitEditMode(RecyclerView recyclerView) {

        editMode = false;
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            ImageView edit = (ImageView) child.findViewById(R.id.img_edit);
            if (edit != null) {
                edit.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Both axes start at 0 offset and end at the given absolute pixel deltas; the 360 ms duration
     * matches the delay in animateOtherToMy.
     */
    private TranslateAnimation createTranslateAnimation(float toXValue, float toYValue) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.ABSOLUTE, toXValue,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.ABSOLUTE, toYValue
        );
        animation.setDuration(360L);
        animation.setFillAfter(true);
        return animation;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Receives the index, within the chosen list, of the tapped channel.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

}
