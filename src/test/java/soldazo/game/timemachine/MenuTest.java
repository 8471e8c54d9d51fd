/*
 * Checks the main menu's two states and where its buttons lead. A fresh store shows Start,
 * Settings, Progress and Credits, and any saved progress swaps Start for Continue and New.
 * Continue routes by the saved "level" code, plus "titanic" for level 3. New resets the saved
 * progress before opening Level_1.
 */
package soldazo.game.timemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static soldazo.game.timemachine.TestSupport.nextScreen;
import static soldazo.game.timemachine.TestSupport.open;
import static soldazo.game.timemachine.TestSupport.save;
import static soldazo.game.timemachine.TestSupport.shown;
import static soldazo.game.timemachine.TestSupport.tap;
import static soldazo.game.timemachine.TestSupport.text;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main menu: fresh install, saved progress, Continue and New. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void freshInstallShowsStartWhichOpensLevel1() throws Exception {
        MainActivity menu = open(MainActivity.class);
        int[] buttons = {R.id.ButtonStart, R.id.ButtonSettings, R.id.ButtonProgress, R.id.ButtonTitle};
        // Labels are compared literally against English texts, the language the menu shows under
        // Robolectric's default locale.
        String[] labels = {"Start", "Settings", "Progress", "Credits"};
        for (int i = 0; i < buttons.length; i++) {
            assertTrue(shown(menu, buttons[i]));
            assertEquals(labels[i], text(menu, buttons[i]));
        }
        assertFalse(shown(menu, R.id.ButtonGo));
        assertFalse(shown(menu, R.id.ButtonNew));

        tap(menu, R.id.ButtonStart);
        assertEquals(Level_1.class, nextScreen(menu));
    }

    /** Any saved progress (a later level, a chosen answer, a developed photo) offers Continue and New. */
    @Test
    public void savedProgressShowsContinueAndNew() {
        // Each of three signs of progress must be enough on its own: a level above 1, a chosen
        // answer, or a developed photo. Keys from the previous step are reset so only one sign is
        // set at a time.
        save().edit().putInt("level", 2).apply();
        assertContinueOffered(open(MainActivity.class));
        save().edit().putInt("level", 1).putInt("lev_select", 1).apply();
        assertContinueOffered(open(MainActivity.class));
        save().edit().putInt("lev_select", 0).putBoolean("polaroid_show", true).apply();
        assertContinueOffered(open(MainActivity.class));
    }

    private static void assertContinueOffered(MainActivity menu) {
        assertTrue(shown(menu, R.id.ButtonGo));
        assertTrue(shown(menu, R.id.ButtonNew));
        assertFalse(shown(menu, R.id.ButtonStart));
        assertEquals("Continue", text(menu, R.id.ButtonGo));
    }

    /** Continue opens the screen of the saved level; titanic above 2 picks the Level_3 variant. */
    @Test
    public void continueOpensTheSavedLevel() throws Exception {
        // Rows are {level, titanic, expected screen}. Level 9 maps to no screen, so Continue opens
        // nothing and the menu stays open.
        Object[][] routes = {
                {1, 1, Level_1.class}, {2, 1, Level_2.class}, {3, 2, Level_3.class},
                {3, 3, Level_3_titanic_3.class}, {4, 1, Level_4.class}, {5, 1, Level_5.class},
                {6, 1, Level_6.class}, {7, 1, Level_7.class}, {8, 1, Level_end.class},
                {77, 1, Data_history.class}, {88, 1, Select_1.class}, {777, 1, Data_history_2.class},
                {888, 1, Select_2.class}, {7777, 1, Data_history_3.class}, {9, 1, null}};
        for (Object[] route : routes) {
            // "passing" is saved as true before each tap, so the check below shows that Continue
            // clears it on every route, including the code with no screen.
            save().edit().putInt("level", (int) route[0]).putInt("titanic", (int) route[1])
                    .putInt("lev_select", 1).putBoolean("passing", true).apply();
            MainActivity menu = open(MainActivity.class);
            tap(menu, R.id.ButtonGo);
            assertEquals("level " + route[0], route[2], nextScreen(menu));
            // The menu finishes only when a screen was started; for level 9 this is false.
            assertEquals(route[2] != null, menu.isFinishing());
            assertFalse(save().getBoolean("passing", true));
        }
    }

    @Test
    public void newResetsToLevel1() throws Exception {
        // Several progress keys are set, so New can be checked to reset level to 1, lev_select to
        // 0 and polaroid_show to false.
        save().edit().putInt("level", 5).putInt("lev_select", 2).putBoolean("polaroid_show", true).apply();
        MainActivity menu = open(MainActivity.class);
        tap(menu, R.id.ButtonNew);
        assertEquals(Level_1.class, nextScreen(menu));
        assertEquals(1, save().getInt("level", 0));
        assertEquals(0, save().getInt("lev_select", -1));
        assertFalse(save().getBoolean("polaroid_show", true));
        // Reopening the menu after New shows Start again, because no sign of progress is left.
        assertTrue(shown(open(MainActivity.class), R.id.ButtonStart));
    }
}
