/*
 * Checks that the OAID lookup on a Robolectric device answers its listener exactly once, with an
 * empty id.
 */
package com.cs.csgamesdk.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OaIdUtilsTest {

    @Test
    public void aDeviceWithoutTheOaidLibraryOrServiceAnswersOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OaIdUtils.initOaid(activity);
        List<String> answers = new ArrayList<>();

        OaIdUtils.initOAID(activity, answers::add);
        // The answer arrives only once the main looper is run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(List.of(""), answers);
    }
}
