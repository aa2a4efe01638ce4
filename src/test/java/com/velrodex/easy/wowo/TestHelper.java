package com.velrodex.easy.wowo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velrodex.easy.wowo.server.StandInServer;

import java.util.function.BooleanSupplier;

/** Shared by the tests: the in-process stand-in server, and waiting for answers. */
public final class TestHelper {
    private TestHelper() {
    }

    /** The stand-in server on the ports of config.xml, started on first use, with its state cleared. */
    public static StandInServer server() throws Exception {
        return StandInServer.startInProcess();
    }

    /** Runs the main looper until condition holds (answers arrive from other threads); fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }
}
