/*
 * Callbacks for a dismiss event and for a tap on a comment's like count.
 */
package toutiao.yiimuu.appone.adapter;

import android.view.View;

public interface OnDetailListener {

    void onDismiss();

    void onLikeClick(View view, int commentId, int position, boolean liked);

}
