/*
 * Drives the app's announcement and comment screens end to end under Robolectric, against a stub
 * server whose Store the tests fill directly and inspect afterwards. Each test seeds departments,
 * members, columns, announcements or comments, then logs in through start. It opens screens by
 * clicking and launching the intent each one started, and hands child results back with giveBack.
 * Lists are measured and laid out by hand before their rows are read, since only laid-out rows are
 * children. The boss and company made in seed before every test are shared by all helpers:
 * department, column and announcement attach to that company, and the boss's phone is the manager
 * login.
 */
package com.dratatec.renzi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.dratatec.renzi.ui.AnnouncementActivity;
import com.dratatec.renzi.ui.AnnouncementDetailActivity;
import com.dratatec.renzi.ui.MainTabActivity;
import com.dratatec.renzi.ui.PostAnnouncementActivity;
import com.dratatec.renzi.ui.adapter.recyclerview.wrapper.HeadAndFootWrapper;
import com.dratatec.renzi.ui.fragment.AddressListFragment;
import com.dratatec.renzi.ui.fragment.ApplyFragment;
import com.dratatec.renzi.ui.fragment.MineFragment;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import com.dratatec.renzi.ui.widget.tree.Node;
import com.liulishuo.filedownloader.services.FileDownloadService;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;

/** Announcements (browse, filter, search, read, post, columns, share) and comments. */
public class AnnouncementTest extends AppTestBase {

    /** Starts the app for a member who logged in before; returns the main screen. */
    private MainTabActivity start(String phone) {
        // Granted before launch so the shadow application reports these permissions as held when
        // the app checks them.
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The password matches the one every member in this class is seeded with, in seed and
        // member.
        rememberLogin(phone, "abc123");
        Activity start = launch(launcherIntent());
        // The launcher screen starts one activity, launched here as the main tab screen; any other
        // first screen would fail the cast to MainTabActivity.
        return launch(nextStarted(start));
    }

    /** From the launcher to the announcement list: the Apply tab's 公告 tile. */
    private AnnouncementActivity openAnnouncements(String phone) {
        MainTabActivity main = start(phone);
        // The page under tab3 must be an ApplyFragment, whose grid is expected to show exactly
        // three tiles.
        View page = tab(main, R.id.tab3, ApplyFragment.class);
        GridView grid = page.findViewById(R.id.myApp_grid);
        waitUntil("apps", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            // Tiles are built through the adapter rather than read as children, because the grid
            // is never laid out; only the tile whose name reads 公告 is clicked.
            View tile = grid.getAdapter().getView(i, null, grid);
            if (((TextView) tile.findViewById(R.id.item_tv_applay_name)).getText().toString().equals("公告")) {
                grid.performItemClick(tile, i, i);
            }
        }
        // The click starts the announcement list from the main activity, so the started intent is
        // read from main, not from the fragment.
        return loaded(launch(nextStarted(main)));
    }

    /** Hands the result the child screen set back to the screen that started it. */
    private static void giveBack(Activity from, Intent started, Activity child) {
        // Call only after the child has set its result, for example after its confirm button; the
        // parent's onActivityResult then runs with that code and intent.
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** A list of the screen, laid out; swipe_refresh_view gives its inner list. */
    private static RecyclerView list(Activity a, int id) {
        return list(a.getWindow().getDecorView(), id);
    }

    private static RecyclerView list(View root, int id) {
        View found = root.findViewById(id);
        // Any id other than the refresh widget must name a RecyclerView itself, or the cast throws
        // ClassCastException.
        RecyclerView view = found instanceof SwipeAnimRefreshRecyclerView
                ? ((SwipeAnimRefreshRecyclerView) found).getRecyclerView() : (RecyclerView) found;
        // An unspecified measure and a 1000 by 10000 layout make the list bind its rows as
        // children. getChildCount counts only those, so a page of 20 or 25 short rows is fully
        // present.
        view.measure(0, 0);
        view.layout(0, 0, 1000, 10000);
        return view;
    }

    /** Lets 30 ms of delayed work on the main thread run; true. */
    private static boolean later() {
        // Returns true so it can open a waitUntil condition joined by &&, advancing the clock on
        // every check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        return true;
    }

    /** Opens a tab of the main screen and returns its page. */
    private static View tab(MainTabActivity main, int tab, Class<? extends Fragment> page) {
        main.findViewById(tab).performClick();
        // Idling commits the fragment switch before the fragment manager is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The first fragment of the requested class wins; if there is none, an AssertionError
        // naming the class is thrown.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    /** The row of a list whose tv_name (or tv_content) reads the text; null when there is none. */
    private static View row(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_name);
            // tv_content is read only for a row without tv_name, so a row whose tv_name differs is
            // never matched by its content.
            if (name == null) name = rows.getChildAt(i).findViewById(R.id.tv_content);
            if (name != null && text.equals(name.getText().toString())) return rows.getChildAt(i);
        }
        return null;
    }

