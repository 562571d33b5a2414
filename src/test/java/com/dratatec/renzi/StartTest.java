/*
 * Launches the app's launcher activity under Robolectric, reads the intent it starts and launches
 * that intent in turn. The tests cover three starts: a first run through the guide, a later run
 * that stores the server's dictionaries, and a later run with the server stopped. launch,
 * nextStarted, waitUntil, context and server come from AppTestBase.
 */
package com.dratatec.renzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.dratatec.renzi.app.APP;
import com.dratatec.renzi.greendao.bean.CompanyIndustry;
import com.dratatec.renzi.greendao.bean.CompanyScale;
import com.dratatec.renzi.greendao.bean.Region;
import com.dratatec.renzi.ui.LoginActivity;
import com.dratatec.renzi.ui.WelcomeGuideActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The program's start: first-run guide, dictionaries, login screen. */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsTheGuideAndItsLastPageOpensLogin() {
        Activity start = launch(launcherIntent());
        Intent guideIntent = nextStarted(start);
        assertEquals(WelcomeGuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        WelcomeGuideActivity guide = launch(guideIntent);
        ViewPager pager = guide.findViewById(R.id.in_viewpager);
        // Jumps straight to the last page with no scroll animation; the wait below expects index
        // 3, so the guide is taken to have four pages.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        waitUntil("last page", () -> pager.getCurrentItem() == 3);
        View lastPage = null;
        // The test takes the page child with a click listener as the last page; if no child has
        // one, lastPage stays null and the click throws NullPointerException.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) lastPage = pager.getChildAt(i);
        }
        lastPage.performClick();

        Intent loginIntent = nextStarted(guide);
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        // Finishing the guide must have stored isFirstOpen as false; the default of true makes a
        // missing key fail this check.
        assertFalse((Boolean) PrefsUtil.get(context, "isFirstOpen", true));
        LoginActivity login = launch(loginIntent);
        assertEquals(View.VISIBLE, login.findViewById(R.id.edt_phone).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.edt_password).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_logon).getVisibility());
    }

    @Test
    public void laterStartStoresTheServersDictionariesAndOpensLogin() {
        // With the first run marked done, the start skips the guide and goes straight to login.
        PrefsUtil.put(context, "isFirstOpen", false);
        Activity start = launch(launcherIntent());
        Intent next = nextStarted(start);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Polls until all three tables reach the expected counts, because the dictionaries are
        // stored after the login screen has already been started.
        waitUntil("dictionaries stored", () -> APP.getDaoSession().loadAll(CompanyIndustry.class).size() == 6
                && APP.getDaoSession().loadAll(CompanyScale.class).size() == 4
                && APP.getDaoSession().loadAll(Region.class).size() == 9);
        boolean hasChild = false;
        // Checks that the region tree kept its parent links: 南山区 must be stored under parent code
        // 440300, and |= keeps any match found.
        for (Region r : APP.getDaoSession().loadAll(Region.class)) {
            hasChild |= "南山区".equals(r.getName()) && "440300".equals(r.getParentCode());
        }
        assertTrue(hasChild);
    }

    @Test
    public void laterStartWithTheServerUnreachableOpensOnlyLogin() {
        rememberLogin("13800000001", "abc123");
        server.stop();
        Activity start = launch(launcherIntent());
        List<String> opened = new ArrayList<>();
        // A one-element array lets the lambda change the deadline; MAX_VALUE means the quiet
        // window has not started yet.
        long[] quietUntil = {Long.MAX_VALUE};
        // The login's and the dictionaries' calls all fail at once; then two more seconds for any other screen.
        waitUntil("the start's screens", () -> {
            for (Intent i; (i = shadowOf(start).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) opened.add(i.getComponent().getClassName()); // not the permission request
            }
            // The two-second window starts once a screen has opened and a toast has appeared, and
            // it is set only once.
            if (quietUntil[0] == Long.MAX_VALUE && !opened.isEmpty() && ShadowToast.shownToastCount() > 0) {
                quietUntil[0] = System.currentTimeMillis() + 2000;
            }
            return System.currentTimeMillis() > quietUntil[0];
        });
        // Only login may open; any other screen started in the window would add an entry and fail
        // this check.
        assertEquals(List.of(LoginActivity.class.getName()), opened);
        assertEquals("连接异常请检查是否已打开网络连接", ShadowToast.getTextOfLatestToast());
    }
}
