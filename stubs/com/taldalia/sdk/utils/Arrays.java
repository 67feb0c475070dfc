// Stand-in for the TaldaLia channel framework (the host program, not served): array helpers.
package com.taldalia.sdk.utils;

public class Arrays {

    public static boolean contain(String[] array, String value) {
        for (String item : array) {
            if (item.equals(value)) return true;
        }
        return false;
    }
}
