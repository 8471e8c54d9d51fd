/*
 * Checks the progress screen Passing. It covers the three endings ("ways"), the counters for
 * photos, history entries and films, the secret sets, the theme, the routes to Part_photo and
 * Part_film, and delete progress. Each test writes saved state into SharedPreferences through
 * save() before opening Passing. Texts are compared against string resources looked up by a built
 * name such as "passing_way_1". Delete progress goes through an AlertDialog whose buttons are
 * clicked directly, after which only the settings keys may remain.
 */
package soldazo.game.timemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static soldazo.game.timemachine.TestSupport.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import soldazo.game.timemachine.adsv2.AdsHelper;

/** The progress screen, Passing, with delete progress. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

    /** On a fresh install Progress shows every ending closed and nothing found. */
    @Test
    public void freshInstallShowsNothingFound() throws Exception {
        MainActivity menu = open(MainActivity.class);
        tap(menu, R.id.ButtonProgress);
        assertEquals(Passing.class, nextScreen(menu));

        Passing progress = open(Passing.class);
        // Ways 1 to 3 map to the views textView01 to textView03 through wayView.
        for (int way = 1; way <= 3; way++) assertClosed(progress, way);
        assertEquals(progress.getString(R.string.passing_bonus_not_open), text(progress, R.id.textView_bonus));
        // The counters are photos out of 14 in textView04, history entries out of 30 in textView05
        // and films out of 10 in textView06.
        assertEquals("0 / 14", text(progress, R.id.textView04));
        assertEquals("0 / 30", text(progress, R.id.textView05));
        assertEquals("0 / 10", text(progress, R.id.textView06));
    }

    /** Saved endings, photos and films show as found. */
    @Test
    public void savedEndingsPhotosAndFilmsShow() {
        // end1 opens way 1 and end4 opens the bonus line, while ways 2 and 3 stay closed. The two
        // photo keys count 2 and film_3 counts 1.
        save().edit().putBoolean("end1", true).putBoolean("end4", true).putBoolean("photo_level_1", true)
                .putBoolean("photo_level_2", true).putBoolean("film_3", true).apply();
        Passing progress = open(Passing.class);
        assertOpen(progress, 1);
        assertClosed(progress, 2);
        assertClosed(progress, 3);
        assertEquals(progress.getString(R.string.passing_bonus_open), text(progress, R.id.textView_bonus));
        assertEquals("2 / 14", text(progress, R.id.textView04));
        assertEquals("0 / 30", text(progress, R.id.textView05));
        assertEquals("1 / 10", text(progress, R.id.textView06));
    }

    /** The photo button opens Part_photo, and its Back returns to Passing. */
    @Test
    public void photoButtonOpensPhotosAndBackReturns() throws Exception {
        // Level 4 is saved, yet Back from Part_photo must still return to Passing.
        save().edit().putInt("level", 4).apply();
        Passing progress = open(Passing.class);
        tap(progress, R.id.Button_photo);
        assertEquals(Part_photo.class, nextScreen(progress));
        Part_photo photos = open(Part_photo.class);
        photos.onBackPressed();
        assertEquals(Passing.class, nextScreen(photos));
    }

    /** No keeps everything; Yes clears the progress, keeps the settings and opens the menu. */
    @Test
    public void deleteProgressAsksThenClearsProgressOnly() throws Exception {
        // Progress keys and three settings keys ("back", "sound_button", "music_button") are saved
        // together, so Yes can be shown to remove exactly the progress keys.
        save().edit().putInt("level", 4).putInt("lev_select", 2).putBoolean("polaroid_show", true)
                .putBoolean("end1", true).putBoolean("photo_level_1", true).putBoolean("history_open_2", true)
                .putBoolean("film_1", true).putInt("history_data", 5)
                .putBoolean("back", false).putBoolean("sound_button", false).putBoolean("music_button", false).apply();
        // Ads are disabled beforehand, so the final check shows delete progress leaves that
        // setting off.
        AdsHelper.setAdsEnabled(RuntimeEnvironment.getApplication(), false);
        Map<String, ?> before = save().getAll();

        Passing progress = open(Passing.class);
        // No must leave the store equal to the snapshot, start no screen and keep Passing open.
        answerDelete(progress, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(before, save().getAll());
        assertNull(nextScreen(progress));
        assertFalse(progress.isFinishing());

        answerDelete(progress, DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class, nextScreen(progress));
        // Map.of equality checks the exact set of keys left: the three settings, each still false.
        assertEquals(Map.of("back", false, "sound_button", false, "music_button", false), save().getAll());
        assertFalse(AdsHelper.isAdsEnabled(RuntimeEnvironment.getApplication()));

        MainActivity menu = open(MainActivity.class);
        assertTrue(shown(menu, R.id.ButtonStart));
        assertFalse(shown(menu, R.id.ButtonGo));
        progress = open(Passing.class);
        assertClosed(progress, 1);
        assertEquals("0 / 14", text(progress, R.id.textView04));
        assertEquals("0 / 30", text(progress, R.id.textView05));
        assertEquals("0 / 10", text(progress, R.id.textView06));
        // The saved "back" false survives the reset, so Passing still shows the white layout.
        assertEquals(0xFFFFFFFF, background(progress));
    }

    /** Each way follows its own ending, the secret sets need all three, the theme, and Back. */
    @Test
    public void waysSecretsThemeAndBack() throws Exception {
        // end2 alone opens way 2. Toast flags 1 and 2 without flag 3 leave secret 1 closed, while
        // all three eat flags open secret 2.
        save().edit().putBoolean("end2", true).putBoolean("history_open_30", true)
                .putBoolean("passing_toast_1", true).putBoolean("passing_toast_2", true)
                .putBoolean("passing_eat_1", true).putBoolean("passing_eat_2", true).putBoolean("passing_eat_3", true).apply();
        Passing progress = open(Passing.class);
        assertClosed(progress, 1);
        assertOpen(progress, 2);
        assertClosed(progress, 3);
        assertEquals("1 / 30", text(progress, R.id.textView05));
        assertEquals(progress.getString(R.string.passing_secret_close_1), text(progress, R.id.textView07));
        assertEquals(progress.getString(R.string.passing_open_2), text(progress, R.id.textView08));
        // The dark background is used because "back" was never saved.
        assertEquals(0xFF1E1E1E, background(progress));

        // Adding end3 and the third toast flag opens way 3 and completes secret 1.
        save().edit().putBoolean("end3", true).putBoolean("passing_toast_3", true).apply();
        progress = open(Passing.class);
        assertOpen(progress, 3);
        assertEquals(progress.getString(R.string.passing_open_1), text(progress, R.id.textView07));

        progress.onBackPressed();
        assertEquals(MainActivity.class, nextScreen(progress));
    }

    /** The film button also marks "passing", so the film gallery comes back here (history: HistoryCardsTest). */
    @Test
    public void filmButtonComesBackHere() throws Exception {
        // Level 2 is saved, yet Back from Part_film must return to Passing.
        save().edit().putInt("level", 2).apply();
        Passing progress = open(Passing.class);
        tap(progress, R.id.Button_film);
        assertEquals(Part_film.class, nextScreen(progress));
        Part_film films = open(Part_film.class);
        films.onBackPressed();
        assertEquals(Passing.class, nextScreen(films));
    }

    /**
     * Taps delete and checks that the question text is R.string.Confirm. It then clicks the given
     * button and idles the main looper, so the click's posted work runs before the caller's
     * checks.
     */
    private static void answerDelete(Passing progress, int button) {
        tap(progress, R.id.ButtonRestart);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(progress.getString(R.string.Confirm), Shadows.shadowOf(ask).getMessage().toString());
        ask.getButton(button).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An open way shows five lines built from passing_<part>_<way>: way, name, artifact, citation
     * and film. They are joined by "\n" with no trailing newline.
     */
    private static void assertOpen(Passing progress, int way) {
        assertEquals(progress.getString(wayString(progress, "way", way)) + "\n"
                        + progress.getString(wayString(progress, "name", way)) + "\n"
                        + progress.getString(wayString(progress, "artifact", way)) + "\n"
                        + progress.getString(wayString(progress, "citation", way)) + "\n"
                        + progress.getString(wayString(progress, "film", way)),
                text(progress, wayView(progress, way)));
    }

    /**
     * A closed way shows four lines: its own way title, then the shared closed texts for artifact,
     * citation and film, with no name line.
     */
    private static void assertClosed(Passing progress, int way) {
        assertEquals(progress.getString(wayString(progress, "way", way)) + "\n"
                        + progress.getString(R.string.passing_artifact_close) + "\n"
                        + progress.getString(R.string.passing_citation_close) + "\n"
                        + progress.getString(R.string.passing_film_close),
                text(progress, wayView(progress, way)));
    }

    /**
     * getIdentifier returns 0 when no resource matches, and getString(0) then throws
     * Resources.NotFoundException, so a misspelt part fails the test.
     */
    private static int wayString(Passing progress, String part, int way) {
        return progress.getResources().getIdentifier("passing_" + part + "_" + way, "string", progress.getPackageName());
    }

    /**
     * The id is built as "textView0" + way, so this lookup covers only single-digit way numbers.
     */
    private static int wayView(Passing progress, int way) {
        return progress.getResources().getIdentifier("textView0" + way, "id", progress.getPackageName());
    }

    private static int background(Passing progress) {
        ViewGroup content = progress.findViewById(android.R.id.content);
        return ((ColorDrawable) content.getChildAt(0).getBackground()).getColor();
    }
}
