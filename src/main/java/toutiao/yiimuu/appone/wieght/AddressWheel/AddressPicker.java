/*
 * Shows a bottom popup of three NumberPicker wheels for province, city and area, filled from a
 * list of ProvinceEntity objects. setProvinces fills all three wheels. Moving the province wheel
 * refills cities and areas, moving the city wheel refills areas, and confirming reports the three
 * displayed names to the AddressPickListener. fillCities and fillAreas index the shared province
 * list with wheel values, so each wheel's names must stay aligned with that list. wheelPopup is
 * static and also builds AgeWheel's popup.
 */
package toutiao.yiimuu.appone.wieght.AddressWheel;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.main.personal.compile.address.AddressData;
import toutiao.yiimuu.appone.wieght.AddressWheel.wheel.listener.AddressPickListener;

/**
 * 省/市/区三级滚轮，底部弹出；确定后回调 onLocationChanged
 */
public class AddressPicker {

    private final Activity activity;
    private final NumberPicker provinceWheel;
    private final NumberPicker cityWheel;
    private final NumberPicker areaWheel;
    private final PopupWindow popup;
    /**
     * Starts empty, so confirming and setSelected do nothing until setProvinces is called.
     */
    private List<AddressData.ProvinceEntity> provinces = new ArrayList<>();
    private AddressPickListener listener;

    public AddressPicker(Activity activity) {
        this.activity = activity;
        provinceWheel = newWheel();
        cityWheel = newWheel();
        areaWheel = newWheel();
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new province resets the city and area wheels to their first items.
                fillCities(newVal, 0, 0);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The area list is rebuilt for the province currently shown, with the first area
                // selected.
                fillAreas(provinceWheel.getValue(), newVal, 0);
            }
        });
        popup = wheelPopup(activity, provinceWheel, cityWheel, areaWheel, new Runnable() {
            @Override
            public void run() {
                // Nothing is reported while no provinces are loaded.
                if (listener != null && !provinces.isEmpty()) {
                    listener.onLocationChanged(displayed(provinceWheel), displayed(cityWheel), displayed(areaWheel));
                }
            }
        });
    }

    /** Three equal wheels side by side under a confirm button, in a popup; a confirm closes it, then runs onConfirm. */
    public static PopupWindow wheelPopup(Activity activity, NumberPicker first, NumberPicker second, NumberPicker third, final Runnable onConfirm) {
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 splits the row into three equal columns.
        wheels.addView(first, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(second, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(third, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button confirm = new Button(activity);
        confirm.setText(R.string.appbase_confirm);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        content.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(wheels);
        // The last argument makes the popup focusable.
        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before onConfirm runs, so the callback finds it already
                // dismissed.
                popup.dismiss();
                onConfirm.run();
            }
        });
        return popup;
    }

    private NumberPicker newWheel() {
        NumberPicker wheel = new NumberPicker(activity);
        // Stops the picker's inner text field from taking focus, so tapping a wheel does not open
        // the keyboard.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Scrolling stops at the first and last items instead of wrapping around.
        wheel.setWrapSelectorWheel(false);
        return wheel;
    }

    public void setListener(AddressPickListener listener) {
        this.listener = listener;
    }

    public void setProvinces(List<AddressData.ProvinceEntity> provinces) {
        // A null list is treated as empty; the wheel then shows one blank item and fillCities
        // returns early.
        this.provinces = provinces != null ? provinces : new ArrayList<AddressData.ProvinceEntity>();
        String[] names = new String[this.provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = this.provinces.get(i).getName();
        }
        setValues(provinceWheel, names, 0);
        fillCities(0, 0, 0);
    }

    /** 按名称选中；找不到的一级及其下级选第一项 */
    public void setSelected(String province, String city, String area) {
        if (provinces.isEmpty()) {
            return;
        }
        int p = Math.max(0, indexOf(provinceWheel.getDisplayedValues(), province));
        // setValue does not fire the change listener, so the dependent wheels are refilled
        // explicitly below.
        provinceWheel.setValue(p);
        List<AddressData.CityEntity> cities = provinces.get(p).getCity();
        int c = 0;
        // The loop has no break, so the last city whose name matches wins; if none matches, the
        // index stays 0.
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).getName().equals(city)) {
                c = i;
            }
        }
        // fillCities raises the area index of -1 to 0; the named area is picked once the area
        // names are in place.
        fillCities(p, c, -1);
        int a = Math.max(0, indexOf(areaWheel.getDisplayedValues(), area));
        // An unknown area name gives index 0.
        areaWheel.setValue(Math.min(a, areaWheel.getMaxValue()));
    }

    public void show(View anchor) {
        popup.showAtLocation(anchor.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    private void fillCities(int provinceIndex, int cityIndex, int areaIndex) {
        if (provinces.isEmpty()) {
            return;
        }
        List<AddressData.CityEntity> cities = provinces.get(provinceIndex).getCity();
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getName();
        }
        setValues(cityWheel, names, cityIndex);
        // Reads back the city wheel's value, which setValues may have clamped, so the area list
        // belongs to the city actually shown.
        fillAreas(provinceIndex, cityWheel.getValue(), Math.max(areaIndex, 0));
    }

    private void fillAreas(int provinceIndex, int cityIndex, int areaIndex) {
        List<AddressData.CityEntity> cities = provinces.get(provinceIndex).getCity();
        // A province with no cities leaves the area wheel with one blank item.
        if (cities.isEmpty()) {
            setValues(areaWheel, new String[0], 0);
            return;
        }
        List<AddressData.AreaEntity> areas = cities.get(cityIndex).getArea();
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).getName();
        }
        setValues(areaWheel, names, areaIndex);
    }

    private static void setValues(NumberPicker wheel, String[] names, int selected) {
        // The old names are removed before the range changes, so the range is never paired with an
        // array sized for a different list.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, names.length - 1));
        // An empty list still gets one blank entry, so the 0..0 range always has a name behind it.
        wheel.setDisplayedValues(names.length > 0 ? names : new String[]{""});
        // The requested index is clamped: with three names, selected 5 gives index 2.
        wheel.setValue(Math.min(selected, wheel.getMaxValue()));
    }

    private static String displayed(NumberPicker wheel) {
        String[] values = wheel.getDisplayedValues();
        // Returns "" when the wheel has no names or its value lies beyond them.
        return values != null && values.length > wheel.getValue() ? values[wheel.getValue()] : "";
    }

    private static int indexOf(String[] values, String name) {
        if (values == null || name == null) {
            // Callers treat -1 as index 0 through Math.max.
            return -1;
        }
        for (int i = 0; i < values.length; i++) {
            if (name.equals(values[i])) {
                return i;
            }
        }
        return -1;
    }
}
