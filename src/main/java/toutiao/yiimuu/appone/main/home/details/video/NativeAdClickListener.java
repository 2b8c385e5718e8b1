package toutiao.yiimuu.appone.main.home.details.video;

import android.view.View;

/**
 * Keeps the response so each click is forwarded to b(View) with the clicked view.
 */
final class NativeAdClickListener implements View.OnClickListener {
	final com.baidu.a.a.e nativeResponse;
	@Override
	public final void onClick(View it) {
		this.nativeResponse.b(it);
	}

	NativeAdClickListener(com.baidu.a.a.e nativeResponse) {
		super();

		this.nativeResponse = nativeResponse;
	}
}
