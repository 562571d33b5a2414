/*
 * Robolectric tests that drive the app's system-message list, notification settings and web
 * screens against a stub server whose store each test seeds and then checks. seedBoss runs first,
 * creating one member who owns one company, and start() logs that member in and returns the main
 * tab screen. Pages are simulated on the native side: pageCalls sends a bridge message as page
 * script would, answer reads the reply script the app evaluates, and openedForResult runs
 * whichever screen a call started and returns its result to the caller. Each test ends by
 * comparing screen state or the store's records.
 */
package com.dratatec.renzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dratatec.renzi.app.ServerUrl;
import com.dratatec.renzi.ui.FileRedActivity;
import com.dratatec.renzi.ui.ImageDetailActivity;
import com.dratatec.renzi.ui.MainTabActivity;
import com.dratatec.renzi.ui.MsgNotifyActivity;
import com.dratatec.renzi.ui.MyCaptureActivity;
import com.dratatec.renzi.ui.SelectDepartmentActivity;
import com.dratatec.renzi.ui.SelectPersonalActivity;
import com.dratatec.renzi.ui.SetActivity;
import com.dratatec.renzi.ui.SystemMsgActivity;
import com.dratatec.renzi.ui.WebActivity;
import com.dratatec.renzi.ui.WebUplodAdjunctActivity;
import com.dratatec.renzi.ui.WebViewActivity;
import com.dratatec.renzi.ui.dialog.DownloadDialog;
import com.dratatec.renzi.ui.fragment.MineFragment;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.suke.widget.SwitchButton;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.function.Consumer;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowStatFs;
import stubserver.Store;

/** Messages, notification settings and the web screens' side of the pages' calls. */
public class MessageTest extends AppTestBase {
    /**
     * The member seeded before each test; start() logs in with its phone and password, and tests
     * compare store records with it.
     */
    private Store.Member boss;

    @Before
    public void seedBoss() {
        // The same phone and password are passed to rememberLogin in start(), so the two must stay
        // in step.
        boss = seedMember("13800000001", "abc123", "王总");
        seedCompany(boss, "测试公司");
    }

