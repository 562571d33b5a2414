/*
 * Runs AppLauncher's tests through JUnit, prints each failure's trace, and exits with 0 on success
 * or 1 otherwise.
 */
package com.dratatec.renzi;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** "Run the app" outside the test suite: mvn -q test-compile exec:java */
public final class RunApp {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // NATIVE is set only where a native runtime library exists for this OS and CPU; elsewhere
        // Robolectric keeps its default graphics mode.
        if (Screenshots.nativeGraphicsAvailable()) System.setProperty("robolectric.graphicsMode", "NATIVE");
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
