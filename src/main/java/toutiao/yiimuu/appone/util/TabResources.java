package toutiao.yiimuu.appone.util;

/**
 * 底部标签的界面主题，由启动页按服务端的 newUi 写入
 */
public class TabResources {

    public static int themeType;
}