    /** The manager of the company starts the app, logged in before; returns the main screen. */
    private MainTabActivity start() {
        // All runtime permissions the app asks for are granted up front so no permission prompt
        // interrupts the launch.
        rememberLogin("13800000001", "abc123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        // The launcher screen starts the next screen itself; that started intent is then launched
        // and returned as the main tab, so a different next screen would fail the cast where the
        // result is used.
        Activity start = launch(launcherIntent());
        return launch(nextStarted(start));
    }

    /** Taps an item of the home page's "+" menu. */
    private static void plusMenu(MainTabActivity main, int item) {
        // Waiting for the attendance tile makes sure the home page and its title bar are in place
        // before the "+" button is tapped.
        waitUntil("home", () -> main.findViewById(R.id.lay_daka) != null);
        main.findViewById(R.id.title_right1).performClick();
        // getLatestPopupWindow is the last popup shown, so the item id must belong to the "+"
        // menu's content view or findViewById returns null here.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /**
     * Returns the first attached fragment of the given type, or null while none is attached yet,
     * which the callers' waits treat as "not ready".
     */
    private static <T extends Fragment> T fragment(MainTabActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The page has loaded: the bridge's script is in and waiting messages go out. */
    private static void pageLoaded(BridgeWebView page) {
        // No real page loads under Robolectric, so the web view client's onPageFinished is called
        // by hand with the last loaded URL.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
    }

    /** What the page does: calls a native handler across the bridge (answered later, see answer). */
    private static void pageCalls(BridgeWebView page, String handler, Object data) {
        // The page is marked loaded first so the message is delivered rather than queued. For
        // example pageCalls(page, "getToken", "") sends
        // {"handlerName":"getToken","data":"","callbackId":"cb_getToken"}.
        pageLoaded(page);
        JSONObject call = new JSONObject();
        call.put("handlerName", handler);
        // A string is passed unchanged because some callers already hand over JSON text; any other
        // object is serialized once into a JSON string.
        call.put("data", data instanceof String ? data : JSON.toJSONString(data));
        // The callback id is built from the handler name, so answer can find the reply by that
        // same name; two calls to one handler share an id.
        call.put("callbackId", "cb_" + handler);
        ((BridgeWebView.NativeBridge) shadowOf(page).getJavascriptInterface(BridgeWebView.JS_INTERFACE_NAME))
                .send(call.toJSONString());
    }

    /** The answer the page gets to its call of the handler. */
    private static String answer(BridgeWebView page, String handler) {
        // A one-element array lets the lambda below hand its result out, since a lambda cannot
        // assign a local variable.
        String[] answer = new String[1];
        waitUntil("answer to " + handler, () -> {
            // Only the most recently evaluated script is examined, so the reply has to be the
            // latest script when a check runs.
            String js = shadowOf(page).getLastEvaluatedJavascript();
            // The text between the first '(' and the last ')' is a script string literal;
            // JSON.parse turns it into the message text, which is then parsed as an object
            // carrying responseData.
            JSONObject m = js == null || !js.contains("cb_" + handler) ? null
                    : JSON.parseObject((String) JSON.parse(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))));
            answer[0] = m == null ? null : m.getString("responseData");
            return m != null;
        });
        return answer[0];
    }

    /** The picker (or other screen) the page's call opened, run through finish, its result handed back. */
    private <T extends Activity> T openedForResult(Activity from, int requestCode, Consumer<T> use) {
        // Waits for a screen started for result and checks its request code unless the caller
        // passes a negative one. It launches that intent as a real activity, lets use act inside
        // it, then hands the screen's result code and intent back to from through receiveResult,
        // which runs from's onActivityResult.
        waitUntil("screen for result", () -> shadowOf(from).peekNextStartedActivityForResult() != null);
        IntentForResult opened = shadowOf(from).getNextStartedActivityForResult();
        if (requestCode >= 0) assertEquals(requestCode, opened.requestCode);
        T screen = launch(opened.intent);
        use.accept(screen);
        shadowOf(from).receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    /**
     * Counts stored push messages whose system and read flags both match; after the list marks two
     * system messages read, messages(true, true) is 2.
     */
    private int messages(boolean sys, boolean read) {
        int n = 0;
        for (Store.PushMessage m : server.store.pushMessages) {
            if (m.sys == sys && m.read == read) n++;
        }
        return n;
    }

    /** The manager's attendance page (WebViewActivity), loaded. */
    private BridgeWebView attendancePage(MainTabActivity main) {
        // Clicks the attendance tile, launches the WebViewActivity it started and marks its bridge
        // page loaded, so pageCalls can be used straight away.
        waitUntil("attendance tile", () -> main.findViewById(R.id.lay_daka) != null);
        main.findViewById(R.id.lay_daka).performClick();
        WebViewActivity web = launch(nextStarted(main));
        BridgeWebView page = web.findViewById(R.id.webView);
        pageLoaded(page);
        return page;
    }

    /**
     * Writes the text as UTF-8 into the cache directory, replacing any file of the same name.
     */
    private File file(String name, String text) throws IOException {
        File f = new File(context.getCacheDir(), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** A file uploaded before (as an upload token and the upload leave it); returns its guid. */
    private String uploaded(String key, String text) {
        // Stores a file record and its bytes under the same key, so lookups by the returned guid
        // reach those bytes.
        Store.FileRecord f = new Store.FileRecord();
        f.key = key;
        server.store.fileRecords.add(f);
        server.store.files.put(key, text.getBytes(StandardCharsets.UTF_8));
        return f.guid;
    }

    /** A picture of a QR code of the text, as the camera takes it. */
    private static Bitmap qrCode(String text) throws WriterException {
        // Encodes the text into a 240 by 240 matrix and copies each of the 57,600 cells into a
        // bitmap, black for set cells, for the camera result's "data" extra.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        return b;
    }

    @Test
    public void systemMessagesAreListedMarkedReadClearedAndTheHomeBadgeDrops() {
        // Two system messages and one non-system message; the badge must read 2, counting only the
        // system ones.
        server.store.push(boss, true, "join", "入职申请", "张三申请加入测试公司");
        server.store.push(boss, true, "join", "入职申请", "李四申请加入测试公司");
        server.store.push(boss, false, "announcement", "公告", "新公告");
        MainTabActivity main = start();
        waitUntil("system badge", () -> main.findViewById(R.id.tv_system_count) != null
                && "2".equals(((TextView) main.findViewById(R.id.tv_system_count)).getText().toString()));
        TextView badge = main.findViewById(R.id.tv_system_count);

        main.findViewById(R.id.lay_system_msg).performClick();
        // The opened intent is kept so the list's result can be handed back to the main screen
        // after going back.
        IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        SystemMsgActivity list = launch(opened.intent);
        RecyclerView rows = ((SwipeAnimRefreshRecyclerView) list.findViewById(R.id.swipe_refresh_view)).getRecyclerView();
        waitUntil("two messages", () -> rows.getAdapter().getItemCount() == 2);
        // Opening the list alone must mark both system messages read on the server.
        waitUntil("read marks sent", () -> messages(true, true) == 2);

        list.findViewById(R.id.title_right).performClick();
        // The clear button deletes the read system messages; the non-system announcement stays
        // unread, as the next assertion checks.
        waitUntil("cleared", () -> messages(true, true) == 0 && rows.getAdapter().getItemCount() == 1);
        assertEquals(1, messages(false, false));
        list.onBackPressed();
        // The result has to be delivered by hand; the badge only hides once the main screen
        // receives it.
        shadowOf(main).receiveResult(opened.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void messagesAreStillMarkedReadAfterTheUserBrieflyLeavesTheList() {
        server.store.push(boss, true, "join", "入职申请", "张三申请加入测试公司");
        MainTabActivity main = start();
        waitUntil("system badge", () -> main.findViewById(R.id.tv_system_count) != null
                && "1".equals(((TextView) main.findViewById(R.id.tv_system_count)).getText().toString()));
        main.findViewById(R.id.lay_system_msg).performClick();
        // Built with a controller rather than launch so the pause and resume below can be driven
        // on the same instance.
        ActivityController<SystemMsgActivity> list = Robolectric.buildActivity(SystemMsgActivity.class, nextStarted(main)).setup();
        RecyclerView rows = ((SwipeAnimRefreshRecyclerView) list.get().findViewById(R.id.swipe_refresh_view)).getRecyclerView();
        waitUntil("the message", () -> rows.getAdapter().getItemCount() == 1);
        list.pause().resume(); // another app in front for a moment
        // The read mark must still reach the server after the pause and resume.
        waitUntil("read mark sent", () -> messages(true, true) == 1);
    }

    @Test
    public void notificationSwitchesLoadFromAndSaveToTheServer() {
        MainTabActivity main = start();
        // The stored setting starts with the bell off; the test then expects do-not-disturb and
        // sound off and shake on once loaded.
        Store.NotifySetting saved = new Store.NotifySetting();
        saved.bell = false;
        server.store.notifySettings.put(boss.id, saved);
        main.findViewById(R.id.tab4).performClick();
        waitUntil("mine tab", () -> fragment(main, MineFragment.class) != null);
        RecyclerView menu = ((SwipeAnimRefreshRecyclerView) fragment(main, MineFragment.class).getView()
                .findViewById(R.id.swipe_refresh_view)).getRecyclerView();
        // The third row of the Mine menu opens the settings screen.
        waitUntil("mine menu", () -> menu.findViewHolderForAdapterPosition(2) != null);
        menu.findViewHolderForAdapterPosition(2).itemView.performClick();
        SetActivity settings = launch(nextStarted(main));
        settings.findViewById(R.id.lay_msg_notify).performClick();
        MsgNotifyActivity notify = launch(nextStarted(settings));

        SwitchButton dnd = notify.findViewById(R.id.btn_dnd);
        SwitchButton sound = notify.findViewById(R.id.btn_msg_sound);
        SwitchButton shake = notify.findViewById(R.id.btn_msg_shake);
        // The switches are filled in from the server asynchronously, so the test waits for shake
        // to turn on before reading the others.
        waitUntil("switches loaded", () -> shake.isChecked());
        assertFalse(dnd.isChecked());
        assertFalse(sound.isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        dnd.toggle();
        sound.toggle();
        // saved is the store's own object, so the server's update is seen on its fields; turning
        // on do-not-disturb and sound leaves shake on.
        waitUntil("saved", () -> saved.doNotDisturb && saved.bell);
        assertTrue(saved.shock);
    }

    @Test
    public void webPagesLoadTheirAddressesAndGetTheMembersTokenAndAdminFlag() {
        MainTabActivity main = start();
        // The attendance page must load its configured address.
        BridgeWebView page = attendancePage(main);
        assertEquals(ServerUrl.ATTENDANCE.getUrl(), shadowOf(page).getLastLoadedUrl());
        pageCalls(page, "getToken", "");
        // The getToken reply carries an access token that the store maps back to the manager and
        // an admin flag of 1.
        JSONObject token = JSON.parseObject(answer(page, "getToken"));
        assertEquals(boss, server.store.memberByAccessToken(token.getString("token")));
        assertEquals(1, token.getIntValue("isAdmin"));

        plusMenu(main, R.id.tv_new_approval);
        WebActivity approve = launch(nextStarted(main));
        // The approval screen's web view is the first child of its container, not a view with its
        // own id.
        WebView x5 = (WebView) ((ViewGroup) approve.findViewById(R.id.web_app_web_view)).getChildAt(0);
        assertEquals(ServerUrl.APPROVE.getUrl(), shadowOf(x5).getLastLoadedUrl());
        // The same token JSON must be available to script through the "appTools" interface.
        AndroidToJs tools = (AndroidToJs) shadowOf(x5).getJavascriptInterface("appTools");
        assertEquals(token, JSON.parseObject(tools.getToken()));
        shadowOf(x5).getWebViewClient().onPageFinished(x5, "http://example.com/video"); // another site's page gets no token
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(ServerUrl.APPROVE.getUrl(), shadowOf(x5).getLastLoadedUrl());
        // Finishing the approval address itself makes the client load a javascript: URL that calls
        // window.tools.sendToken with the token and admin flag 1.
        shadowOf(x5).getWebViewClient().onPageFinished(x5, ServerUrl.APPROVE.getUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("javascript:window.tools.sendToken('" + token.getString("token") + "',1)", shadowOf(x5).getLastLoadedUrl());

        plusMenu(main, R.id.tv_my_business_card);
        WebViewActivity card = launch(nextStarted(main));
        // The business card opens a WebViewActivity on the compact address's mycard route with its
        // title bar shown.
        assertEquals(ServerUrl.COMPACT.getUrl() + "/#/app/mycard",
                shadowOf((WebView) card.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, card.findViewById(R.id.rl_title).getVisibility());
    }

    @Test
    public void pickersOpenFromThePageAndHandTheChosenBack() {
        // The first company, department and post come from the seeding in seedBoss; a second
        // member placed in that office gives the person picker a colleague.
        Store.Company company = server.store.companies.get(0);
        Store.Department office = server.store.departments.get(0);
        Store.Member li = seedMember("13800000002", "abc123", "李四");
        Store.Employee liEmployee = seedEmployee(li, company, office, server.store.posts.get(0));
        BridgeWebView page = attendancePage(start());
        WebViewActivity web = (WebViewActivity) page.getContext();

        // Type 1 with an empty departmentInfo list asks for a single department with none
        // preselected.
        JSONObject ask = new JSONObject();
        ask.put("type", 1);
        ask.put("departmentInfo", "[]");
        pageCalls(page, "selectDepartment", ask);
        this.<SelectDepartmentActivity>openedForResult(web, 598, picker -> {
            ListView tree = picker.findViewById(R.id.id_tree);
            // The tree shows one row, the office, which is clicked and then confirmed.
            waitUntil("departments", () -> tree.getAdapter() != null && tree.getAdapter().getCount() == 1);
            tree.performItemClick(tree.getAdapter().getView(0, null, tree), 0, 0);
            picker.findViewById(R.id.btn_sure).performClick();
        });
        // The reply is a JSON array whose first element has the chosen department's id and name.
        JSONObject chosen = JSON.parseArray(answer(page, "selectDepartment")).getJSONObject(0);
        assertEquals(office.id, chosen.getString("id"));
        assertEquals("总经办", chosen.getString("departmentName"));

        ask = new JSONObject();
        ask.put("type", 2);
        ask.put("selectedPersonInfo", "[]");
        // The manager is ruled out by employee id, so the picker lists only the colleague, as the
        // item count assertion checks.
        ask.put("ruleOutPersonInfo", "[{\"id\":\"" + server.store.employeeOf(boss).id + "\"}]");
        pageCalls(page, "selectPerson", ask);
        this.<SelectPersonalActivity>openedForResult(web, 926, picker -> {
            RecyclerView people = ((SwipeAnimRefreshRecyclerView) picker.findViewById(R.id.swipe_refresh_view)).getRecyclerView();
            waitUntil("colleagues", () -> people.findViewHolderForAdapterPosition(0) != null);
            assertEquals(1, people.getAdapter().getItemCount());
            people.findViewHolderForAdapterPosition(0).itemView.performClick();
            picker.findViewById(R.id.title_right).performClick();
        });
        // The reply's first element holds the colleague's employee id and name.
        chosen = JSON.parseArray(answer(page, "selectPerson")).getJSONObject(0);
        assertEquals(liEmployee.id, chosen.getString("id"));
        assertEquals("李四", chosen.getString("name"));
    }


    @Test
    public void uploadfilesSendsAPhotoAndADocumentAndHandsThemToThePage() throws IOException {
        File photo = file("合影.jpg", "jpeg bytes");
        File doc = file("制度.pdf", "pdf bytes");
        BridgeWebView page = attendancePage(start());
        WebViewActivity web = (WebViewActivity) page.getContext();
        int stored = server.store.files.size(); // the offered app versions' packages
        JSONObject ask = new JSONObject();
        // Up to three files, documents limited to doc and pdf.
        ask.put("maxSize", 3);
        ask.put("typeChar", "doc,pdf");
        ask.put("type", 0);
        pageCalls(page, "uploadfiles", ask);
        this.<WebUplodAdjunctActivity>openedForResult(web, 10086, upload -> {
            RecyclerView photos = upload.findViewById(R.id.recyclerview_photo);
            waitUntil("add tile", () -> photos.findViewHolderForAdapterPosition(0) != null);
            // Position 0 of the photo list is the add tile; its result carries the photo as a file
            // URI.
            photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lay_title).performClick();
            IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
            shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            upload.findViewById(R.id.tv_add_attachment).performClick();
            pick = shadowOf(upload).getNextStartedActivityForResult();
            ArrayList<String> docs = new ArrayList<>(Collections.singletonList(doc.getPath()));
            // The document picker's result carries the chosen paths in the SELECTED_DOCS string
            // list extra.
            shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_DOCS", docs));
            // Two new stored files mean both uploads reached the server.
            waitUntil("both uploaded", () -> server.store.files.size() == stored + 2);
            // Confirm is clicked on every check until the screen is finishing, so an early click
            // that does not finish it is retried.
            waitUntil("both done", () -> {
                upload.findViewById(R.id.title_right).performClick();
                return upload.isFinishing();
            });
        });
        // The page gets both files: the photo's name without its extension, and the document's
        // extension with its dot.
        JSONArray files = JSON.parseArray(answer(page, "uploadfiles"));
        assertEquals(2, files.size());
        assertEquals("合影", files.getJSONObject(0).getString("fileName"));
        assertEquals(".pdf", files.getJSONObject(1).getString("fileExtName"));
        // Each guid handed to the page must resolve to a record whose stored bytes are that file's
        // text, photo first.
        for (int i = 0; i < 2; i++) {
            String key = server.store.uploadedFile(files.getJSONObject(i).getString("guid")).key;
            assertEquals(i == 0 ? "jpeg bytes" : "pdf bytes", new String(server.store.files.get(key), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aPhotoWhoseUploadFailsIsToldAndTakenAgainWithTheNextOne() throws IOException {
        // The first pick names a file that does not exist yet, while its bytes wait under another
        // name.
        File missing = new File(context.getCacheDir(), "会议.jpg");
        File later = file("会议.jpg.part", "meeting bytes");
        File photo = file("合影.jpg", "jpeg bytes");
        BridgeWebView page = attendancePage(start());
        int stored = server.store.files.size();
        JSONObject ask = new JSONObject();
        ask.put("maxSize", 3);
        ask.put("type", 0);
        pageCalls(page, "uploadfiles", ask);
        this.<WebUplodAdjunctActivity>openedForResult((Activity) page.getContext(), 10086, upload -> {
            RecyclerView photos = upload.findViewById(R.id.recyclerview_photo);
            for (File picked : new File[]{missing, photo}) {
                // The add tile is the last item, so its position moves along as photos are added.
                int tile = photos.getAdapter().getItemCount() - 1;
                waitUntil("add tile", () -> photos.findViewHolderForAdapterPosition(tile) != null);
                photos.findViewHolderForAdapterPosition(tile).itemView.findViewById(R.id.lay_title).performClick();
                IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
                shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
                if (picked == missing) {
                    waitUntil("told", () -> ShadowToast.showedToast("附件上传失败"));
                    // After the failure toast the file is put in place, so the failed photo can be
                    // uploaded again together with the next pick.
                    assertTrue(later.renameTo(missing));
                }
            }
            // Two new stored files: the photo that failed at first, and the second photo.
            waitUntil("both uploaded", () -> server.store.files.size() == stored + 2);
            waitUntil("both done", () -> {
                upload.findViewById(R.id.title_right).performClick();
                return upload.isFinishing();
            });
        });
        assertEquals(2, JSON.parseArray(answer(page, "uploadfiles")).size());
    }

    @Test
    public void openFileShowsAnImageAndDownloadsADocumentIntoTheOfficeApp() throws IOException {
        // Free storage is registered at 1000 blocks so the download finds space on external
        // storage.
        AndroidHttp.install();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        String photo = uploaded("p1.jpg", "jpeg bytes");
        String doc = uploaded("d1.pdf", "pdf bytes");
        PackageInfo wps = new PackageInfo();
        wps.packageName = "cn.wps.moffice_eng";
        // Installing this package makes the office app available for opening the downloaded
        // document.
        shadowOf(context.getPackageManager()).installPackage(wps);
        BridgeWebView page = attendancePage(start());
        WebViewActivity web = (WebViewActivity) page.getContext();

        pageCalls(page, "openFile", "{\"guid\":\"" + photo + "\",\"fileExtName\":\".jpg\"}");
        Intent viewer = nextStarted(web);
        assertEquals(ImageDetailActivity.class.getName(), viewer.getComponent().getClassName());
        // An image opens in the in-app viewer on the image server's address for its key, followed
        // by a query string.
        assertTrue(viewer.getStringExtra("url").startsWith(ServerUrl.SERVER_ADDRESS_IMG.getUrl() + "p1.jpg?"));
        assertFalse(launch(viewer).isFinishing());

        pageCalls(page, "openFile", "{\"guid\":\"" + doc + "\",\"fileExtName\":\".pdf\"}");
        // A document opens the download dialog instead.
        waitUntil("download dialog", () -> ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        waitUntil("downloaded and opened", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Aria's scheduler runs on the clock
            return shadowOf(web).peekNextStartedActivity() != null;
        });
        // The document is opened with ACTION_VIEW aimed at the installed office package.
        Intent office = nextStarted(web);
        assertEquals(Intent.ACTION_VIEW, office.getAction());
        assertEquals("cn.wps.moffice_eng", office.getPackage());
        // Exactly one file is saved, in a folder named after the app's name string, and the viewed
        // URI points to it.
        File[] saved = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.my_app_name)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(office.getData().toString().endsWith(saved[0].getName()));
        assertEquals("pdf bytes", new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void readFileShowsTheDocumentAndRecordsTheReadingWhenLeft() {
        uploaded("t1.pdf", "training text");
        BridgeWebView page = attendancePage(start());
        // The path carries a query string after the file key.
        String path = ServerUrl.SERVER_ADDRESS_IMG.getUrl() + "t1.pdf?e=1.2";
        pageCalls(page, "readFile", "{\"path\":\"" + path + "\",\"id\":\"training-7\"}");
        FileRedActivity reader = launch(nextStarted((Activity) page.getContext()));
        TextView shown = (TextView) ((ViewGroup) reader.findViewById(R.id.super_file_view)).getChildAt(0);
        waitUntil("document shown", () -> shown.getText().toString().endsWith(".pdf"));
        assertEquals(View.GONE, reader.findViewById(R.id.pb_loading).getVisibility());
        // The cached copy is 13 bytes long, the UTF-8 length of "training text": eight, one and
        // four.
        File cached = new File(Environment.getExternalStorageDirectory(), "10086/" + shown.getText());
        assertEquals(13, cached.length());

        // Leaving the reader records the reading: the member and the id passed in the call.
        reader.onBackPressed();
        waitUntil("reading recorded", reader::isFinishing);
        Store.TrainingRecord record = server.store.trainingRecords.get(0);
        assertEquals(boss.id, record.memberId);
        assertEquals("training-7", record.trainingSource);
    }

    @Test
    public void readFileOfADocumentGoneFromTheServerEndsTheLoading() {
        BridgeWebView page = attendancePage(start());
        String path = ServerUrl.SERVER_ADDRESS_IMG.getUrl() + "gone.pdf?e=1";
        pageCalls(page, "readFile", "{\"path\":\"" + path + "\",\"id\":\"training-7\"}");
        FileRedActivity reader = launch(nextStarted((Activity) page.getContext()));
        waitUntil("loading ended", () -> reader.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
    }

    @Test
    public void shareImageHandsThePagesPictureToWeChat() throws IOException {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The target package is installed so the share intent can be aimed at it.
        shadowOf(context.getPackageManager()).installPackage(weChat);
        // A 4 by 3 PNG is encoded to Base64 as the page would send it in "pic".
        BufferedImage picture = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        BridgeWebView page = attendancePage(start());
        JSONObject share = new JSONObject();
        share.put("pic", Base64.getEncoder().encodeToString(png.toByteArray()));
        share.put("t", 1);
        pageCalls(page, "shareImage", share);
        Intent sent = nextStarted((Activity) page.getContext());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        // The shared stream is a file URI whose decoded image keeps the 4 by 3 size.
        Bitmap image = BitmapFactory.decodeFile(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(4, image.getWidth());
        assertEquals(3, image.getHeight());
    }

    @Test
    public void aScannedWebLinkOpensInTheWebScreen() throws Exception {
        MainTabActivity main = start();
        plusMenu(main, R.id.tv_saoyisao);
        Bitmap code = qrCode(ServerUrl.APPROVE.getUrl() + "/#/ShenpList/PendingApproval");
        // A negative request code skips the request code check for the scanner.
        this.<MyCaptureActivity>openedForResult(main, -1, scanner -> {
            ((ViewGroup) scanner.findViewById(R.id.fl_my_container)).getChildAt(0).performClick();
            IntentForResult camera = shadowOf(scanner).getNextStartedActivityForResult();
            // Tapping the container's first child asks the camera for a capture; the QR bitmap
            // comes back in the "data" extra.
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            shadowOf(scanner).receiveResult(camera.intent, Activity.RESULT_OK,
                    new Intent().putExtra("data", code));
        });
        Intent web = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The scanned text is passed unchanged as the web screen's "url" extra.
        assertEquals(ServerUrl.APPROVE.getUrl() + "/#/ShenpList/PendingApproval", web.getStringExtra("url"));
    }

    @Test
    public void clearingDeletesOnlyTheReadMessages() {
        // One message is already read, so the badge counts only the unread one.
        server.store.push(boss, true, "join", "入职申请", "张三申请加入测试公司").read = true;
        server.store.push(boss, true, "join", "入职申请", "李四申请加入测试公司");
        MainTabActivity main = start();
        waitUntil("system badge", () -> main.findViewById(R.id.tv_system_count) != null
                && "1".equals(((TextView) main.findViewById(R.id.tv_system_count)).getText().toString()));
        main.findViewById(R.id.lay_system_msg).performClick();
        SystemMsgActivity list = launch(nextStarted(main));
        RecyclerView rows = ((SwipeAnimRefreshRecyclerView) list.findViewById(R.id.swipe_refresh_view)).getRecyclerView();
        waitUntil("two messages", () -> rows.getAdapter().getItemCount() == 2);
        list.findViewById(R.id.title_right).performClick();
        // Clearing deletes only the read message; the unread one is the only record left.
        waitUntil("one left", () -> server.store.pushMessages.size() == 1 && rows.getAdapter().getItemCount() == 1);
        assertEquals("李四申请加入测试公司", server.store.pushMessages.get(0).content);
    }

    @Test
    public void x5PageGetsPickedPeopleAndUploadedFilesThroughWindowTools() {
        MainTabActivity main = start();
        plusMenu(main, R.id.tv_new_approval);
        WebActivity approve = launch(nextStarted(main));
        WebView x5 = (WebView) ((ViewGroup) approve.findViewById(R.id.web_app_web_view)).getChildAt(0);
        AndroidToJs tools = (AndroidToJs) shadowOf(x5).getJavascriptInterface("appTools");

        // The second argument is the ruled-out list and the third the preselected list, as the
        // picker's extras check.
        tools.selectPerson(2, "[{\"id\":\"out\"}]", "[{\"id\":\"in\"}]");
        this.<SelectPersonalActivity>openedForResult(approve, 926, picker -> {
            assertEquals("[{\"id\":\"out\"}]", picker.getIntent().getStringExtra("ruleOutPersonInfo"));
            assertEquals("[{\"id\":\"in\"}]", picker.getIntent().getStringExtra("selectedPersonInfo"));
            // Ids, names and head guids come back as comma-separated strings, which are paired by
            // position below.
            picker.setResult(Activity.RESULT_OK, new Intent().putExtra("userIds", "e1,e2").putExtra("userNames", "张三,李四")
                    .putExtra("headGuid", "h1,h2").putExtra("type", 2));
        });
        // Each person becomes one object with the i-th id, name and head guid, its keys in
        // alphabetical order.
        assertEquals("javascript:window.tools.setPersons('[{\"headGuid\":\"h1\",\"id\":\"e1\",\"name\":\"张三\"},"
                + "{\"headGuid\":\"h2\",\"id\":\"e2\",\"name\":\"李四\"}]')", shadowOf(x5).getLastLoadedUrl());

        tools.uploadfiles(2, "pdf", 1);
        this.<WebUplodAdjunctActivity>openedForResult(approve, 10086, upload -> {
            // With type 2 the attachment button is visible.
            assertEquals(View.VISIBLE, upload.findViewById(R.id.tv_add_attachment).getVisibility());
            // Confirming with nothing added hands the page an empty array.
            upload.findViewById(R.id.title_right).performClick();
        });
        assertEquals("javascript:window.tools. callbackfiles('[]')", shadowOf(x5).getLastLoadedUrl());
    }
}
