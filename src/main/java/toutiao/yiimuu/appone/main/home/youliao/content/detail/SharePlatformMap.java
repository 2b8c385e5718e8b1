/*
 * Maps each SHARE_MEDIA ordinal to a fixed case number from 1 to 4, so switches over share
 * platforms can use constant cases.
 */
package toutiao.yiimuu.appone.main.home.youliao.content.detail;

// Switch indices for the supported share platforms.
public final class SharePlatformMap {
    /**
     * Sized to every SHARE_MEDIA value. Platforms not assigned below keep the entry 0.
     */
    public static final int[] $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA = new int[com.umeng.socialize.bean.SHARE_MEDIA.values().length];

    static {
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE.ordinal()] = 1;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN.ordinal()] = 2;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[com.umeng.socialize.bean.SHARE_MEDIA.QQ.ordinal()] = 3;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[com.umeng.socialize.bean.SHARE_MEDIA.QZONE.ordinal()] = 4;
    }
}
