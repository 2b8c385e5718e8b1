package toutiao.yiimuu.appone.wieght.AddressWheel.wheel.listener;

/**
 * 地区选择(AddressPicker)与生日选择(AgeWheel)的结果
 */
public interface AddressPickListener {
    void onLocationChanged(String province, String city, String district);

    void onBirthdayChanged(String year, String month, String day);
}
