/*
 * Ad listener whose methods are all empty; MeCashActivity attaches it to its banner, so ad events
 * trigger nothing.
 */
package toutiao.yiimuu.appone.main.personal.cash;

import com.db.ta.sdk.TmListener;

public final class AdListener implements TmListener {
	AdListener() {
	}

	@Override
	public void onLoadFailed() {
		
	}

	@Override
	public void onFailedToReceiveAd() {

	}

	@Override
	public void onAdExposure() {

	}

	@Override
	public void onAdClick() {

	}

	@Override
	public void onCloseClick() {

	}

	@Override
	public void onReceiveAd() {

	}
}
