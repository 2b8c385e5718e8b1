/*
 * Empty serializable marker type whose instances carry no data, only their class.
 */
package toutiao.yiimuu.appone.adapter;

import java.io.Serializable;

public final class PlaceholderItem implements Serializable {

}
