/*
 * Maps SHARE_MEDIA constants, by ordinal, to 1 through 4 for WEIXIN_CIRCLE, WEIXIN, QQ and QZONE.
 * Every other platform reads 0, because Java int arrays start zeroed. The array is sized to all
 * enum values, so any ordinal can index it.
 */
package toutiao.yiimuu.appone.main.money2;

import com.umeng.socialize.bean.SHARE_MEDIA;

// 分享平台到分支序号的映射
public final class ShareMediaSwitchMap {
    public static final int[] $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA = new int[SHARE_MEDIA.values().length];

    static {
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.WEIXIN_CIRCLE.ordinal()] = 1;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.WEIXIN.ordinal()] = 2;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.QQ.ordinal()] = 3;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.QZONE.ordinal()] = 4;
    }
}
