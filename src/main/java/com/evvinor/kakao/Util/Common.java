package com.evvinor.kakao.Util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens and the analyzer.
 */
public class Common {
    public static final int ORDERBY_DESC = 1;

    public static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A day given as "yyyy-MM-dd" (the date pickers) or as "yyyy년 M월 d일" (the analyzer); text after
     * the day is ignored.
     */
    private static Date parseDay(String date) throws ParseException {
        String pattern = date.contains("년") ? "yyyy년 M월 d일" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.KOREA).parse(date.trim());
    }

    /**
     * True when date is a day before target. Text that is no day gives false.
     */
    public static boolean isDateBefore(String date, String target) {
        try {
            return parseDay(date).before(parseDay(target));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /**
     * True when date is a day after target. Text that is no day gives false.
     */
    public static boolean isDateAfter(String date, String target) {
        try {
            return parseDay(date).after(parseDay(target));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /**
     * Milliseconds of a message time such as "2015년 10월 7일 오전 9:05", or 0 for null or text that
     * is no such time.
     */
    public static long getTimeMillis(String dateTime) {
        if (dateTime == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy년 M월 d일 a h:mm", Locale.KOREA).parse(dateTime.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * The map's keys ordered by their values, highest first for ORDERBY_DESC, else lowest first. A
     * null map gives an empty list.
     */
    public static <K, V extends Comparable<? super V>> List<K> sortByValue(Map<K, V> map, int order) {
        List<K> keys = new ArrayList<>();
        if (map == null) {
            return keys;
        }
        keys.addAll(map.keySet());
        Collections.sort(keys, (a, b) -> order == ORDERBY_DESC
                ? map.get(b).compareTo(map.get(a))
                : map.get(a).compareTo(map.get(b)));
        return keys;
    }

    /**
     * The first part of text that regex finds, or "" when there is none.
     */
    public static String extractPattern(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getCurrentDateTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.KOREA).format(new Date());
    }
}
