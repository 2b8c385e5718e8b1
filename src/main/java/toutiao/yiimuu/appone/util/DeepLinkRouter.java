/*
 * Turns a link string into an in-app page launch. handleUri parses the string, picks a target
 * intent from its scheme and host, and copies query parameters into the intent's extras; two of
 * the pages are also gated on an integer read through SPUtil. The scheme constants are the only
 * shared state, and the static initializer assigns them again along with INSTANCE.
 */
package toutiao.yiimuu.appone.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quadario.common.mvpBase.ActivityCollector;
import com.quadario.common.utils.SPUtil;

import toutiao.yiimuu.appone.main.HomeActivity;
import toutiao.yiimuu.appone.main.home.details.news.NewDetailsActivity;
import toutiao.yiimuu.appone.main.money2.Money2Activity;
import toutiao.yiimuu.appone.main.personal.invitation.code.InvitationCodeActivity;

public final class DeepLinkRouter {

    private static String SCHEME_INAPP = "inapp";

    private static String SCHEME_HTTP = "http";

    private static String SCHEME_HTTPS = "https";

    public static final DeepLinkRouter INSTANCE;

    /**
     * Null or empty input does nothing. Otherwise HomeActivity is started first when it does not
     * exist, so the target page opens over it.
     */
    public static final void handleUri(Context context, String uriString) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (TextUtils.isEmpty((CharSequence)uriString)){
            return;
        }
        //TODO 默认跳转首页
        if (!ActivityCollector.isActivityExist(HomeActivity.class)) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        Uri uri = Uri.parse((String)uriString);
        Intrinsics.checkExpressionValueIsNotNull(uri, "uri");
        Intent openPage = null;
        String scheme = uri.getScheme();

        // Only the inapp scheme opens a page. http and https are matched but open nothing, and
        // neither does an unknown host.
        if (Intrinsics.areEqual((Object) scheme, (Object) SCHEME_INAPP)) {
            String host = uri.getHost();

            if (host != null) {
                // Hosts are matched exactly and case-sensitively, so "NewsDetail" matches no case
                // and leaves openPage null.
                switch (host){
                    case "newsdetail"://新闻详情
                        String newsId = uri.getQueryParameter("news_id");
                        String shortName = uri.getQueryParameter("short_name");
                        String cate_name = uri.getQueryParameter("cate_name");
                        String comment_count = uri.getQueryParameter("comment_count");
                        openPage = new Intent(context, NewDetailsActivity.class);
                        openPage.putExtra("groupid_flag",newsId);
                        // The array order is comment_count, short_name, cate_name, which differs
                        // from the order the values are read above.
                        openPage.putExtra("otherid_flag",new String[]{comment_count, shortName, cate_name});
                        break;
                    case "invatitioncode"://查看邀请码
                        // A userType_kktt of 0, which is also the value when unset, opens nothing.
                        int type = SPUtil.getInstance(context).getInt("userType_kktt",0);
                        if (type != 0){

                            openPage = new Intent(context, InvitationCodeActivity.class);
                            // The stored type is handed on to the page as its userType extra.
                            openPage.putExtra("userType",type);
                        }
                        break;
                    case "makemoeny":// 赚钱页面
                        // Same gate as the invitation code page, but no extra is passed.
                        if (SPUtil.getInstance(context).getInt("userType_kktt",0) != 0){
                            openPage = new Intent(context, Money2Activity.class);
                        }
                        break;
                }
            }

        } else if (Intrinsics.areEqual((Object) scheme, (Object) SCHEME_HTTP)) {
        } else if (Intrinsics.areEqual((Object) scheme, (Object) SCHEME_HTTPS)) {
        }

        // openPage is still null here for a non-inapp scheme, a null or unmatched host, or a page
        // whose stored type is 0.
        if (openPage != null) {
            // NEW_TASK is needed because context may not be an Activity.
            openPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openPage);
        }

    }

    private DeepLinkRouter() {
    }

    static {
        SCHEME_INAPP = "inapp";
        SCHEME_HTTP = "http";
        SCHEME_HTTPS = "https";
        // The private constructor makes this the only instance.
        INSTANCE = new DeepLinkRouter();
    }
}
