/*
 * Prints a text snapshot instead of asserting anything: each language row with its selection, the
 * tile heading and titles if shown, and the dialog's title and description. The served folder is a
 * relative path, so the test must run from the module directory. The wait ends once the third tile
 * and a dialog are both up, or after 10 seconds, and whatever exists then is printed. The server
 * stops in finally even when launch throws.
 */
package com.pelrara.unseen.nolastseen.hiddenchat;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import adserver.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The app's start: Robolectric is its host here. Serves stubs/addata from the stand-in ad server,
 * launches the launcher activity as its caller does (show_dialog=show_dialog), runs the looper
 * until the automatic work is done and prints what the screen shows.
 * Run: mvn -B -q test -Dtest=StartApp   (the plain test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = AdServer.start(new File("stubs/addata"), AdServer.PORT);
        try {
            final Activity act = AppHost.launch("show_dialog");
            // The result is ignored, so a timeout still prints and shows which parts never
            // appeared.
            AppHost.runUntil(10000, () -> act.findViewById(R.id.g3).getVisibility() == View.VISIBLE
                    && ShadowDialog.getLatestDialog() != null);

            ListView list = act.findViewById(R.id.listview);
            System.out.println("== Languages");
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                System.out.println((row.isActivated() ? " [x] " : " [ ] ") + text(row, R.id.name));
            }
            View screen = act.getWindow().getDecorView();
            System.out.println("== " + (act.findViewById(R.id.more_from_developer_layout).getVisibility() == View.VISIBLE
                    ? text(screen, R.id.more_from_dev) : "(no tiles)"));
            int[][] tiles = {{R.id.g1, R.id.title1}, {R.id.g2, R.id.title2}, {R.id.g3, R.id.title3}};
            for (int[] tile : tiles) {
                // Tiles still hidden after the wait are left out of the listing.
                if (act.findViewById(tile[0]).getVisibility() == View.VISIBLE) {
                    System.out.println(" tile: " + text(screen, tile[1]));
                }
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("== Dialog: " + (dialog == null ? "(none)" : text(dialog.getWindow().getDecorView(), R.id.apptitle)
                    + " - " + text(dialog.getWindow().getDecorView(), R.id.appdesc)));
        } finally {
            server.stop(0);
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
