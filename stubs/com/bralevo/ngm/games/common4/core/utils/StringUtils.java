// Stand-in for the maker's common game core: text helpers (CSV lists, monospace digits).
package com.bralevo.ngm.games.common4.core.utils;

import com.bralevo.utils.Converter;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    public static class StringConverter {
        public static final Converter<String, Integer> TO_INT = new Converter<String, Integer>() {
            @Override
            public Integer convert(String value) {
                return Integer.valueOf(value);
            }
        };
    }

    public static String listToCSV(List<?> list) {
        StringBuilder sb = new StringBuilder();
        for (Object o : list) {
            sb.append(sb.length() > 0 ? "," : "").append(o);
        }
        return sb.toString();
    }

    // null when the text is null or a value does not convert (the converter throws or gives null).
    public static <T> List<T> csvToList(String csv, Converter<String, T> converter) {
        if (csv == null) {
            return null;
        }
        List<T> out = new ArrayList<T>();
        if (csv.trim().isEmpty()) {
            return out;
        }
        for (String part : csv.split(",")) {
            try {
                T value = converter.convert(part.trim());
                if (value == null) {
                    return null;
                }
                out.add(value);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return out;
    }

    // Spaces become figure spaces (U+2007, as wide as a digit), so amounts keep their width.
    public static String monospace(String text) {
        return text.replace(' ', '\u2007');
    }
}
