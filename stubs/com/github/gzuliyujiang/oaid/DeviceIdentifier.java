// Stand-in for the gzuliyujiang OAID library (not served): returns the OAID DeviceID last read,
// "" before any.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceIdentifier {
    static volatile String oaid = "";

    public static String getOAID(Context context) {
        return oaid;
    }
}
