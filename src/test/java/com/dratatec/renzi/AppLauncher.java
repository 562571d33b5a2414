package com.dratatec.renzi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import stubserver.StubServer;

/**
 * Not a test (surefire's default includes skip this name): "runs the app" under Robolectric. Starts the
 * backend's stand-in (stubs/server) on the address the app is set to, then the launcher activity named by
 * the manifest, prints its view tree and, where native graphics exist, saves a PNG. Started by RunApp.main
 * (mvn test-compile exec:java).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        StubServer server = StubServer.start(android.net.Uri.parse(context.getString(R.string.server_address)).getPort());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Follows the screens the app starts by itself (splash -> next screen), as a device would.
        for (int i = 0; i < 10; i++) {
            if (activity instanceof com.dratatec.renzi.ui.WelcomeGuideActivity) tapThroughGuide(activity);
            Intent next = waitForNextStarted(activity);
            if (next == null) break;
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextCls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(nextCls, next).setup().get();
            cls = nextCls;
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Launched " + cls.getName() + " (" + context.getApplicationInfo().className + ")");
        dump(activity.getWindow().getDecorView(), "");
        String out = System.getProperty("screenshot", "target/screenshots/launch.png");
        if (Screenshots.nativeGraphicsAvailable()) {
            System.out.println("Screenshot: " + Screenshots.capture(activity, new File(out)).getAbsolutePath());
        } else {
            System.out.println("No screenshot: no Robolectric native graphics for this OS/CPU");
        }
        server.stop();
    }

    /** On the first start the guide shows: page to its last page and tap it, as a new user does. */
    private static void tapThroughGuide(Activity guide) {
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.in_viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick();
        }
    }

    private static Intent waitForNextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return null;
    }

    private static void dump(View v, String indent) {
        String id = v.getId() == View.NO_ID ? "" : " #" + idName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    private static String idName(View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { return String.valueOf(v.getId()); }
    }
}
