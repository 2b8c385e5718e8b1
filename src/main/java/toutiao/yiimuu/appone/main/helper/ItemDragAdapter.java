package toutiao.yiimuu.appone.main.helper;

/**
 * An adapter whose items can be dragged to another position (ChannelTouchCallback calls it).
 */
public interface ItemDragAdapter {
    void onItemMove(int fromPosition, int toPosition);
}
