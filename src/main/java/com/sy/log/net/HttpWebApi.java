/*
 * Holds the endpoint URLs for the exception init and error-report calls and picks their host from
 * an environment value. initWebConfiguration sets the host and PackagerManager's effect id, then
 * rebuilds both URLs. Until it runs, both URLs are empty strings.
 */
package com.sy.log.net;

import com.sy.log.common.EnvironmentNum;
import com.sy.log.manager.PackagerManager;

public class HttpWebApi {
    private static String HOST_NAME = "https://developer-api.example";
    public static String WEB_API_HITBUG_INIT = "";
    public static String WEB_API_HITBUG_ERROR_UPLOAD = "";
    public static void initWebConfiguration(EnvironmentNum e){
        // Switching on a null enum throws NullPointerException.
        switch (e){
            case DEV:{
                HOST_NAME = "https://test-developer-api.example";
                PackagerManager.getInstance().setEffectId("1");
            } break;
            case DOMESTIC_PRODUCE:{
                HOST_NAME = "https://developer-api.example";
                PackagerManager.getInstance().setEffectId("76");
            } break;
            case OVERSEA_PRODUCE:{
                HOST_NAME = "https://hw-developer-api.example";
                PackagerManager.getInstance().setEffectId("76");
            } break;
            // Any other environment value keeps the current host and effect id, but both URLs
            // below are still rebuilt from that host.
            default:break;
        }
        // For example, DEV gives the test host followed by "/exception/init".
        WEB_API_HITBUG_INIT = HOST_NAME.concat("/exception/init");
        WEB_API_HITBUG_ERROR_UPLOAD = HOST_NAME.concat("/exception/error-report");
    }
}
