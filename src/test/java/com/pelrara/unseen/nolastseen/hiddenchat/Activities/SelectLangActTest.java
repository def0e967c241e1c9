/*
 * Drives the launcher screen through its language list and its proceed and back controls. It
 * checks what the screen saves in the package-named preferences that Shared also uses, and that
 * each path ends in MainActivity. Rows are read back by asking the adapter for fresh views, so a
 * row counts as selected only if LangAdapter marks it activated from its model. Robolectric resets
 * preferences between tests, so a test that reads every key sees only what that test wrote.
 */
package com.pelrara.unseen.nolastseen.hiddenchat.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.pelrara.unseen.nolastseen.hiddenchat.AppHost;
import com.pelrara.unseen.nolastseen.hiddenchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SelectLangActTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);

    private static ListView list(SelectLangAct act) {
        return act.findViewById(R.id.listview);
    }

    /** The rows that LangAdapter draws as selected. */
    private static List<Integer> selectedRows(SelectLangAct act) {
        ListView list = list(act);
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passes null as the recycled view so each row is freshly inflated, carrying no state
            // from another row.
            if (list.getAdapter().getView(i, null, list).isActivated()) {
                rows.add(i);
            }
        }
        return rows;
    }

    private static void tap(SelectLangAct act, int row) {
        ListView list = list(act);
        // Uses the row index as the id too, matching LangAdapter.getItemId.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private static void assertWentToMain(SelectLangAct act) {
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(act.isFinishing());
        // MainActivity opens from that intent.
        assertTrue(Robolectric.buildActivity(MainActivity.class, next).setup().get().getWindow().getDecorView().isShown());
    }

    @Test
    public void opensWithThirteenRowsTheFirstSelectedAndABanner() throws Exception {
        SelectLangAct act = AppHost.launch(null);

        ListView list = list(act);
        assertEquals(13, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(12, null, list).findViewById(R.id.name);
        assertEquals("Vietnamese", name.getText().toString());
        // On a first start with no saved settings, only row 0 is selected.
        assertEquals(Arrays.asList(0), selectedRows(act));

        LinearLayout container = act.findViewById(R.id.ad_view_container);
        assertEquals(1, container.getChildCount());
        // Checks that loadAd was called on the banner the screen placed in the container.
        assertTrue(((AdView) container.getChildAt(0)).isLoading());
    }

    @Test
    public void tapSelectsOnlyThatRowAndSavesItsLabelAtOnce() throws Exception {
        SelectLangAct act = AppHost.launch(null);

        tap(act, 4);
        tap(act, 2);

        assertEquals(Arrays.asList(2), selectedRows(act));
        // The label of the last tapped row, row 2, is saved at tap time, before any proceed.
        assertEquals("Azerbaijani", prefs.getString("Selected_Lang_pref", null));
    }

    @Test
    public void proceedSavesIndexSetsLocaleSavesCodeAndOpensMain() throws Exception {
        // Expected language codes and saved strings for rows 0 to 12, compared character for
        // character with what the screen writes.
        String[] codes = {"en", "ar", "az", "zh", "fr", "hi", "it", "fa", "pt", "ru", "es", "tr", "vi"};
        String[] saved = {"english", "arabic", "azarbijani", "chinese", "french", "hindi", "italian", "persian",
                "portugise", "russian", "spanish", "turkish", "vietenimise"};
        for (int row = 0; row < codes.length; row++) {
            // Each round launches afresh while preferences persist within the test, so the index
            // saved in the last round decides the final check.
            SelectLangAct act = AppHost.launch(null);
            tap(act, row);
            act.findViewById(R.id.proceed).performClick();

            assertEquals(row, prefs.getInt("preSelectedIndex_pref", -1));
            assertEquals(codes[row], act.getResources().getConfiguration().locale.getLanguage());
            assertEquals(saved[row], prefs.getString("selectLang", null));
            // One toast per proceed, so the count grows by one each round.
            assertEquals(row + 1, ShadowToast.shownToastCount());
            assertWentToMain(act);
        }

        // Opened again, the screen shows the row saved last.
        assertEquals(Arrays.asList(12), selectedRows(AppHost.launch(null)));
    }

    @Test
    public void proceedWithoutATapUsesTheSavedLabelElseEnglish() throws Exception {
        SelectLangAct act = AppHost.launch(null);
        act.findViewById(R.id.proceed).performClick();

        assertEquals("en", act.getResources().getConfiguration().locale.getLanguage());
        assertEquals("english", prefs.getString("selectLang", null));
        assertEquals(act.getString(R.string.lang_sel_toast), ShadowToast.getTextOfLatestToast());
        assertWentToMain(act);

        // A saved label with no tap this time decides the saved string: Russian is stored as
        // russian.
        prefs.edit().putString("Selected_Lang_pref", "Russian").commit();
        act = AppHost.launch(null);
        act.findViewById(R.id.proceed).performClick();
        assertEquals("russian", prefs.getString("selectLang", null));
    }

    @Test
    public void backByTheSystemOrTheButtonOpensMainAndSavesOnlyTheTappedLabel() throws Exception {
        SelectLangAct act = AppHost.launch(null);
        tap(act, 3);
        act.onBackPressed();
        assertWentToMain(act);

        act = AppHost.launch(null);
        act.findViewById(R.id.back).performClick();
        assertWentToMain(act);

        // Exactly one key, the label from row 3's tap: back by either route writes nothing else.
        Map<String, ?> all = prefs.getAll();
        assertEquals(1, all.size());
        assertEquals("Chinese", all.get("Selected_Lang_pref"));
    }
}