    /** Types a name into AddAndModifyActivity (opened from the screen) and hands it back. */
    private static void enterName(Activity from, String name) {
        // The screen must already have started the edit activity; the name is typed and confirmed
        // before the result goes back.
        Intent started = nextStarted(from);
        Activity edit = launch(started);
        ((TextView) edit.findViewById(R.id.edt_content)).setText(name);
        edit.findViewById(R.id.btn_determine).performClick();
        giveBack(from, started, edit);
    }

    private static void tapInLatestDialog(int id) {
        // The latest dialog is the one most recently made, so two calls in a row reach a dialog
        // and then the dialog its button opened, as with delete and confirm.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Binds the downloader's service as the system would (Robolectric starts no services itself). */
    private void downloadService() {
        // The service's binder is registered for its component, so a bindService call for that
        // component connects to this instance.
        Service service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf((Application) context).setComponentNameAndServiceForBindService(
                new ComponentName(context, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
    }

    /**
     * Both are made afresh by seed before each test.
     */
    private Store.Member boss;
    private Store.Company company;

    private Store.Department department(String name) {
        Store.Department d = new Store.Department();
        d.companyId = company.id;
        d.name = name;
        server.store.departments.add(d);
        return d;
    }

    private Store.Member member(String phone, String name, Store.Department d) {
        // Every member joins the company under the store's first post, so the store must hold at
        // least one post.
        Store.Member m = seedMember(phone, "abc123", name);
        seedEmployee(m, company, d, server.store.posts.get(0));
        return m;
    }

    private Store.AnnouncementType column(String name) {
        Store.AnnouncementType t = new Store.AnnouncementType();
        t.companyId = company.id;
        t.name = name;
        server.store.announcementTypes.add(t);
        return t;
    }

    /** An uploaded file; returns its guid. */
    private String file(String extension, byte[] bytes) {
        Store.FileRecord f = new Store.FileRecord();
        // The key is the guid the new record already carries plus the extension, so a jpg and a
        // pdf record never share a key.
        f.key = f.guid + extension;
        server.store.fileRecords.add(f);
        // Tests reach the bytes in two steps, files.get(fileGuids.get(guid)), so both maps must be
        // filled.
        server.store.fileGuids.put(f.guid, f.key);
        server.store.files.put(f.key, bytes);
        return f.guid;
    }

    /** An announcement the boss posted to the departments (none: to everyone). */
    private Store.Announcement announcement(String title, Store.AnnouncementType type, Store.Department... to) {
        Store.Announcement a = new Store.Announcement();
        a.companyId = company.id;
        // The sender is the store's first employee.
        a.senderId = server.store.employees.get(0).id;
        a.title = title;
        // The content is the title plus a fixed suffix; the detail and share tests compare screen
        // text against this field.
        a.content = title + "：请大家准时参加";
        a.flag = "重要";
        a.typeId = type.id;
        a.typeName = type.name;
        // With departments, receiverType is 1 and there is one receivers entry per department.
        // With none, it is -1 and there is a single 全体成员 entry.
        a.receiverType = to.length == 0 ? -1 : 1;
        for (Store.Department d : to) a.receivers.put(d.id, d.name);
        if (to.length == 0) a.receivers.put("00000000-0000-0000-0000-000000000000", "全体成员");
        a.creationTime = "2024-05-06 09:30:00";
        server.store.announcements.add(a);
        return a;
    }

    @Before
    public void seed() {
        // The boss's phone 13800000001 is the manager login used by the posting and column tests.
        boss = seedMember("13800000001", "abc123", "王总");
        company = seedCompany(boss, "测试公司");
    }

    /** The manager's new announcement, in the one column there is, titled and written. */
    private PostAnnouncementActivity newAnnouncementInTheColumn() {
        AnnouncementActivity announcements = openAnnouncements("13800000001");
        announcements.findViewById(R.id.float_button).performClick();
        PostAnnouncementActivity post = launch(nextStarted(announcements));

        post.findViewById(R.id.tv_name2).performClick();
        Intent columnIntent = nextStarted(post);
        Activity columns = launch(columnIntent);
        // Exactly one column must exist for this helper; its row is chosen before the result goes
        // back to the post screen.
        waitUntil("columns", () -> list(columns, R.id.recycler_view).getChildCount() == 1);
        list(columns, R.id.recycler_view).getChildAt(0).performClick();
        giveBack(post, columnIntent, columns);

        ((TextView) post.findViewById(R.id.edt_title)).setText("年会通知");
        ((TextView) post.findViewById(R.id.edt_content)).setText("周五晚上年会");
        return post;
    }

    /** The user taps 发布 until the uploads are done (before that the screen asks to wait). */
    private static void releaseUntilPosted(PostAnnouncementActivity post) {
        waitUntil("posted", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // A showing dialog is the wait prompt, so no tap is made while it is up; once the
            // screen is finishing, the loop stops tapping.
            if (!post.isFinishing() && (d == null || !d.isShowing())) {
                post.findViewById(R.id.btn_release).performClick();
            }
            return post.isFinishing();
        });
    }

    @Test
    public void managerPostsWithColumnLabelReceiversPhotoAndDocument() throws Exception {
        Store.Department sales = department("市场部");
        column("通知");
        File photo = new File(context.getCacheDir(), "photo.jpg");
        File doc = new File(context.getCacheDir(), "制度.pdf");
        // 2048 bytes gives the size of 2 asserted for the photo, while the 3-byte document gives
        // 0.
        byte[] pixels = new byte[2048];
        Files.write(photo.toPath(), pixels);
        Files.write(doc.toPath(), "pdf".getBytes());

        PostAnnouncementActivity post = newAnnouncementInTheColumn();
        // After this tap on the first row, the flag asserted below reads 重要,紧急 rather than 重要
        // alone.
        list(post, R.id.recycler_view).getChildAt(0).performClick();

        post.findViewById(R.id.tv_receiver).performClick();
        Intent receiverIntent = nextStarted(post);
        // The receivers screen opens the departments screen; results go back innermost first,
        // departments to receivers, then receivers to post.
        Activity receivers = launch(receiverIntent);
        receivers.findViewById(R.id.lay_department).performClick();
        Intent departmentIntent = nextStarted(receivers);
        Activity departments = launch(departmentIntent);
        ListView tree = departments.findViewById(R.id.id_tree);
        // The tree must show two nodes, and only the one named 市场部 is clicked.
        waitUntil("departments", () -> tree.getAdapter() != null && tree.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            if ("市场部".equals(((Node) tree.getAdapter().getItem(i)).getName())) tree.performItemClick(null, i, i);
        }
        departments.findViewById(R.id.btn_sure).performClick();
        giveBack(receivers, departmentIntent, departments);
        giveBack(post, receiverIntent, receivers);

        // The first cell of the photo list opens the picker, which answers with the photo's file
        // Uri.
        list(post, R.id.recycler_view_add_photo).getChildAt(0).findViewById(R.id.lay_title).performClick();
        Intent picker = shadowOf(post).getNextStartedActivityForResult().intent;
        shadowOf(post).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        post.findViewById(R.id.tv_add_attachment).performClick();
        Intent filePicker = shadowOf(post).getNextStartedActivityForResult().intent;
        // The document picker answers with a list of paths under SELECTED_DOCS.
        shadowOf(post).receiveResult(filePicker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("SELECTED_DOCS", new ArrayList<>(Arrays.asList(doc.getPath()))));

        releaseUntilPosted(post);
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        // No announcement was seeded, so index 0 is the one just posted.
        Store.Announcement a = server.store.announcements.get(0);
        assertEquals("年会通知", a.title);
        assertEquals("重要,紧急", a.flag);
        assertEquals("通知", a.typeName);
        assertEquals(1, a.receiverType);
        assertEquals("市场部", a.receivers.get(sales.id));
        assertEquals(2, a.files.size());
        // Files keep the order they were attached in: photo first, document second.
        assertArrayEquals(pixels, server.store.files.get(server.store.fileGuids.get(a.files.get(0))));
        assertArrayEquals("pdf".getBytes(), server.store.files.get(server.store.fileGuids.get(a.files.get(1))));
        // The app records each upload with the server (name, size in KB) for the poster.
        Store.FileRecord image = server.store.uploadedFile(a.files.get(0));
        Store.FileRecord document = server.store.uploadedFile(a.files.get(1));
        // The owner is set by a call that comes after the upload, so it is waited for.
        waitUntil("files recorded", () -> image.ownerId != null && document.ownerId != null);
        // The photo is recorded by its full path, the document by its file name alone.
        assertEquals(photo.getPath(), image.name);
        assertEquals(2, image.size);
        assertEquals("制度.pdf", document.name);
        assertEquals(0, document.size);
        assertEquals(boss.id, image.ownerId);
        assertEquals(boss.id, document.ownerId);
        assertFalse(ShadowToast.showedToast("服务器异常，请稍后再试"));
    }

    @Test
    public void receiverFiltersSearchesAndReadsWithPhotoAndAttachment() throws Exception {
        Store.Department sales = department("市场部");
        // 李四 belongs to 市场部, so he receives both the department announcement and the one sent to
        // everyone.
        Store.Member li = member("13800000002", "李四", sales);
        Store.Announcement party = announcement("年会通知", column("通知"), sales);
        party.files.add(file(".jpg", new byte[]{1, 2, 3}));
        party.files.add(file(".pdf", "pdf".getBytes()));
        announcement("考勤制度", column("制度"));

        AnnouncementActivity announcements = openAnnouncements("13800000002");
        // Both announcements are listed before the column filter is applied.
        waitUntil("both listed", () -> list(announcements, R.id.swipe_refresh_view).getChildCount() == 2);
        announcements.findViewById(R.id.title_right1).performClick();
        // Held in an array so the condition below can swap in a reopened popup.
        PopupWindow[] columns = {shadowOf((Application) context).getLatestPopupWindow()};
        waitUntil("columns listed", () -> {
            RecyclerView rows = columns[0].getContentView().findViewById(R.id.recycler_view);
            // The popup's list is never laid out on its own; a 400 by 1000 layout makes its rows
            // children.
            rows.measure(0, 0);
            rows.layout(0, 0, 400, 1000);
            if (rows.getChildCount() > 1) return true;
            // The columns came after the list: the user opens the popup again.
            columns[0].dismiss();
            announcements.findViewById(R.id.title_right1).performClick();
            columns[0] = shadowOf((Application) context).getLatestPopupWindow();
            return false;
        });
        RecyclerView columnRows = columns[0].getContentView().findViewById(R.id.recycler_view);
        // Row 1, not row 0, reads 通知, the first column created.
        assertEquals("通知", text(columnRows.getChildAt(1), R.id.tv_name));
        columnRows.getChildAt(1).performClick();
        // The filter leaves only 年会通知, which is still the first row when the list is tapped later.
        waitUntil("filtered", () -> list(announcements, R.id.swipe_refresh_view).getChildCount() == 1);
        assertEquals("年会通知", text(list(announcements, R.id.swipe_refresh_view).getChildAt(0), R.id.tv_content));

        announcements.findViewById(R.id.title_right2).performClick();
        Activity search = launch(nextStarted(announcements));
        TextView word = search.findViewById(R.id.edt_search);
        word.setText("考勤");
        // The enter key reaches the field only while it is the focused view; it starts the search
        // for 考勤.
        shadowOf(search).setCurrentFocus(word);
        word.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitUntil("found", () -> list(search, R.id.swipe_refresh_view).getChildCount() == 1);
        assertEquals("考勤制度", text(list(search, R.id.swipe_refresh_view).getChildAt(0), R.id.tv_content));

        // Bound before the detail opens, so the attachment download below has its service.
        downloadService();
        list(announcements, R.id.swipe_refresh_view).getChildAt(0).performClick();
        Activity detail = launch(nextStarted(announcements));
        // Opening the detail records 李四's employee id, not his member id, as a reader.
        waitUntil("read mark", () -> party.readBy.contains(server.store.employeeOf(li).id));
        // One row each: the jpg in the photo list and the pdf in the attachments.
        waitUntil("detail", () -> list(detail, R.id.recycler_view_attachment).getChildCount() == 1
                && list(detail, R.id.recycler_photo).getChildCount() == 1);
        assertEquals("年会通知", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(party.content, ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("重要", ((TextView) ((ViewGroup) detail.findViewById(R.id.tag_view_label)).getChildAt(0)).getText());
        assertEquals("通知", ((TextView) ((ViewGroup) detail.findViewById(R.id.tag_view_label)).getChildAt(1)).getText());
        assertEquals("市场部", ((TextView) ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.tag_view_head)).getChildAt(0)).getChildAt(0)).getText());

        list(detail, R.id.recycler_photo).getChildAt(0).findViewById(R.id.img).performClick();
        Intent viewer = nextStarted(detail);
        // The viewer URL carries the photo's stored key.
        assertTrue(viewer.getStringExtra("url").contains(server.store.fileGuids.get(party.files.get(0))));
        launch(viewer);

        list(detail, R.id.recycler_view_attachment).getChildAt(0).findViewById(R.id.iv_cancel).performClick();
        // The pdf is saved under ohr/ in external storage by its key; a length of three bytes
        // marks the download as complete.
        File saved = new File(Environment.getExternalStorageDirectory(), "ohr/" + server.store.fileGuids.get(party.files.get(1)));
        waitUntil("downloaded", () -> saved.exists() && saved.length() == 3);
        // Tapping is repeated until a view intent typed application/pdf comes out, since the first
        // tap need not produce it.
        waitUntil("open", () -> {
            later(); // the downloader hands its news to the main thread in timed batches
            list(detail, R.id.recycler_view_attachment).getChildAt(0).findViewById(R.id.tv_name).performClick();
            Intent open = shadowOf(detail).getNextStartedActivity();
            return open != null && "application/pdf".equals(open.getType()) && Intent.ACTION_VIEW.equals(open.getAction());
        });
    }

    @Test
    public void managerAddsRenamesDeletesColumnsAndChoosesOneWhenPosting() {
        // Store index 0 is 通知 and index 1 is 旧栏目; the rename and delete checks below rely on that
        // order.
        column("通知");
        column("旧栏目");
        AnnouncementActivity announcements = openAnnouncements("13800000001");
        announcements.findViewById(R.id.float_button).performClick();
        PostAnnouncementActivity post = launch(nextStarted(announcements));
        post.findViewById(R.id.tv_name2).performClick();
        Intent selectIntent = nextStarted(post);
        Activity select = launch(selectIntent);
        waitUntil("columns", () -> list(select, R.id.recycler_view).getChildCount() == 2);
        // title_right opens the column manager, whose result later makes the select screen reload.
        select.findViewById(R.id.title_right).performClick();
        Intent managerIntent = nextStarted(select);
        Activity manager = launch(managerIntent);
        waitUntil("columns to manage", () -> list(manager, R.id.recycler_view).getChildCount() == 2);

        manager.findViewById(R.id.title_right1).performClick();
        // 活动公告 becomes the third column.
        enterName(manager, "活动公告");
        waitUntil("added", () -> list(manager, R.id.recycler_view).getChildCount() == 3);
        row(list(manager, R.id.recycler_view), "通知").performClick();
        // The row's dialog offers rename, and enterName then reads the edit screen it started.
        tapInLatestDialog(R.id.tv_modify_post);
        enterName(manager, "通知公告");
        // The rename keeps the column in place at store index 0.
        waitUntil("renamed", () -> "通知公告".equals(server.store.announcementTypes.get(0).name));
        waitUntil("shown", () -> row(list(manager, R.id.recycler_view), "通知公告") != null);
        row(list(manager, R.id.recycler_view), "旧栏目").performClick();
        tapInLatestDialog(R.id.tv_delete);
        // Delete asks for confirmation in a second dialog; afterwards 活动公告 moves up to store index
        // 1.
        tapInLatestDialog(R.id.tv_sure);
        waitUntil("deleted", () -> server.store.announcementTypes.size() == 2);
        assertEquals("活动公告", server.store.announcementTypes.get(1).name);

        manager.findViewById(R.id.iv_left).performClick();
        giveBack(select, managerIntent, manager);
        // The returned result makes the select screen load again, now with 通知公告 and 活动公告.
        waitUntil("reloaded", () -> list(select, R.id.recycler_view).getChildCount() == 2);
        row(list(select, R.id.recycler_view), "活动公告").performClick();
        // The chosen column's name shows in the post screen's tv_name2.
        giveBack(post, selectIntent, select);
        assertEquals("活动公告", ((TextView) post.findViewById(R.id.tv_name2)).getText().toString());
    }

    @Test
    public void memberSharesAnnouncementTextToWeChatAndQq() {
        // No department is given, so the announcement goes to everyone, the boss who reads it
        // included.
        Store.Announcement party = announcement("年会通知", column("通知"));
        // Both packages are installed so the share screen finds the apps it shares to.
        for (String app : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
        AnnouncementActivity announcements = openAnnouncements("13800000001");
        list(announcements, R.id.swipe_refresh_view).getChildAt(0).performClick();
        Activity detail = launch(nextStarted(announcements));
        waitUntil("detail", () -> "年会通知".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
        detail.findViewById(R.id.title_right1).performClick();
        Activity share = launch(nextStarted(detail));
        // The share text starts as the announcement content.
        TextView text = share.findViewById(R.id.edt_content);
        assertEquals(party.content, text.getText().toString());

        share.findViewById(R.id.iv_share_weixin).performClick();
        // The toast text begins with a space, and the check compares it exactly.
        waitUntil("shared", () -> " 分享成功".equals(ShadowToast.getTextOfLatestToast()));
        text.setText("周五年会，别迟到");
        share.findViewById(R.id.iv_share_qq).performClick();
        // The edited text, not the original content, goes out in EXTRA_TEXT to the QQ package.
        Intent qq = nextStarted(share);
        assertEquals("com.tencent.mobileqq", qq.getComponent().getPackageName());
        assertEquals("周五年会，别迟到", qq.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void memberCommentsOnColleaguesCardAndTheColleagueSeesIt() {
        // 李四 joins the store's first department.
        member("13800000002", "李四", server.store.departments.get(0));
        MainTabActivity main = start("13800000002");
        View book = tab(main, R.id.tab2, AddressListFragment.class);
        // The boss appears as 王总（管理员）, and later() runs delayed main-thread work on every check.
        waitUntil("contacts", () -> later() && row(list(book, R.id.swipe_refresh_view), "王总（管理员）") != null);
        row(list(book, R.id.swipe_refresh_view), "王总（管理员）").performClick();
        Activity card = launch(nextStarted(main));
        waitUntil("card", () -> "王总".equals(((TextView) card.findViewById(R.id.tv_name)).getText().toString()));
        card.findViewById(R.id.tv_comment).performClick();
        Intent writeIntent = nextStarted(card);
        Activity write = launch(writeIntent);
        TextView text = write.findViewById(R.id.edt_post_comment);
        text.setText("a");
        // One character is refused with the 2-250 length toast, and nothing is sent.
        write.findViewById(R.id.title_right).performClick();
        assertEquals("保存失败，输入文字、数字、字符，长度为2-250个字符", ShadowToast.getTextOfLatestToast());
        text.setText("工作认真负责");
        write.findViewById(R.id.title_right).performClick();
        waitUntil("sent", write::isFinishing);
        // The comment's receiver is the boss's employee id.
        Store.Comment comment = server.store.comments.get(0);
        assertEquals("工作认真负责", comment.content);
        assertEquals(server.store.employeeOf(boss).id, comment.receiverId);

        giveBack(card, writeIntent, write);
        // The card shows the new count only after the write screen's result is handed back.
        waitUntil("count", () -> "1个".equals(((TextView) card.findViewById(R.id.tv_comment_count)).getText().toString()));
        card.findViewById(R.id.lay_comment).performClick();
        Activity comments = launch(nextStarted(card));
        waitUntil("comments", () -> list(comments, R.id.swipe_refresh_view).getChildCount() == 1);
        // The comment is listed under its writer, 李四.
        assertEquals("李四", text(list(comments, R.id.swipe_refresh_view).getChildAt(0), R.id.tv_name));

        // A second start logs in as the boss within the same test to check the receiving side.
        View mine = tab(start("13800000001"), R.id.tab4, MineFragment.class);
        // Called only to measure and lay out the page; the list itself is not used.
        list(mine, R.id.swipe_refresh_view);
        mine.findViewById(R.id.lay_get_commit).performClick();
        // The fragment's context is the main activity, which starts the received-comments screen.
        Activity received = launch(nextStarted((Activity) mine.getContext()));
        waitUntil("received", () -> row(list(received, R.id.swipe_refresh_view), "李四") != null);
        assertEquals("工作认真负责", text(row(list(received, R.id.swipe_refresh_view), "李四"), R.id.tv_content));
        TabLayout tabs = received.findViewById(R.id.tab_layout);
        // The first tab's title carries the count of received comments.
        assertEquals("收到的点评(1)", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void writerPagesThroughSentCommentsAndDeletesTwoAtOnce() {
        Activity comments = openSentComments(25);
        ViewPager pager = comments.findViewById(R.id.view_pager);
        // The screen opens on page 1, the sent comments.
        assertEquals(1, pager.getCurrentItem());
        View sent = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        // The first page holds 20 of the 25 comments.
        waitUntil("first page", () -> list(sent, R.id.swipe_refresh_view).getChildCount() == 20);
        RecyclerView rows = list(sent, R.id.swipe_refresh_view);
        // Reaching row 19 at the list's end asks for the next page, which brings the remaining 5.
        scrollTo(rows, 19);
        waitUntil("second page", () -> later() && rows.getAdapter().getItemCount() == 25);
        rows.scrollToPosition(0);
        // The list is newest first: 点评25 heads it and 点评1 closes it.
        assertEquals("点评25", text(list(sent, R.id.swipe_refresh_view).getChildAt(0), R.id.tv_content));
        assertEquals("点评1", text(list(sent, R.id.swipe_refresh_view).getChildAt(24), R.id.tv_content));

        // The second delete is touched before the first one's reply comes
        delete(sent, 0);
        // Both touches land before any reply, and the row at position 1 is still 点评24 when
        // touched. So 点评25 and 点评24 go, leaving 23 in the store and in the list.
        delete(sent, 1);
        waitUntil("deleted", () -> server.store.comments.size() == 23
                && list(sent, R.id.swipe_refresh_view).getAdapter().getItemCount() == 23);
        // With the top two gone, 点评23 leads, and the sent tab shows the new count.
        assertEquals("点评23", text(list(sent, R.id.swipe_refresh_view).getChildAt(0), R.id.tv_content));
        assertEquals("发出的点评(23)", ((TabLayout) comments.findViewById(R.id.tab_layout)).getTabAt(1).getText().toString());
    }

    @Test
    public void loadingMoreAfterADeleteShowsNoRowTwice() {
        Activity comments = openSentComments(45);
        View sent = ((FragmentPagerAdapter) ((ViewPager) comments.findViewById(R.id.view_pager)).getAdapter()).getItem(1).getView();
        waitUntil("first page", () -> list(sent, R.id.swipe_refresh_view).getChildCount() == 20);
        RecyclerView rows = list(sent, R.id.swipe_refresh_view);
        HeadAndFootWrapper<?> adapter = (HeadAndFootWrapper<?>) rows.getAdapter();
        scrollTo(rows, 19);
        // A foot view count of zero is what the waits take as loading finished; two pages of 20
        // give 40 of the 45 rows.
        waitUntil("second page", () -> later() && adapter.getItemCount() == 40 && adapter.getFootViewCount() == 0);
        rows.scrollToPosition(0);
        delete(sent, 0);
        // Deleting the top row, 点评45, leaves 44 stored and 39 shown, 点评44 down to 点评6.
        waitUntil("deleted", () -> server.store.comments.size() == 44 && adapter.getItemCount() == 39);

        scrollTo(rows, 38);
        // Scrolling to the last row asks for more. The count must then be exactly 40 with 点评5
        // last, so no row already shown comes back.
        waitUntil("more", () -> later() && adapter.getItemCount() > 39 && adapter.getFootViewCount() == 0);
        assertEquals(40, adapter.getItemCount());
        rows.scrollToPosition(0);
        assertEquals("点评5", text(list(sent, R.id.swipe_refresh_view).getChildAt(39), R.id.tv_content));
    }

    /** Seeds count comments from the manager to 李四, numbered from 1, and opens the manager's sent comments. */
    private Activity openSentComments(int count) {
        // 李四 is created here, so the comments have a receiving employee to point to.
        Store.Employee li = server.store.employeeOf(member("13800000002", "李四", server.store.departments.get(0)));
        for (int i = 1; i <= count; i++) {
            Store.Comment c = new Store.Comment();
            c.senderId = server.store.employeeOf(boss).id;
            c.receiverId = li.id;
            // Comments are numbered from 1 and share one creation time; the tests expect the
            // highest number to be listed first.
            c.content = "点评" + i;
            c.creationTime = "2024-05-06 09:30:00";
            server.store.comments.add(c);
        }
        MainTabActivity main = start("13800000001");
        View mine = tab(main, R.id.tab4, MineFragment.class);
        // Lays the page out before its button is clicked; the returned list is unused.
        list(mine, R.id.swipe_refresh_view);
        // The sent-comments screen is started from the main activity, so it is read with
        // nextStarted(main).
        mine.findViewById(R.id.lay_send_commit).performClick();
        return launch(nextStarted(main));
    }

    /** Lays the list out at a fixed size and scrolls it, so that it asks for the next page at its end. */
    private static void scrollTo(RecyclerView rows, int position) {
        // An exact 1000 by 600 size lays out only the rows that fit, unlike the 10000 height list
        // uses, so a scroll can reach the end and load more.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 600);
        rows.smoothScrollToPosition(position);
    }

    /** Touches the delete button of the sent comment shown at the position. */
    private static void delete(View sent, int position) {
        View cancel = list(sent, R.id.swipe_refresh_view).getChildAt(position).findViewById(R.id.iv_cancel);
        // A DOWN touch and then an UP touch, both at (0, 0) with zero times, are sent to the
        // button rather than calling performClick.
        cancel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        cancel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void memberOutsideTheReceiversSeesOnlyWhatReachesHimAndCannotPost() {
        Store.Department sales = department("市场部");
        // 赵六 is in 财务部, outside the receivers of the 市场部 announcement.
        member("13800000003", "赵六", department("财务部"));
        Store.Announcement hidden = announcement("市场周会", column("通知"), sales);
        announcement("考勤制度", column("制度"));
        AnnouncementActivity announcements = openAnnouncements("13800000003");
        RecyclerView rows = list(announcements, R.id.swipe_refresh_view);
        // Only the announcement sent to everyone reaches him, labelled 全体成员.
        assertEquals(1, rows.getChildCount());
        assertEquals("考勤制度", text(rows.getChildAt(0), R.id.tv_content));
        assertEquals("全体成员", text(rows.getChildAt(0), R.id.tv_label));
        // The post button is hidden for a member who is not the manager.
        assertEquals(View.GONE, announcements.findViewById(R.id.float_button).getVisibility());

        // An old link to the announcement he is not among the receivers of
        launch(new Intent(announcements, AnnouncementDetailActivity.class).putExtra("id", hidden.id));
        waitUntil("refused", () -> "公告不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void postingAsksForColumnTitleOfFourToHundredCharactersContentAndReceivers() {
        column("通知");
        AnnouncementActivity announcements = openAnnouncements("13800000001");
        announcements.findViewById(R.id.float_button).performClick();
        PostAnnouncementActivity post = launch(nextStarted(announcements));
        View release = post.findViewById(R.id.btn_release);
        release.performClick();
        // With nothing filled in, the column is checked first.
        assertEquals("公告栏目不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) post.findViewById(R.id.tv_name2)).setText("通知");
        ((TextView) post.findViewById(R.id.edt_title)).setText("通知");
        ((TextView) post.findViewById(R.id.edt_content)).setText("内容");
        // The title 通知 has only two characters, yet the receivers message shows, so receivers are
        // checked before the title length.
        release.performClick();
        assertEquals("接受者不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) post.findViewById(R.id.edt_title)).setText("abc");
        // abc is three characters, one below the minimum of four.
        release.performClick();
        assertEquals("标题为4-100个字符", ShadowToast.getTextOfLatestToast());
        ((TextView) post.findViewById(R.id.edt_title)).setText("年会通知");
        ((TextView) post.findViewById(R.id.edt_content)).setText("  ");
        // Content of two spaces counts as empty.
        release.performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // No refused attempt reaches the server.
        assertTrue(server.store.announcements.isEmpty());
    }

    @Test
    public void photoDeletedWhileTheUploadsStartIsNotTheOnePosted() throws Exception {
        column("通知");
        File kept = new File(context.getCacheDir(), "kept.jpg");
        File deleted = new File(context.getCacheDir(), "deleted.jpg");
        Files.write(kept.toPath(), "kept".getBytes());
        Files.write(deleted.toPath(), "deleted".getBytes());
        PostAnnouncementActivity post = newAnnouncementInTheColumn();
        post.findViewById(R.id.tv_receiver).performClick();
        Intent receiverIntent = nextStarted(post);
        Activity receivers = launch(receiverIntent);
        // lay_all picks everyone as receivers.
        receivers.findViewById(R.id.lay_all).performClick();
        giveBack(post, receiverIntent, receivers);

        // Two photos are picked; the first is deleted after their tokens are asked for, before they come.
        list(post, R.id.recycler_view_add_photo).getChildAt(0).findViewById(R.id.lay_title).performClick();
        Intent picker = shadowOf(post).getNextStartedActivityForResult().intent;
        Intent photos = new Intent();
        // The picker answers with two Uris in ClipData: deleted.jpg first, kept.jpg second.
        photos.setClipData(ClipData.newRawUri("", Uri.fromFile(deleted)));
        photos.getClipData().addItem(new ClipData.Item(Uri.fromFile(kept)));
        shadowOf(post).receiveResult(picker, Activity.RESULT_OK, photos);
        // Posted rather than clicked now, so the delete of the first photo runs on the looper's
        // next run, inside the release loop after release has been tapped.
        new Handler(Looper.getMainLooper()).post(() ->
                list(post, R.id.recycler_view_add_photo).getChildAt(0).findViewById(R.id.iv_delete).performClick());
        releaseUntilPosted(post);
        Store.Announcement a = server.store.announcements.get(0);
        // Only kept.jpg is attached.
        assertEquals(1, a.files.size());
        assertArrayEquals("kept".getBytes(), server.store.files.get(server.store.fileGuids.get(a.files.get(0))));
    }
}
