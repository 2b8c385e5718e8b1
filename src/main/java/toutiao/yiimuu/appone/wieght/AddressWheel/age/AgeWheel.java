/*
 * Shows a bottom popup of year, month and day wheels for a birthday, built with
 * AddressPicker.wheelPopup, and reports the picked values through
 * AddressPickListener.onBirthdayChanged. init must run before show, because it sets the wheel
 * ranges and creates the popup; until then show does nothing. Changing the year or the month
 * recomputes how many days the day wheel offers.
 */
package toutiao.yiimuu.appone.wieght.AddressWheel.age;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.Calendar;

import toutiao.yiimuu.appone.wieght.AddressWheel.AddressPicker;
import toutiao.yiimuu.appone.wieght.AddressWheel.wheel.listener.AddressPickListener;

/**
 * 生日（年/月/日）滚轮，底部弹出；确定后回调 onBirthdayChanged
 */
public class AgeWheel {

    /**
     * Earliest year the year wheel offers.
     */
    private static final int FIRST_YEAR = 1900;

    private final Activity activity;
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private PopupWindow popup;
    private AddressPickListener listener;

    public AgeWheel(Activity activity) {
        this.activity = activity;
        yearWheel = newWheel();
        monthWheel = newWheel();
        dayWheel = newWheel();
        NumberPicker.OnValueChangeListener resizeDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        yearWheel.setOnValueChangedListener(resizeDays);
        monthWheel.setOnValueChangedListener(resizeDays);
    }

    private NumberPicker newWheel() {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return wheel;
    }

    public void setListener(AddressPickListener listener) {
        this.listener = listener;
    }

    /** 年份到今年为止，默认选中 1990-01-01 */
    public void init() {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        yearWheel.setMinValue(FIRST_YEAR);
        yearWheel.setMaxValue(thisYear);
        // Uses the current year instead if the clock reads earlier than 1990.
        yearWheel.setValue(Math.min(1990, thisYear));
        monthWheel.setMinValue(1);
        monthWheel.setMaxValue(12);
        monthWheel.setValue(1);
        dayWheel.setMinValue(1);
        // Sets the day range from the selected year and month before the day is picked.
        updateDays();
        dayWheel.setValue(1);

        popup = AddressPicker.wheelPopup(activity, yearWheel, monthWheel, dayWheel, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Values are passed unpadded, for example "1990", "1", "1".
                    listener.onBirthdayChanged(String.valueOf(yearWheel.getValue()),
                            String.valueOf(monthWheel.getValue()), String.valueOf(dayWheel.getValue()));
                }
            }
        });
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear drops the time fields so only the year, month and day that are set count; Calendar
        // months start at 0, hence the -1.
        calendar.clear();
        calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
        // Example: month 4 gives 30 and a leap-year February gives 29; lowering the maximum pulls
        // a larger selected day down to it, so day 31 becomes 30.
        dayWheel.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void show(View anchor) {
        if (popup != null) {
            popup.showAtLocation(anchor.getRootView(), Gravity.BOTTOM, 0, 0);
        }
    }
}
