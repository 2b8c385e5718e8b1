package toutiao.yiimuu.appone.main.helper;

/**
 * A view holder told when a drag picks it up and when it is let go.
 */
public interface ItemDragHolder {
    void onItemSelected();

    void onItemClear();
}
