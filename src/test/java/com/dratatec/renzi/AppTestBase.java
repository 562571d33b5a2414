package com.dratatec.renzi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubserver.StubServer;

/** Base of the tests: the backend's stand-in on the app's server address, and waiting helpers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
  protected StubServer server;
  protected Context context;

  @Before
  public void startServer() throws Exception {
    context = RuntimeEnvironment.getApplication();
    // Static state of the app outlives one test in Robolectric's class loader: start each test clean.
    resetStatics(Class.forName("com.dratatec.renzi.app.AppConfig"));
    Field bus = EventBus.class.getDeclaredField("defaultInstance");
    bus.setAccessible(true);
    bus.set(null, null);
    server = StubServer.start(Uri.parse(context.getString(R.string.server_address)).getPort());
  }

  @After
  public void stopServer() {
    server.stop();
  }

  private static void resetStatics(Class<?> type) throws IllegalAccessException {
    for (Field f : type.getDeclaredFields()) {
      if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
      f.setAccessible(true);
      Class<?> t = f.getType();
      f.set(null, !t.isPrimitive() ? null : t == boolean.class ? (Object) false : t == double.class ? (Object) 0d
          : t == float.class ? (Object) 0f : t == long.class ? (Object) 0L : (Object) 0);
    }
  }

  /** Runs the main looper and waits (up to 10 s) until the condition holds. */
  protected static void waitUntil(String what, BooleanSupplier condition) {
    long deadline = System.currentTimeMillis() + 10_000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) return;
      if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** Waits for the next activity that the given one starts and returns its intent. */
  protected static Intent nextStarted(Activity from) {
    Intent[] found = new Intent[1];
    waitUntil("an activity started by " + from.getClass().getSimpleName(), () -> {
      found[0] = shadowOf(from).getNextStartedActivity();
      return found[0] != null;
    });
    return found[0];
  }

  /** Creates, starts and resumes the activity that the intent names, as the system would. */
  @SuppressWarnings("unchecked")
  protected static <T extends Activity> T launch(Intent intent) {
    try {
      Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
      T activity = Robolectric.buildActivity(cls, intent).setup().get();
      shadowOf(Looper.getMainLooper()).idle();
      return activity;
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /** The launcher activity's intent, as the home screen sends it. */
  protected Intent launcherIntent() {
    return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
  }
}
