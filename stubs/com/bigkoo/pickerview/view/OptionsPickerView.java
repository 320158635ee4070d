/* Stand-in for Android-PickerView's OptionsPickerView (library not served): up to three linked wheels
   (second/third lists follow the first/second choice); item texts are the items' toString(). */
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final List<WheelView> wheels;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheels = setUpWheels(3);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items2 = options2Items;
        items3 = options3Items;
        if (options.layoutRes == 0) {
            wheels.get(1).setVisibility(options2Items == null ? WheelView.GONE : WheelView.VISIBLE);
            wheels.get(2).setVisibility(options3Items == null ? WheelView.GONE : WheelView.VISIBLE);
        }
        WheelView first = wheel(0);
        if (first != null) {
            first.setItems(texts(options1Items));
            first.setCurrentItem(options.option1);
            first.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    refreshSecond(0, 0);
                }
            });
        }
        WheelView second = wheel(1);
        if (second != null) {
            second.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    refreshThird(0);
                }
            });
        }
        refreshSecond(options.option2, options.option3);
    }

    private void refreshSecond(int select2, int select3) {
        WheelView second = wheel(1);
        if (second != null) {
            int i1 = current(0);
            second.setItems(items2 != null && i1 < items2.size() ? texts(items2.get(i1)) : null);
            second.setCurrentItem(select2);
        }
        refreshThird(select3);
    }

    private void refreshThird(int select3) {
        WheelView third = wheel(2);
        if (third != null) {
            int i1 = current(0);
            int i2 = current(1);
            List<String> list = null;
            if (items3 != null && i1 < items3.size() && i2 < items3.get(i1).size()) {
                list = texts(items3.get(i1).get(i2));
            }
            third.setItems(list);
            third.setCurrentItem(select3);
        }
    }

    private WheelView wheel(int i) {
        return i < wheels.size() ? wheels.get(i) : null;
    }

    private int current(int i) {
        WheelView wheel = wheel(i);
        return wheel == null ? 0 : wheel.getCurrentItem();
    }

    /**
     * Item text is String.valueOf(item), so a null item shows "null". The library's wheel shows
     * getPickerViewText() for items that implement IPickerViewData.
     */
    private static List<String> texts(List<?> items) {
        List<String> out = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                out.add(String.valueOf(item));
            }
        }
        return out;
    }

    @Override
    public void returnData() {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(current(0), current(1), current(2), clickView);
        }
    }
}
