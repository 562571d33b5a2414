package com.dratatec.renzi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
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
import org.robolectric.shadows.ShadowEnvironment;
import stubserver.Store;
import stubserver.StubServer;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import com.dratatec.renzi.util.StringUtils;

/** Base of the tests: the backend's stand-in on the app's server address, and waiting helpers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    protected StubServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // External storage mounted, as on a device: libraries (Aria's crash log) then write under the
        // app's own folders and not into the working directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Static state of the app outlives one test in Robolectric's class loader: start each test clean.
        resetStatics(Class.forName("com.dratatec.renzi.app.AppConfig"));
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // FileProvider keeps the storage roots it resolved in a static cache; each test has its own.
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        int port = Uri.parse(context.getString(R.string.server_address)).getPort();
        // Another test run on this machine may hold the port for a moment: wait for it.
        for (long deadline = System.currentTimeMillis() + 300_000; server == null; ) {
            try {
                server = StubServer.start(port);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > deadline) throw e;
                Thread.sleep(200);
            }
        }
    }

    @After
    public void stopServer() throws Exception {
        // The app's own threads that wait (countdowns, delayed read marks) are woken now, so that what
        // they post runs in this test and not in the next one's looper, server and event bus.
        for (int round = 0; round < 100 && wakeAppThreads(); round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Calls still in flight would otherwise reach the next test's server (and its event bus).
        Field retrofit = RetrofitClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit2.Retrofit r = (retrofit2.Retrofit) retrofit.get(null);
        if (r != null) {
            okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) r.callFactory();
            client.dispatcher().cancelAll();
            for (long end = System.currentTimeMillis() + 2000; client.dispatcher().runningCallsCount() > 0
                    && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
            client.connectionPool().evictAll();
            retrofit.set(null, null);
        }
        server.stop();
    }

    private static boolean wakeAppThreads() {
        boolean any = false;
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread() || e.getKey().getState() != Thread.State.TIMED_WAITING) continue;
            for (StackTraceElement frame : e.getValue()) {
                if (frame.getClassName().startsWith("com.dratatec.renzi.ui.")) {
                    e.getKey().interrupt();
                    any = true;
                    break;
                }
            }
        }
        return any;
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

    /** Runs the main looper and waits (up to 30 s) until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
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

    /** Waits for a start of the given screen; starts of others (all activities share one list) are passed over. */
    protected static Intent nextStarted(Activity from, Class<? extends Activity> wanted) {
        Intent[] found = new Intent[1];
        waitUntil("a start of " + wanted.getSimpleName(), () -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && wanted.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Waits until the screen's own load is done (its loading view gone), as a user waits for the list
     * before changing it: a load still in flight would else answer after the reload a change makes.
     */
    protected static <T extends Activity> T loaded(T screen) {
        waitUntil(screen.getClass().getSimpleName() + " loaded",
                () -> screen.findViewById(R.id.title_progrsss_bar_view).getVisibility() == View.GONE);
        return screen;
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

    /** Taps the view and lets the screen handle the tap. */
    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        waitUntil("click handled", () -> true);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Taps a row of the screen's pull-to-refresh list. */
    protected static void tapRow(Activity a, int position) {
        tapRow(((SwipeAnimRefreshRecyclerView) a.findViewById(R.id.swipe_refresh_view)).getRecyclerView(), position);
    }

    protected static void tapRow(RecyclerView list, int position) {
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitUntil("tap handled", () -> true);
    }

    /** The screen opened for a result has finished: its result goes back to the screen that asked. */
    protected static void returnResult(Activity caller, Activity opened) {
        waitUntil(opened.getClass().getSimpleName() + " finished", opened::isFinishing);
        shadowOf(caller).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        waitUntil("result handled", () -> true);
    }

    /** The first view of the type in the tree. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A registered member, as registering makes one (the password kept md5-hashed, as the app sends it). */
    protected Store.Member seedMember(String phone, String password, String name) {
        Store.Member m = new Store.Member();
        m.phone = phone;
        m.password = StringUtils.md5(password);
        m.userName = name;
        server.store.members.add(m);
        return m;
    }

    /** A company with the member as its manager, whose profile is complete (a department and a post). */
    protected Store.Company seedCompany(Store.Member manager, String name) {
        Store.Company c = new Store.Company();
        c.name = name;
        c.invitationCode = String.valueOf(100000 + server.store.companies.size());
        server.store.companies.add(c);
        Store.Department d = new Store.Department();
        d.companyId = c.id;
        d.name = "总经办";
        server.store.departments.add(d);
        Store.Post p = new Store.Post();
        p.companyId = c.id;
        p.name = "经理";
        server.store.posts.add(p);
        seedEmployee(manager, c, d, p).manager = true;
        return c;
    }

    /** The member as a member (not pending) of the company, in the given department and post. */
    protected Store.Employee seedEmployee(Store.Member m, Store.Company c, Store.Department d, Store.Post p) {
        Store.Employee e = new Store.Employee();
        e.memberId = m.id;
        e.companyId = c.id;
        e.name = m.userName;
        e.departmentId = d == null ? null : d.id;
        e.postId = p == null ? null : p.id;
        server.store.employees.add(e);
        return e;
    }

    /** What the app keeps after a login (phone and password), so that the next start logs in by itself. */
    protected void rememberLogin(String phone, String password) {
        PrefsUtil.put(context, "isFirstOpen", false);
        PrefsUtil.put(context, "LOGIN_PHONE", phone);
        PrefsUtil.put(context, "LOGIN_PASSWORD", password);
    }

    /** The launcher activity's intent, as the home screen sends it. */
    protected Intent launcherIntent() {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }
}
