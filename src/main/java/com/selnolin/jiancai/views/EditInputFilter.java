/*
 * Checks each edit by building the text as it would be after the edit and keeping that text only
 * if it matches MONEY; otherwise the replaced span is returned unchanged, so the edit has no
 * effect.
 */
package com.selnolin.jiancai.views;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入: 只允许数字和一个小数点, 小数最多两位, 整数部分不以多余的0开头(删除总是允许)
 */
public class EditInputFilter implements InputFilter {

    /**
     * Up to nine integer digits with no leading zero, then an optional dot and up to two decimals:
     * "0." and "12.5" pass, "012" and "1.234" fail.
     */
    private static final Pattern MONEY = Pattern.compile("^(0|[1-9]\\d{0,8})(\\.\\d{0,2})?$");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Deletions skip the check, so deleting the 1 of "1.5" leaves ".5".
        if (start == end) {
            return null;
        }
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (MONEY.matcher(result).matches()) {
            return null;
        }
        return dest.subSequence(dstart, dend);
    }
}
