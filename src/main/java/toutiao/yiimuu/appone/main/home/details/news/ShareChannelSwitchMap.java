/*
 * An array indexed by SHARE_MEDIA ordinal and sized to the enum, so every constant has a slot.
 * Four channels get branch numbers 1 to 4, and every other platform keeps the default 0.
 */
package toutiao.yiimuu.appone.main.home.details.news;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class ShareChannelSwitchMap {
    // 分享平台枚举到 switch 分支序号的映射
    public static final int[] $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA = new int[SHARE_MEDIA.values().length];

    static {
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.WEIXIN_CIRCLE.ordinal()] = 1;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.WEIXIN.ordinal()] = 2;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.QQ.ordinal()] = 3;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.QZONE.ordinal()] = 4;
    }
}
