/* Stand-in for Android-PickerView's TimePickerView (library not served): one wheel per field switched on by
   setType (year, month, day, hour, minute, second); the chosen time is kept within setRangDate's range. */
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final Calendar start;
    private final Calendar end;
    private final Calendar selected;
    private final WheelView[] fieldWheels = new WheelView[FIELDS.length];

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? (Calendar) options.startDate.clone() : dayOf(1900, 0, 1);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : dayOf(2100, 11, 31);
        selected = clamp(options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance());

        int count = 0;
        for (int k = 0; k < FIELDS.length; k++) {
            if (k < options.type.length && options.type[k]) {
                count++;
            }
        }
        List<WheelView> wheels = setUpWheels(count);
        int next = 0;
        for (int k = 0; k < FIELDS.length && next < wheels.size(); k++) {
            if (k < options.type.length && options.type[k]) {
                final int field = k;
                fieldWheels[k] = wheels.get(next++);
                fieldWheels[k].setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        setField(field, min(field) + index);
                    }
                });
            }
        }
        for (int k = 0; k < FIELDS.length; k++) {
            refreshWheel(k);
        }
    }

    private static Calendar dayOf(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c;
    }

    private int min(int k) {
        if (k == 0) {
            return start.get(Calendar.YEAR);
        }
        return k == 2 ? 1 : 0;
    }

    /**
     * Only the year wheel follows the start and end dates. The month, day and time wheels always
     * span the whole calendar range. The library's wheels narrow in the first and last year. A
     * choice outside the range is pulled back to the nearest end only in the constructor and
     * returnData.
     */
    private int max(int k) {
        switch (k) {
            case 0:
                return end.get(Calendar.YEAR);
            case 1:
                return 11;
            case 2:
                return selected.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private void setField(int k, int value) {
        if (k == 0 || k == 1) {
            int day = selected.get(Calendar.DAY_OF_MONTH);
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(FIELDS[k], value);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
            refreshWheel(2);
        } else {
            selected.set(FIELDS[k], value);
        }
    }

    private void refreshWheel(int k) {
        WheelView wheel = fieldWheels[k];
        if (wheel == null) {
            return;
        }
        List<String> items = new ArrayList<>();
        for (int v = min(k); v <= max(k); v++) {
            items.add((k == 1 ? v + 1 : v) + LABELS[k]);
        }
        wheel.setItems(items);
        wheel.setCurrentItem(selected.get(FIELDS[k]) - min(k));
    }

    private Calendar clamp(Calendar c) {
        if (c.before(start)) {
            return (Calendar) start.clone();
        }
        if (c.after(end)) {
            return (Calendar) end.clone();
        }
        return c;
    }

    @Override
    public void returnData() {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(clamp((Calendar) selected.clone()).getTime(), clickView);
        }
    }
}
