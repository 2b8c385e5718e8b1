/*
 * Ad listener whose six callbacks are all empty. The banner view in MeKitActivity is given one so
 * that its events are ignored.
 */
package toutiao.yiimuu.appone.main.personal.kit;

import com.db.ta.sdk.TmListener;

public final class NoOpAdListener implements TmListener {
    @Override
    public void onReceiveAd() {
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onFailedToReceiveAd() {
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdExposure() {
    }

    @Override
    public void onCloseClick() {
    }

    /**
     * Package-private, so instances are created only within this package.
     */
    NoOpAdListener() {
    }
}
