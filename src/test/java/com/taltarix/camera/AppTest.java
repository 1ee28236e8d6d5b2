package com.taltarix.camera;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taltarix.camera.ad.AdNet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.StubServers;

/** Runs the app in Robolectric with the stand-in servers up. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @BeforeClass
    public static void startServers() throws Exception {
        StubServers.start();
    }

    @Before
    public void resetAdState() {
        AdNet.gdInfo = null;
        AdNet.adLimit = true;
    }

    /** Runs the main looper until the condition holds, while requests finish on other threads. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the requests in flight finish. */
    static void settle() {
        long end = System.currentTimeMillis() + 1_000;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
