// Stand-in for the SDK's DecryptUtil: the values in sdk.properties are hidden by the maker and are
// not decoded in this build, so every value reads as absent.
package com.cs.csgamesdk.util;

public class DecryptUtil {

    public static String decrypt(String value) {
        return null;
    }
}
