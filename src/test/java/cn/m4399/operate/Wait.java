package cn.m4399.operate;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper's posted work until a condition holds: server answers come through it. */
public final class Wait {
    private Wait() {}

    /** Gives up after a minute or more: a loaded machine may be slow, and only a broken job waits that long. */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
