package toutiao.yiimuu.appone.main.home.youliao.content.detail;

// Switch indices for the supported share platforms.
public final class SharePlatformMap {
    /**
     * Maps each platform's ordinal to a case number from 1 to 4. Platforms not listed stay 0 and
     * fall through to the default branch.
     */
    public static final int[] $SwitchMap$com$umeng$socialize$c$b_2 = new int[com.umeng.socialize.c.b_2.values().length];

    static {
        $SwitchMap$com$umeng$socialize$c$b_2[com.umeng.socialize.c.b_2.WEIXIN_CIRCLE.ordinal()] = 1;
        $SwitchMap$com$umeng$socialize$c$b_2[com.umeng.socialize.c.b_2.WEIXIN.ordinal()] = 2;
        $SwitchMap$com$umeng$socialize$c$b_2[com.umeng.socialize.c.b_2.QQ.ordinal()] = 3;
        $SwitchMap$com$umeng$socialize$c$b_2[com.umeng.socialize.c.b_2.QZONE.ordinal()] = 4;
    }
}
