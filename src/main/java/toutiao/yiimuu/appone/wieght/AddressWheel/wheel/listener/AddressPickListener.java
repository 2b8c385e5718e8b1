/*
 * Receives picker results; onBirthdayChanged does nothing by default, so address-only listeners
 * implement just onLocationChanged.
 */
package toutiao.yiimuu.appone.wieght.AddressWheel.wheel.listener;

/**
 * 地址（省/市/区）与生日（年/月/日）选择结果回调
 */
public interface AddressPickListener {

    void onLocationChanged(String province, String city, String district);

    default void onBirthdayChanged(String year, String month, String day) {
    }
}
