package toutiao.yiimuu.appone.wieght.AddressWheel.age;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

import toutiao.yiimuu.appone.wieght.AddressWheel.wheel.listener.AddressPickListener;

/**
 * 年/月/日滚轮，确定后交给 AddressPickListener.onBirthdayChanged
 */
public class AgeWheel {

    private static final int FIRST_YEAR = 1940;

    private final Context context;
    private AddressPickListener listener;
    private int currentYear;

    public AgeWheel(Context context) {
        this.context = context;
    }

    public void setListener(AddressPickListener listener) {
        this.listener = listener;
    }

    public void init() {
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
    }

    public void show(View anchor) {
        final NumberPicker year = new NumberPicker(context);
        final NumberPicker month = new NumberPicker(context);
        final NumberPicker day = new NumberPicker(context);
        year.setMinValue(FIRST_YEAR);
        year.setMaxValue(currentYear);
        year.setValue(Math.max(FIRST_YEAR, currentYear - 20));
        month.setMinValue(1);
        month.setMaxValue(12);
        day.setMinValue(1);
        day.setMaxValue(daysOf(year.getValue(), month.getValue()));
        NumberPicker.OnValueChangeListener monthChanged = (picker, oldValue, newValue) ->
                day.setMaxValue(daysOf(year.getValue(), month.getValue()));
        year.setOnValueChangedListener(monthChanged);
        month.setOnValueChangedListener(monthChanged);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        wheels.addView(year, params);
        wheels.addView(month, params);
        wheels.addView(day, params);
        new AlertDialog.Builder(context)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (listener != null) {
                        listener.onBirthdayChanged(String.valueOf(year.getValue()), String.valueOf(month.getValue()),
                                String.valueOf(day.getValue()));
                    }
                })
                .show();
    }

    private static int daysOf(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
