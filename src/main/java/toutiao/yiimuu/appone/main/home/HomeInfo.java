package toutiao.yiimuu.appone.main.home;

/**
 * Answer of news.NewsHandler.redTime: the timed red packet's cycle (maxtime, ms), the time left
 * (secondtime, ms; 0 = ready) and adStatus (0 = ad SDKs on). Sent to the home tab as event 20.
 */
public class HomeInfo {

    private long maxtime;
    private long secondtime;
    private int adStatus;

    public long getMaxtime() {
        return maxtime;
    }

    public long getSecondtime() {
        return secondtime;
    }

    public void setSecondtime(long secondtime) {
        this.secondtime = secondtime;
    }

    public int getAdStatus() {
        return adStatus;
    }
}
