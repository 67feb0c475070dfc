/*
 * Checks that reportEvent does not send the reserved "register" event as a custom event, while
 * other event names go through.
 */
package com.cs.csgamesdk.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bytedance.ads.convert.event.ConvertReportHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ToutiaoSDKUtilTest {

    @Test
    public void reservedEventsAreNotSentAgainAsCustomEvents() {
        ToutiaoSDKUtil.initToutiao(Robolectric.buildActivity(Activity.class).setup().get());
        // Cleared after initToutiao so that only the two reportEvent calls below are counted.
        ConvertReportHelper.sentEvents.clear();
        Map<String, Object> params = new HashMap<>();
        params.put("method", "username");

        ToutiaoSDKUtil.reportEvent("register", params);
        ToutiaoSDKUtil.reportEvent("open_shop", params);

        // Of the two calls, only open_shop is recorded.
        assertEquals(List.of("open_shop"), ConvertReportHelper.sentEvents);
    }
}
