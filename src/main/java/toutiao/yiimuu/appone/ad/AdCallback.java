/*
 * Callback contract for one ad load, reporting the loaded ad or a failure.
 */
package toutiao.yiimuu.appone.ad;

import toutiao.yiimuu.appone.ad3.AdEntity;

public interface AdCallback {
  void onSuccess(final AdEntity ad);
  void onFail();
}
