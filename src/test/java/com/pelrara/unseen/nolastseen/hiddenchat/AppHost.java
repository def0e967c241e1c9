/*
 * Launches the activity that the package manager reports as the launcher, building it from that
 * intent and taking it through setup. It also pumps the main looper in real time so that work
 * finishing on other threads reaches the UI. Tests call launch, then runUntil with a condition
 * they expect to become true.
 */
package com.pelrara.unseen.nolastseen.hiddenchat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the app as Android does, under Robolectric, and runs its main looper. */
public final class AppHost {

    /** The manifest's launcher activity, given the extra show_dialog unless it is null. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(String showDialog) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (showDialog != null) {
            intent.putExtra("show_dialog", showDialog);
        }
        Class<T> launcher = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Runs the main looper (the background tasks post there) until done holds or millis pass. */
    public static boolean runUntil(long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Sleeping gives other threads wall time, while idleFor advances the looper's clock by
            // the same 50 ms; so 10000 ms allows at most about 200 rounds.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checks once more, so a condition met during the last round still counts.
        return done.getAsBoolean();
    }
}
