package com.youth.xframe.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Stand-in for XFrame's date helpers, which no registry serves: formats and parses dates. */
public class XDateUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String format(Date date) {
        return format(date, PATTERN);
    }

    public static Date string2Date(String date) {
        try {
            return new SimpleDateFormat(PATTERN).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
