package toutiao.yiimuu.appone.main.home.video;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import toutiao.yiimuu.appone.ad3.NewsFeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * J5 (video list) through VideoListFragment's presenter — the fragment waits on VideoDetail2Activity, which its video
 * card opens: the first page of the first channel lists the server's videos newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListPresenterTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.startForApp();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void listsTheServersVideos() throws InterruptedException {
        List<String> titles = new ArrayList<>();
        VideoListView view = new VideoListView() {
            public boolean isActive() {
                return true;
            }

            public void loadDataSuccess(Object feed) {
                for (NewsFeed.NewsDetail detail : ((NewsFeed) feed).getList()) {
                    titles.add(detail.getVideoTitle());
                }
            }

            public void loadDataFail(String msg) {
                fail(msg);
            }
        };
        new VideoListPresenter(view).loadVideoList(RuntimeEnvironment.getApplication(), 1, "video", "tuijian", 0, 0);
        waitFor(() -> !titles.isEmpty());
        assertEquals(Arrays.asList("旧手机改造成家庭相册", "湖边日落延时摄影", "五分钟早餐：鸡蛋饼", "三分钟学会正确的拉伸动作"), titles);
    }
}
