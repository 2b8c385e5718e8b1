package toutiao.yiimuu.appone.wieght.AddressWheel;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import toutiao.yiimuu.appone.main.personal.compile.address.AddressData;
import toutiao.yiimuu.appone.wieght.AddressWheel.wheel.listener.AddressPickListener;

/**
 * 省/市/区三级滚轮，确定后把所选的三级名称交给 AddressPickListener.onLocationChanged
 */
public class AddressPicker {

    private final Context context;
    private AddressPickListener listener;
    private List<AddressData.ProvinceEntity> provinces = new ArrayList<>();
    private int provinceIndex;
    private int cityIndex;
    private int areaIndex;

    public AddressPicker(Context context) {
        this.context = context;
    }

    public void setListener(AddressPickListener listener) {
        this.listener = listener;
    }

    public void setProvinces(List<AddressData.ProvinceEntity> provinces) {
        this.provinces = provinces;
    }

    /**
     * 预选；名称找不到时该级选第一项
     */
    public void setSelected(String province, String city, String area) {
        provinceIndex = Math.max(0, indexOfProvince(province));
        cityIndex = Math.max(0, indexOfCity(city));
        areaIndex = Math.max(0, indexOfArea(area));
    }

    public void show(View anchor) {
        if (provinces == null || provinces.isEmpty()) {
            return;
        }
        final NumberPicker provincePicker = new NumberPicker(context);
        final NumberPicker cityPicker = new NumberPicker(context);
        final NumberPicker areaPicker = new NumberPicker(context);
        fill(provincePicker, provinceNames(), provinceIndex);
        fill(cityPicker, cityNames(), cityIndex);
        fill(areaPicker, areaNames(), areaIndex);
        provincePicker.setOnValueChangedListener((picker, oldValue, newValue) -> {
            provinceIndex = newValue;
            cityIndex = 0;
            areaIndex = 0;
            fill(cityPicker, cityNames(), 0);
            fill(areaPicker, areaNames(), 0);
        });
        cityPicker.setOnValueChangedListener((picker, oldValue, newValue) -> {
            cityIndex = newValue;
            areaIndex = 0;
            fill(areaPicker, areaNames(), 0);
        });
        areaPicker.setOnValueChangedListener((picker, oldValue, newValue) -> areaIndex = newValue);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        wheels.addView(provincePicker, params);
        wheels.addView(cityPicker, params);
        wheels.addView(areaPicker, params);
        new AlertDialog.Builder(context)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (listener != null) {
                        List<String> cities = cityNames();
                        List<String> areas = areaNames();
                        listener.onLocationChanged(provinceNames().get(provinceIndex),
                                cities.isEmpty() ? "" : cities.get(cityIndex),
                                areas.isEmpty() ? "" : areas.get(areaIndex));
                    }
                })
                .show();
    }

    private static void fill(NumberPicker picker, List<String> names, int selected) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, names.size() - 1));
        if (!names.isEmpty()) {
            picker.setDisplayedValues(names.toArray(new String[0]));
        }
        picker.setValue(Math.min(selected, Math.max(0, names.size() - 1)));
    }

    private List<String> provinceNames() {
        List<String> names = new ArrayList<>();
        for (AddressData.ProvinceEntity province : provinces) {
            names.add(province.getName());
        }
        return names;
    }

    private List<AddressData.CityEntity> cities() {
        return provinceIndex < provinces.size() ? provinces.get(provinceIndex).getCity() : new ArrayList<>();
    }

    private List<String> cityNames() {
        List<String> names = new ArrayList<>();
        for (AddressData.CityEntity city : cities()) {
            names.add(city.getName());
        }
        return names;
    }

    private List<String> areaNames() {
        List<String> names = new ArrayList<>();
        List<AddressData.CityEntity> cities = cities();
        if (cityIndex < cities.size()) {
            for (AddressData.AreaEntity area : cities.get(cityIndex).getArea()) {
                names.add(area.getName());
            }
        }
        return names;
    }

    private int indexOfProvince(String name) {
        return provinceNames().indexOf(name);
    }

    private int indexOfCity(String name) {
        return cityNames().indexOf(name);
    }

    private int indexOfArea(String name) {
        return areaNames().indexOf(name);
    }
}
