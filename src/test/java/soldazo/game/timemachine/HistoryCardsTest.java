/*
 * Checks the history cards screen Part_history: which of its thirty slots show an opened picture,
 * what a tap on a slot shows, where Back leads, its theme and the remove-ads purchase. Entries are
 * opened either by playing Data_history or by writing SharedPreferences keys through save(). Back
 * is resolved from the saved "level", "titanic" and "passing" values, or from the screen whose
 * History button opened the cards. Pictures are read through Robolectric shadows by their resource
 * id and entry name.
 */
package soldazo.game.timemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldazo.game.timemachine.TestSupport.*;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import yellow.house.Madhouse.adsv2.billing.DataWrappers;

/** The history cards screen, Part_history. */
@RunWith(RobolectricTestRunner.class)
public class HistoryCardsTest {

    /** Entries opened in Data_history show their pictures; taps show a summary or say closed. */
    @Test
    public void openedEntriesShowTheirPictureAndSummary() {
        playableSounds();
        Data_history first = open(Data_history.class);
        tap(first, R.id.Button2_1);                  // round 1, answer 1: entry 1
        tap(first, R.id.ButtonNext);
        // Saving "choose_1" as "1" makes the next Data_history round follow choice 1, so its
        // second answer opens entry 5.
        save().edit().putString("choose_1", "1").apply();
        tap(open(Data_history.class), R.id.Button2_2); // round 2, answer 2 after choice 1: entry 5

        Part_history cards = open(Part_history.class);
        // Each slot id is built as "icon" + n. Slots 1 and 5 must carry their "_new" picture and
        // every other slot the history_none picture; for example, slot 2 gives "history_none".
        for (int n = 1; n <= 30; n++) {
            String expected = n == 1 || n == 5 ? "history_data_" + n + "_new" : "history_none";
            assertEquals("slot " + n, expected, picture(cards, "icon" + n));
        }

        tap(cards, R.id.icon5);
        // getLatestDialog returns the most recently shown dialog, which here is the card for entry
        // 5.
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        assertEquals(cards.getString(R.string.history_short_5),
                ((TextView) card.findViewById(R.id.history_short)).getText().toString());
        assertEquals(R.drawable.history_data_5_new,
                shadowOf(((ImageView) card.findViewById(R.id.history_data)).getDrawable()).getCreatedFromResId());

        // Entry 2 was never opened, so the tap must only toast history_data_no_open. The latest
        // dialog still being the entry-5 card shows that no new card appeared.
        tap(cards, R.id.icon2);
        assertEquals(cards.getString(R.string.history_data_no_open), ShadowToast.getTextOfLatestToast());
        assertEquals(card, ShadowDialog.getLatestDialog());
    }

    /** Back returns to the screen whose History button opened the cards, or to Passing. */
    @Test
    public void backReturnsWhereThePlayerCameFrom() throws Exception {
        // Each block opens the cards from one screen's History button, then opens a fresh
        // Part_history whose Back must return to that same screen.
        playableSounds();
        Level_2 level2 = open(Level_2.class);
        tap(level2, R.id.Button_history);
        assertEquals(Part_history.class, nextScreen(level2));
        assertEquals(Level_2.class, back(open(Part_history.class)));

        Data_history data = open(Data_history.class);
        tap(data, R.id.Button_history);
        assertEquals(Part_history.class, nextScreen(data));
        assertEquals(Data_history.class, back(open(Part_history.class)));

        Passing progress = open(Passing.class);
        tap(progress, R.id.Button_history);
        assertEquals(Part_history.class, nextScreen(progress));
        assertEquals(Passing.class, back(open(Part_history.class)));
    }

    /** Back's map of saved level codes, the titanic branch of level 3, and what Back leaves saved. */
    @Test
    public void backFollowsTheSavedLevelCode() throws Exception {
        // Each row is {level, titanic, expected screen}. On level 3, titanic 3 picks
        // Level_3_titanic_3 while titanic 2 keeps Level_3.
        Object[][] cases = {{1, 1, Level_1.class}, {3, 2, Level_3.class}, {3, 3, Level_3_titanic_3.class},
                {4, 1, Level_4.class}, {8, 1, Level_end.class}, {777, 1, Data_history_2.class},
                {7777, 1, Data_history_3.class}, {88, 1, Select_1.class}, {888, 1, Select_2.class}};
        for (Object[] c : cases) {
            // lev_select is saved as 2 so the checks after Back can show that Back leaves both it
            // and the level unchanged.
            save().edit().putInt("level", (Integer) c[0]).putInt("titanic", (Integer) c[1]).putInt("lev_select", 2).apply();
            assertEquals("level " + c[0] + ", titanic " + c[1], c[2], back(open(Part_history.class)));
            assertEquals(c[0], save().getInt("level", 0));
            assertEquals(2, save().getInt("lev_select", 0));
        }
        // A level code no screen answers to opens nothing, but Back still closes the cards.
        save().edit().putInt("level", 9).apply();
        Part_history cards = open(Part_history.class);
        // back returns null here because the screen started no activity.
        assertNull(back(cards));
        assertTrue(cards.isFinishing());
        // "passing" wins over any level.
        save().edit().putInt("level", 3).putInt("titanic", 3).putBoolean("passing", true).apply();
        assertEquals(Passing.class, back(open(Part_history.class)));
    }

    /** The white theme's layout, and the remove-ads purchase hiding the banner only for "reclam". */
    @Test
    public void themeLayoutAndRemoveAdsPurchase() {
        // With no "back" value saved the dark 0xFF1E1E1E layout is used; saving false switches to
        // the white one.
        assertEquals(0xFF1E1E1E, background(open(Part_history.class)));
        save().edit().putBoolean("back", false).apply();
        Part_history cards = open(Part_history.class);
        assertEquals(0xFFFFFFFF, background(cards));

        tap(cards, R.id.adLayout);                   // the store stand-in completes no purchase
        assertTrue(shown(cards, R.id.adLayout));
        // onPurchased is called directly with a PurchaseInfo; a product other than "reclam" must
        // leave the banner visible.
        cards.onPurchased(new DataWrappers.PurchaseInfo("other"));
        assertTrue(shown(cards, R.id.adLayout));
        cards.onPurchased(new DataWrappers.PurchaseInfo("reclam"));
        assertFalse(shown(cards, R.id.adLayout));
        // A freshly opened Part_history also hides the banner, so the purchase outlasts the screen
        // that received it.
        assertFalse(shown(open(Part_history.class), R.id.adLayout));
    }

    /**
     * Presses Back and returns the class of the screen started in response, or null if none was
     * started.
     */
    private static Class<?> back(Part_history cards) throws ClassNotFoundException {
        cards.onBackPressed();
        return nextScreen(cards);
    }

    /**
     * Resolves "iconN" to a view id at run time, then maps the drawable's source resource id back
     * to its entry name, so assertions compare names such as "history_data_5_new".
     */
    private static String picture(Part_history cards, String name) {
        int id = cards.getResources().getIdentifier(name, "id", cards.getPackageName());
        int res = shadowOf(((ImageView) cards.findViewById(id)).getDrawable()).getCreatedFromResId();
        return cards.getResources().getResourceEntryName(res);
    }

    private static int background(Part_history cards) {
        ViewGroup content = cards.findViewById(android.R.id.content);
        return ((ColorDrawable) content.getChildAt(0).getBackground()).getColor();
    }
}
