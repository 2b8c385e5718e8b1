package toutiao.yiimuu.appone.main.money2;

import com.umeng.socialize.c.b_2;

// 分享平台到分支序号的映射
public final class ShareMediaSwitchMap {
    /**
     * Indexed by platform ordinal. Platforms not set below keep the default value 0.
     */
    public static final int[] $SwitchMap$com$umeng$socialize$c$b_2 = new int[b_2.values().length];

    static {
        $SwitchMap$com$umeng$socialize$c$b_2[b_2.WEIXIN_CIRCLE.ordinal()] = 1;
        $SwitchMap$com$umeng$socialize$c$b_2[b_2.WEIXIN.ordinal()] = 2;
        $SwitchMap$com$umeng$socialize$c$b_2[b_2.QQ.ordinal()] = 3;
        $SwitchMap$com$umeng$socialize$c$b_2[b_2.QZONE.ordinal()] = 4;
    }
}
