/*
 * A DateFormat that writes only: format picks a label style from how far the date is from the
 * current day and inserts the result into the caller's pattern. Parsing always returns null.
 */
package com.fenravan.material.util;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 用途：下拉刷新头的“上次更新”时间。按与现在的远近给出 今天 HH:mm / 昨天 HH:mm / M-d HH:mm /
 * yyyy-M-d HH:mm，填入 pattern 的 %s，如 "更新于 %s"
 */
public class DynamicTimeFormatUtil extends DateFormat {
    private final String mPattern;

    public DynamicTimeFormatUtil(String pattern) {
        mPattern = pattern;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // The day-of-year difference only makes sense within one year, so the year check comes
        // first. For example, a date on the last day of the previous year seen on 1 January gives
        // 1 - 365 = -364, but the years differ, so the full-date form is used.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        String fmt;
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            fmt = "yyyy-M-d HH:mm";
        } else if (days == 0) {
            fmt = "'今天' HH:mm";
        } else if (days == 1) {
            fmt = "'昨天' HH:mm";
        } else {
            // Covers every other same-year difference, including negative ones for dates later
            // today or in the future.
            fmt = "M-d HH:mm";
        }
        // mPattern must contain one %s. For example, yesterday at 09:05 with pattern "Updated %s"
        // appends "Updated 昨天 09:05". A new SimpleDateFormat is created on each call.
        return toAppendTo.append(String.format(mPattern, new SimpleDateFormat(fmt, Locale.CHINA).format(date)));
    }

    @Override
    public Date parse(String source, ParsePosition pos) {
        // Parsing is not supported; pos is left untouched.
        return null;
    }
}
