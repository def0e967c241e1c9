/*
 * Runs the launcher activity against a local HTTP server and checks the developer tiles and the
 * promotion dialog. The server uses a temporary folder holding flag images copied from the app's
 * resources and the JSON that each test writes. One server lives for the whole class, and each
 * test rewrites grid.json or single.json before launching, so the screen fetches whatever was
 * written last. AppHost.runUntil pumps the main looper while the fetches complete, and Robolectric
 * shadows record started intents and shown dialogs.
 */
package com.pelrara.unseen.nolastseen.hiddenchat.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrara.unseen.nolastseen.hiddenchat.AppHost;
import com.pelrara.unseen.nolastseen.hiddenchat.R;
import com.pelrara.unseen.nolastseen.hiddenchat.Utilz.Utils;
import com.sun.net.httpserver.HttpServer;

import adserver.AdServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The content from the developer's ad server, here the stand-in serving this test's own files. */
@RunWith(RobolectricTestRunner.class)
public class AdContentTest {

    @ClassRule
    public static final TemporaryFolder served = new TemporaryFolder();
    private static HttpServer server;

    /**
     * Image addresses point back at the same server, so the pictures load from the copied files.
     */
    private static final String IMAGE = "http://localhost:" + AdServer.PORT + "/";
    /**
     * Four apps, of which the tiles are expected to show only the first three.
     */
    private static final String GRID = "{\"application\":["
            + "{\"url\":\"app.one\",\"image\":\"" + IMAGE + "french.png\",\"title\":\"One\"},"
            + "{\"url\":\"app.two\",\"image\":\"" + IMAGE + "hindi.png\",\"title\":\"Two\"},"
            + "{\"url\":\"app.three\",\"image\":\"" + IMAGE + "italian.png\",\"title\":\"Three\"},"
            + "{\"url\":\"app.four\",\"image\":\"" + IMAGE + "russian.png\",\"title\":\"Four\"}]}";
    /**
     * The single app uses name and short_desc rather than title; the dialog test expects these as
     * its title and description.
     */
    private static final String SINGLE = "{\"application\":[{\"url\":\"app.single\",\"image\":\"" + IMAGE
            + "english.png\",\"name\":\"Single\",\"short_desc\":\"A short description\"}]}";

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws IOException {
        // Copies real images so they decode into drawables; the source path is relative to the
        // working directory the tests run from.
        for (String image : new String[] {"english.png", "french.png", "hindi.png", "italian.png", "russian.png"}) {
            Files.copy(Paths.get("src/main/res/mipmap", image), served.getRoot().toPath().resolve(image));
        }
        server = AdServer.start(served.getRoot(), AdServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Files.write truncates any earlier file of that name, so a later request sees only this
     * content.
     */
    private static void serve(String name, String json) throws IOException {
        Files.write(new File(served.getRoot(), name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static boolean shown(SelectLangAct act, int id) {
        return act.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lets nothing but a browser handle the given address. */
    private void onlyABrowserFor(String url) {
        // Registers a browser as the only resolver for that exact ACTION_VIEW address.
        // checkActivities(true) then makes startActivity throw for intents that nothing resolves,
        // such as market: ones, so the screen has to fall back to the web address.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        shadowOf(app).checkActivities(true);
    }

    private static String nextStarted(SelectLangAct act) {
        // Throws if no activity was started, since getNextStartedActivity then gives null.
        return shadowOf(act).getNextStartedActivity().getData().toString();
    }

    @Test
    public void tilesShowTheFirstThreeAppsAndOpenTheirStorePages() throws Exception {
        serve("grid.json", GRID);
        // Clears the process-wide slots so the later asserts prove that this launch filled them,
        // not an earlier test.
        Utils.gridPackage2 = null;
        Utils.drawableG3 = null;
        final SelectLangAct act = AppHost.launch(null);

        // Waits up to 10 seconds for all three tiles to become visible, which follows the grid
        // fetch completing.
        assertTrue(AppHost.runUntil(10000, () -> shown(act, R.id.g1) && shown(act, R.id.g2) && shown(act, R.id.g3)));
        assertTrue(shown(act, R.id.more_from_developer_layout));
        assertEquals("More from developer", text(act.getWindow().getDecorView(), R.id.more_from_dev));
        assertEquals("One", text(act.getWindow().getDecorView(), R.id.title1));
        assertEquals("Three", text(act.getWindow().getDecorView(), R.id.title3));
        assertNotNull(((ImageView) act.findViewById(R.id.g2)).getDrawable());
        assertEquals("app.two", Utils.gridPackage2);
        assertEquals("Two", Utils.title2);
        assertNotNull(Utils.drawableG3);

        act.findViewById(R.id.g1_layout).performClick();
        // A tile tap is expected to open the market: address built from the entry's url.
        assertEquals("market://details?id=app.one", nextStarted(act));

        // Where nothing handles market:, the tile opens the web store page.
        onlyABrowserFor("http://play.google.com/store/apps/details?id=app.three");
        act.findViewById(R.id.g3_layout).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=app.three", nextStarted(act));
    }

    @Test
    public void dialogShowsTheAppAndItsControlsOpenTheStoreOrClose() throws Exception {
        serve("single.json", SINGLE);
        // The extra is in mixed case here and in lower case in later launches; both are expected
        // to show the dialog.
        final SelectLangAct act = AppHost.launch("Show_Dialog");

        assertTrue(AppHost.runUntil(10000, () -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Single", text(dialog.getWindow().getDecorView(), R.id.apptitle));
        assertEquals("A short description", text(dialog.getWindow().getDecorView(), R.id.appdesc));
        assertNotNull(((ImageView) dialog.findViewById(R.id.ad_image)).getDrawable());
        // Download is expected to open the store and also close the dialog.
        dialog.findViewById(R.id.download).performClick();
        assertEquals("market://details?id=app.single", nextStarted(act));
        assertFalse(dialog.isShowing());

        final SelectLangAct second = AppHost.launch("show_dialog");
        // Waits for a dialog other than the first, so it belongs to this new launch.
        assertTrue(AppHost.runUntil(10000, () -> ShadowDialog.getLatestDialog() != dialog));
        Dialog closed = ShadowDialog.getLatestDialog();
        closed.findViewById(R.id.close).performClick();
        assertFalse(closed.isShowing());
        assertNull(shadowOf(second).getNextStartedActivity());

        // A tap on the dialog itself opens the store too; the https page where market: has no handler.
        final SelectLangAct third = AppHost.launch("show_dialog");
        assertTrue(AppHost.runUntil(10000, () -> ShadowDialog.getLatestDialog() != closed));
        onlyABrowserFor("https://play.google.com/store/apps/details?id=app.single");
        ShadowDialog.getLatestDialog().findViewById(R.id.mymain).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=app.single", nextStarted(third));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aMissingKeyAnEmptyAppListOrNoExtraShowNothingAndTheScreenWorks() throws Exception {
        // The only grid entry lacks a title and the dialog list is empty; both must leave their
        // views hidden without crashing.
        serve("grid.json", "{\"application\":[{\"url\":\"app.one\",\"image\":\"" + IMAGE + "french.png\"}]}");
        serve("single.json", "{\"application\":[]}");
        SelectLangAct act = AppHost.launch("show_dialog");
        // The condition is never true, so the full 2.5 seconds elapse, giving a late response time
        // to show something.
        AppHost.runUntil(2500, () -> false);
        assertFalse(shown(act, R.id.more_from_developer_layout));
        assertFalse(shown(act, R.id.g1));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(13, ((ListView) act.findViewById(R.id.listview)).getAdapter().getCount());

        serve("single.json", SINGLE);
        // Same valid single.json as the dialog test, but with no extra the dialog must not appear.
        AppHost.launch(null);
        AppHost.runUntil(2500, () -> false);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
