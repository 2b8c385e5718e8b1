package toutiao.yiimuu.appone.main.home.details.video;

import android.view.View;

/**
 * Keeps the response so each click is forwarded to handleClick(View) with the clicked view.
 */
final class NativeAdClickListener implements View.OnClickListener {
	final com.baidu.mobad.feeds.NativeResponse nativeResponse;
	@Override
	public final void onClick(View it) {
		this.nativeResponse.handleClick(it);
	}

	NativeAdClickListener(com.baidu.mobad.feeds.NativeResponse nativeResponse) {
		super();

		this.nativeResponse = nativeResponse;
	}
}
