package com.ax.ad.cpc.http;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The header fields of an answer, looked up without regard to case.
 */
public class Headers {
    private final Map<String, List<String>> mValues = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public Headers(Map<String, List<String>> fields) {
        for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
            // HttpURLConnection lists the status line under a null key; a TreeMap with a
            // comparator throws on null, so that entry is skipped.
            if (entry.getKey() != null) {
                mValues.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * The value at {@code index} of the field {@code key}, or null when there is none.
     */
    public String getValue(String key, int index) {
        List<String> values = mValues.get(key);
        return values != null && index < values.size() ? values.get(index) : null;
    }
}
