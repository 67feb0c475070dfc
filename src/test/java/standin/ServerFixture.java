package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server, points sdk.server at it and gives the game the settings its manifest
 * would carry for that server.
 */
public final class ServerFixture {
    public static final String APP_KEY = "test-app-key";

    public static StandInServer start(Context context) throws Exception {
        StandInServer server = new StandInServer(false, 1, APP_KEY);
        System.setProperty("sdk.server", server.start(0));
        metaData(context).putString("rsa_public_key", server.publicKey());
        metaData(context).putString("app_key", APP_KEY);
        return server;
    }

    public static void stop(StandInServer server) {
        System.clearProperty("sdk.server");
        server.stop();
    }

    /**
     * The game's manifest meta-data.
     */
    public static Bundle metaData(Context context) {
        ApplicationInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        if (info.metaData == null) info.metaData = new Bundle();
        return info.metaData;
    }

    /**
     * Runs the main looper, with its clock, until done holds or ten seconds have passed.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
