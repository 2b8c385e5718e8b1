package toutiao.yiimuu.appone.adapter;

import java.io.Serializable;

/**
 * 空评论 item
 */
public final class EmptyCommentItem implements Serializable {

}
