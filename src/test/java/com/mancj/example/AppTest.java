/*
 * Sets up every UI test: the frame clock is paused and a back-end server is started before each
 * test, then stopped after it. Static helpers advance the main looper in 50 ms steps, poll
 * conditions with a timeout, pop started intents and search captured logs, so subclasses drive
 * screens without real waiting.
 */
package com.mancj.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import stub.backend.BackendServer;

/** Runs each test against the back-end stand-in, with frames one vsync apart as on a device. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // The main screen's app bar listener asks for a new layout on every frame: without a frame
        // clock the looper would never run out of work.
        ShadowChoreographer.setPaused(true);
        backend = BackendServer.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Lets 50 ms pass on the main looper, and a little real time for the network threads. */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            // The sleep gives background network threads real time to post their results before
            // the next idle.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Polls the condition and advances frames between tries. It fails with the given label after
     * 10 s of wall time, so a condition that never holds ends the test instead of hanging it.
     */
    static void waitUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            frames();
        }
    }

    static Intent nextStartedActivity() {
        // Removes and returns the oldest start that has not been read yet, or null when none is
        // left, so each call uses up one start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Back brings the main screen below to the top again instead of starting a new one. */
    static void assertBackToMainScreen(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        int reuse = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // Both flags must be set. Other flags may be present too, which is why the flags are
        // masked first.
        assertEquals("flags", reuse, intent.getFlags() & reuse);
    }

    static boolean logged(String text) {
        // Matches any log message captured so far in the current test, from any tag.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }
}
