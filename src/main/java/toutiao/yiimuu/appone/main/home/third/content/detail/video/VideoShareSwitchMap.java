package toutiao.yiimuu.appone.main.home.third.content.detail.video;

/**
 * 分享平台枚举在 switch 中使用的序号映射
 */
public final class VideoShareSwitchMap {
    /**
     * Indexed by SHARE_MEDIA ordinal. Constants not listed below keep the default 0, which matches no case
     * label.
     */
    public static final int[] $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA = new int[com.umeng.socialize.bean.SHARE_MEDIA.values().length];

    static {
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE.ordinal()] = 1;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN.ordinal()] = 2;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[com.umeng.socialize.bean.SHARE_MEDIA.QQ.ordinal()] = 3;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[com.umeng.socialize.bean.SHARE_MEDIA.QZONE.ordinal()] = 4;
    }
}
