package com.sy.log.manager;

import java.util.HashSet;
import java.util.Set;

/**
 * Which answers are worth a log: the init answer names the error codes; with none named every
 * code counts.
 */
public class ScenarioManager {
    private static final Set<Integer> codes = new HashSet<>();

    public static synchronized void setCodes(Set<Integer> newCodes) {
        codes.clear();
        codes.addAll(newCodes);
    }

    public static synchronized boolean isContainCode(int code) {
        return codes.isEmpty() || codes.contains(code);
    }

    /**
     * The url without query or fragment.
     */
    public static String normalizeUrl(String url) {
        if (url == null) return "";
        int cut = url.length();
        int q = url.indexOf('?');
        int h = url.indexOf('#');
        if (q >= 0) cut = q;
        if (h >= 0 && h < cut) cut = h;
        return url.substring(0, cut);
    }

    public static boolean isNormalAndGif(String url) {
        return normalizeUrl(url).toLowerCase().endsWith(".gif");
    }
}
