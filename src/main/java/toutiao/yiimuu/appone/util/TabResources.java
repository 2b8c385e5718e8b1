package toutiao.yiimuu.appone.util;

import toutiao.yiimuu.appone.R;

/**
 * Titles and icons of the home screen's bottom tabs. themeType comes from the server
 * (getClientVersion newUi): 1 picks the new-UI icon set, anything else the classic one.
 */
public class TabResources {

    public static int themeType = 0;

    public static final String[] TITLES = {"首页", "任务", "我的"};

    private static final int[] ICONS = {R.drawable.tab_home, R.drawable.tab_task, R.drawable.tab_me};

    private static final int[] ICONS_NEW_UI = {R.drawable.tab_home_new, R.drawable.tab_task_new, R.drawable.tab_me_new};

    public static int[] icons() {
        return themeType == 1 ? ICONS_NEW_UI : ICONS;
    }
}
