package toutiao.yiimuu.appone.main.home.third.content.detail.video;

/**
 * 分享平台枚举在 switch 中使用的序号映射
 */
public final class VideoShareSwitchMap {
    /**
     * Indexed by b_2 ordinal. Constants not listed below keep the default 0, which matches no case
     * label.
     */
    public static final int[] $SwitchMap$com$umeng$socialize$c$b_2 = new int[com.umeng.socialize.c.b_2.values().length];

    static {
        $SwitchMap$com$umeng$socialize$c$b_2[com.umeng.socialize.c.b_2.WEIXIN_CIRCLE.ordinal()] = 1;
        $SwitchMap$com$umeng$socialize$c$b_2[com.umeng.socialize.c.b_2.WEIXIN.ordinal()] = 2;
        $SwitchMap$com$umeng$socialize$c$b_2[com.umeng.socialize.c.b_2.QQ.ordinal()] = 3;
        $SwitchMap$com$umeng$socialize$c$b_2[com.umeng.socialize.c.b_2.QZONE.ordinal()] = 4;
    }
}
