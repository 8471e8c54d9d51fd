/*
 * Robolectric tests of the story's second half, the photo and film collections, Level_bonus, Back
 * from the collections, and the two secrets. Each test first writes into shared preferences the
 * state that earlier screens would leave, such as choose_2, i, data_count, data_count_6,
 * history_data, lev_select and film_n. It then opens a screen, taps answers, follows Next or Back,
 * and checks the screen started next, texts, drawable resource ids, saved values, toasts and
 * vibration. The field last carries the activity most recently opened by play or back to the
 * assertions that follow. Sounds are made playable before every test.
 */
package soldazo.game.timemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldazo.game.timemachine.TestSupport.develop;
import static soldazo.game.timemachine.TestSupport.nextScreen;
import static soldazo.game.timemachine.TestSupport.open;
import static soldazo.game.timemachine.TestSupport.save;
import static soldazo.game.timemachine.TestSupport.shown;
import static soldazo.game.timemachine.TestSupport.tap;
import static soldazo.game.timemachine.TestSupport.text;

import android.app.Activity;
import android.app.Dialog;
import android.os.Vibrator;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The second half of the story (Level_5 to Level_end), the photo and film
 * collections with Level_bonus, and the two secrets.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryEndTest {
    /**
     * The three first-row answer buttons, used as the answers 1, 2 and 3.
     */
    private static final int A1 = R.id.Button2_1, A2 = R.id.Button2_2, A3 = R.id.Button2_3;
    /**
     * Set by play and back, and read afterwards for the screen's texts or its finishing state.
     */
    private Activity last;

    @Before
    public void sounds() {
        TestSupport.playableSounds();
    }

    // ---- Level_5 x3 through Data_history_2, Level_6's stages through Data_history_3,
    // Level_7, Level_end, menu.

    @Test
    public void storyPlaysFromLevel5ToTheMenu() throws Exception {
        // The state Select_2 leaves (Level_4 set data_count 0): the chosen era first in choose_2.
        save().edit().putString("choose_2", "213").putInt("i", 0).putInt("data_count", 0).apply();
        // {screen, answer (0: the stage has none, Next shows at once), its opening text}
        Object[][] path = {
                {Level_5.class, A1, R.string.Lev9_1}, {Data_history_2.class, A1, 0},
                {Level_5.class, A2, R.string.Lev8_1}, {Data_history_2.class, A1, 0},
                {Level_5.class, 0, R.string.Lev10_1}, {Data_history_2.class, A1, 0},
                {Level_6.class, A1, R.string.Lev11_1}, {Data_history_3.class, A1, 0},
                {Level_6.class, 0, R.string.Lev12_1}, {Data_history_3.class, A1, 0},
                {Level_6.class, A3, R.string.Lev13_1}, {Data_history_3.class, A1, 0},
                {Level_7.class, A2, R.string.Lev14_1}, {Level_end.class, A1, R.string.Lev15_1}};
        // The walk starts at Level_5. Each step first asserts that the expected screen was
        // reached, then plays it.
        Class<?> screen = Level_5.class;
        for (Object[] step : path) {
            assertEquals(step[0], screen);
            screen = play(screen, (int) step[1]);
            // The opening text is checked on the activity that play just opened. A 0 in the table
            // skips the check for history screens.
            if ((int) step[2] != 0) assertEquals(str((int) step[2]), text(last, R.id.textView2));
        }
        // After Level_end's Next, the run ends on the menu with level back at 1 and end3 set. The
        // defaults 0 and false make the assertions fail if the keys are missing.
        assertEquals(MainActivity.class, screen);
        assertEquals(1, save().getInt("level", 0));
        assertTrue(save().getBoolean("end3", false));
    }

    /** Leaving a level by a footer button and coming Back shows the saved answer again. */
    @Test
    public void answerIsKeptAfterPhotoAndBack() throws Exception {
        // data_count_6 set to 2 selects the Level_6 stage that has an answer on the second button.
        save().edit().putString("choose_2", "123").putInt("data_count_6", 2).apply();
        Class<?>[] levels = {Level_5.class, Level_6.class, Level_7.class, Level_end.class};
        Activity again = null;
        for (Class<?> level : levels) {
            // Clearing lev_select makes each level open unanswered. After the tap, the answer 2 is
            // stored there.
            save().edit().putInt("lev_select", 0).apply();
            Activity a = open(level.asSubclass(Activity.class));
            // Level_end's answer 2 sits on Button2_3 (Button2_2 is hidden) and is saved as 2.
            int answer = level == Level_end.class ? A3 : A2;
            tap(a, answer);
            assertEquals(2, save().getInt("lev_select", 0));
            // The player leaves through Photos and comes back with Back, which returns to the same
            // level class. The reopened level replays the stored answer: the button reads "✓ 2"
            // and Next shows at once.
            tap(a, R.id.Button_photo);
            assertEquals(Part_photo.class, nextScreen(a));
            Activity photo = open(Part_photo.class);
            photo.onBackPressed();
            assertEquals(level, nextScreen(photo));
            again = open(level.asSubclass(Activity.class));
            assertEquals(level.getSimpleName(), "✓ 2", text(again, answer));
            assertTrue(level.getSimpleName(), shown(again, R.id.ButtonNext));
        }
        // After the loop, again is the Level_end instance, whose textView4 shows the text for
        // answer 2.
        assertEquals(str(R.string.Lev15_3_2), text(again, R.id.textView4));
    }

    // ---- Part_photo, Part_film, Level_bonus, Back from the collections.

    @Test
    public void developedPhotoAndBoughtFilmShowInTheirCollections() throws Exception {
        // Three history points are the price of one film, as the later film assertions show.
        save().edit().putInt("history_data", 3).apply();
        Level_end level = open(Level_end.class);
        // Tapping the polaroid stores photo_level_14. The collection then shows slot 14 developed
        // while slot 13 keeps the white cover.
        tap(level, R.id.frameLayout); // the polaroid
        assertTrue(save().getBoolean("photo_level_14", false));
        tap(level, R.id.Button_photo);
        assertEquals(Part_photo.class, nextScreen(level));

        Part_photo photos = open(Part_photo.class);
        assertEquals(R.drawable.white_pol, image(photos, R.id.icon13));
        // An undeveloped slot opens no dialog, so the latest dialog stays null.
        tap(photos, R.id.icon13); // not developed: no dialog
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(R.drawable.level_15, image(photos, R.id.icon14));
        tap(photos, R.id.icon14);
        // A developed slot opens a dialog with the same picture, and the close button dismisses
        // it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.level_15, image(dialog.findViewById(R.id.imageView)));
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        photos.onBackPressed();
        assertEquals(Level_end.class, nextScreen(photos));

        level = open(Level_end.class);
        tap(level, R.id.Button_film);
        assertEquals(Part_film.class, nextScreen(level));
        Part_film films = open(Part_film.class);
        // With 3 points the counter reads " 3/3". Buying film 1 takes all three points, so it
        // reads " 0/3". Progress reads "10 %", one film of ten.
        assertEquals(" 3/3", text(films, R.id.textView2_2));
        assertEquals(R.drawable.film_none, image(films, R.id.icon1));
        tap(films, R.id.icon1);
        assertTrue(save().getBoolean("film_1", false));
        assertEquals(0, save().getInt("history_data", -1));
        assertEquals(" 0/3", text(films, R.id.textView2_2));
        assertEquals("10 %", text(films, R.id.tv_progress_horizontal));
        assertEquals(R.drawable.film_1, image(films, R.id.icon1));
        assertTrue(vibrating());
        // An owned film opens its card dialog instead of charging again, so history_data stays 0.
        tap(films, R.id.icon1); // now unlocked: opens its card, charges nothing
        assertEquals(str(R.string.film_name_1), dialogText(ShadowDialog.getLatestDialog(), R.id.film_name));
        assertEquals(0, save().getInt("history_data", -1));
        films.onBackPressed();
        assertEquals(Level_end.class, nextScreen(films));
    }

    @Test
    public void eachPolaroidDevelopsItsOwnPhoto() throws Exception {
        save().edit().putString("choose_2", "312").apply();
        // {screen, i, data_count_6, answer that shows the polaroid (0: shown at once), slot, picture}
        Object[][] reveals = {{Level_5.class, 0, 0, 0, R.id.icon8, R.drawable.level_9},
                {Level_5.class, 1, 0, 0, R.id.icon6, R.drawable.level_7},
                {Level_6.class, 0, 0, A1, R.id.icon9, R.drawable.level_10},
                {Level_6.class, 0, 2, A2, R.id.icon11, R.drawable.level_12},
                {Level_7.class, 0, 0, A3, R.id.icon13, R.drawable.level_14}};
        for (Object[] r : reveals) {
            save().edit().putInt("i", (int) r[1]).putInt("data_count_6", (int) r[2])
                    .putInt("lev_select", 0).putBoolean("polaroid_show", false).apply();
            Activity level = open(((Class<?>) r[0]).asSubclass(Activity.class));
            if ((int) r[3] != 0) tap(level, (int) r[3]);
            assertTrue(shown(level, R.id.frameLayout));
            assertEquals(r[5], develop(level));
        }
        Part_photo photos = open(Part_photo.class);
        for (Object[] r : reveals) assertEquals(r[5], image(photos, (int) r[4]));
        for (int slot : new int[]{R.id.icon7, R.id.icon10, R.id.icon12}) {
            assertEquals(R.drawable.white_pol, image(photos, slot));
        }
    }

    @Test
    public void filmCostsThreePointsIsRefusedBelowAndTenFilmsOpenTheBonus() throws Exception {
        // Eight owned films give "80 %". With 5 points, film 9 leaves 5 - 3 = 2, shown as " 2/3",
        // with "90 %" and no bonus yet.
        for (int n = 1; n <= 8; n++) save().edit().putBoolean("film_" + n, true).apply();
        save().edit().putInt("history_data", 5).apply();
        Part_film films = open(Part_film.class);
        assertEquals("80 %", text(films, R.id.tv_progress_horizontal));
        tap(films, R.id.icon9);
        assertEquals(" 2/3", text(films, R.id.textView2_2));
        assertFalse(shown(films, R.id.button_bonus));
        // With 2 points the purchase is refused: no film_10 flag, no deduction, no new picture and
        // no dialog.
        tap(films, R.id.icon10); // 2 points: refused, nothing changes
        assertFalse(save().getBoolean("film_10", false));
        assertEquals(2, save().getInt("history_data", -1));
        assertEquals(R.drawable.film_none, image(films, R.id.icon10));
        assertEquals("90 %", text(films, R.id.tv_progress_horizontal));
        assertNull(ShadowDialog.getLatestDialog());

        save().edit().putInt("history_data", 3).apply(); // one more history entry read
        films = open(Part_film.class);
        // With 3 points film 10 is bought, progress reaches "100 %", the points counter hides and
        // the bonus button appears.
        tap(films, R.id.icon10);
        assertEquals("100 %", text(films, R.id.tv_progress_horizontal));
        assertFalse(shown(films, R.id.textView2_2));
        assertTrue(shown(films, R.id.button_bonus));
        // Reopened with all ten films, the bonus button shows at once.
        films = open(Part_film.class);
        // The bonus button is restored from the saved films when the screen opens, not only after
        // a purchase.
        assertTrue(shown(films, R.id.button_bonus));
        tap(films, R.id.button_bonus);
        assertEquals(Level_bonus.class, nextScreen(films));
    }

    @Test
    public void levelBonusAnswersSetEnd4AndLeadToTitleOrFilms() throws Exception {
        for (int end : new int[]{A2, A3}) {
            // end4 is removed before each pass so that a previous pass cannot satisfy the
            // assertion. Answers 2 and 3 end the bonus at once and show the Title button.
            save().edit().remove("end4").apply();
            Level_bonus bonus = open(Level_bonus.class);
            assertFalse(shown(bonus, R.id.ButtonTitle));
            tap(bonus, end);
            assertTrue(save().getBoolean("end4", false));
            assertTrue(shown(bonus, R.id.ButtonTitle));
            tap(bonus, R.id.ButtonTitle);
            assertEquals(Title.class, nextScreen(bonus));
        }
        save().edit().remove("end4").apply();
        Level_bonus bonus = open(Level_bonus.class);
        // Answer 1 instead opens the second row and keeps Next hidden. Only Button3_1 then sets
        // end4, and Next leads back to Part_film.
        tap(bonus, A1); // opens the second row, no ending yet
        assertFalse(save().getBoolean("end4", false));
        assertFalse(shown(bonus, R.id.ButtonNext));
        assertTrue(shown(bonus, R.id.Button3_1));
        tap(bonus, R.id.Button3_1);
        assertTrue(save().getBoolean("end4", false));
        tap(bonus, R.id.ButtonNext);
        assertEquals(Part_film.class, nextScreen(bonus));
    }

    @Test
    public void backFromPhotoOrFilmGoesToTheSavedLevelOrPassing() throws Exception {
        // Each route is {level, titanic, screen Back opens}. With level 3, titanic 1 opens Level_3
        // and titanic 3 opens Level_3_titanic_3.
        Object[][] routes = {{1, 1, Level_1.class}, {3, 1, Level_3.class}, {3, 3, Level_3_titanic_3.class},
                {5, 1, Level_5.class}, {6, 1, Level_6.class}, {7, 1, Level_7.class}, {8, 1, Level_end.class},
                {777, 1, Data_history_2.class}, {7777, 1, Data_history_3.class}, {888, 1, Select_2.class}};
        // The same table must hold for both collections.
        for (Class<? extends Activity> part : java.util.List.of(Part_photo.class, Part_film.class)) {
            for (Object[] route : routes) {
                save().edit().putInt("level", (int) route[0]).putInt("titanic", (int) route[1]).apply();
                assertEquals(part.getSimpleName() + " " + route[0], route[2], back(part));
            }
            // passing true wins over the saved level and leads to Passing.
            save().edit().putBoolean("passing", true).apply();
            assertEquals(Passing.class, back(part));
            save().edit().putBoolean("passing", false).putInt("level", 9).apply();
            // With passing off and level 9, Back starts no activity and only finishes the
            // collection.
            assertNull(back(part)); // an unknown level opens nothing; Back only closes
            assertTrue(last.isFinishing());
        }
    }

    // ---- The secrets.

    @Test
    public void threeHiddenAnswersShowTheSecretsOnceAllAreFound() throws Exception {
        // choose_1 "123" makes Level_3 open a type-1 chapter. Level_6 opens at stage 0 because
        // data_count_6 is unset.
        save().edit().putString("choose_1", "123").apply();
        answer(Level_6.class, A3); // stage 0, answer 3
        answer(Level_3.class, A2); // a type-1 chapter (first Titanic part), answer 2
        // Two of the three hidden answers show neither a toast nor vibration.
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(vibrating());
        // The third hidden answer completes the set. The first secret's toast appears and the
        // phone vibrates.
        answer(Level_1.class, A3);
        assertEquals(str(R.string.passing_open_1), ShadowToast.getTextOfLatestToast());
        assertTrue(vibrating());

        int[] second = {R.id.Button3_1, R.id.Button3_2, R.id.Button3_3};
        // The second secret needs the three second-row answers of Level_bonus, one per visit. The
        // toast count stays at 1 after the first two visits and reaches 2 after the third.
        for (int k = 0; k < 3; k++) {
            Level_bonus bonus = open(Level_bonus.class);
            tap(bonus, A1);
            tap(bonus, second[k]);
            assertEquals(k < 2 ? 1 : 2, ShadowToast.shownToastCount());
        }
        assertEquals(str(R.string.passing_open_2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyTheRightStageCountsAndTheSecretShowsOnce() throws Exception {
        // choose_1 "213" gives Level_3 a type-2 chapter, and data_count_6 2 puts Level_6 on stage
        // 2. The same buttons there record nothing, so both passing_toast flags stay false.
        save().edit().putString("choose_1", "213").putInt("data_count_6", 2).apply();
        answer(Level_3.class, A2); // a type-2 chapter: not the hidden answer
        answer(Level_6.class, A3); // stage 2: not the hidden answer
        assertFalse(save().getBoolean("passing_toast_2", false));
        assertFalse(save().getBoolean("passing_toast_3", false));
        answer(Level_1.class, A3);
        save().edit().putString("choose_1", "123").apply();
        answer(Level_3.class, A2);
        // After the right Level_3 chapter, Level_1 and Level_3 are found but Level_6 is not, so no
        // toast appears yet.
        assertEquals(0, ShadowToast.shownToastCount());
        save().edit().putInt("data_count_6", 0).apply();
        // Level_6 at stage 0 completes the set and shows the single toast.
        answer(Level_6.class, A3); // found last: Level_6 shows it
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(vibrating());
        // Reopening Level_6 replays the stored answer, and answering Level_1 again adds no second
        // toast.
        open(Level_6.class); // the answer is replayed on return: no second toast
        assertEquals(1, ShadowToast.shownToastCount());
        answer(Level_1.class, A3);
        assertEquals(1, ShadowToast.shownToastCount());

        // Button3_1 twice and Button3_2 once give only two distinct answers, so the second secret
        // does not show and the count stays 1.
        for (int k = 0; k < 3; k++) { // Level_bonus: the same second-row answer again counts once
            Level_bonus bonus = open(Level_bonus.class);
            tap(bonus, A1);
            tap(bonus, k < 2 ? R.id.Button3_1 : R.id.Button3_2);
        }
        assertEquals(1, ShadowToast.shownToastCount());
    }

    // ---- Helpers

    /** Opens the screen, taps the answer (if any), checks Next is shown and taps it. */
    private Class<?> play(Class<?> screen, int answer) throws Exception {
        // An answer of 0 skips the tap for stages that show Next at once. The screen name in the
        // message identifies a failing step.
        last = open(screen.asSubclass(Activity.class));
        if (answer != 0) tap(last, answer);
        assertTrue(screen.getSimpleName() + " Next", shown(last, R.id.ButtonNext));
        tap(last, R.id.ButtonNext);
        return nextScreen(last);
    }

    /** Opens the screen unanswered and taps the answer. */
    private void answer(Class<? extends Activity> screen, int answer) {
        // Clearing lev_select makes the screen open unanswered, so the tap is a fresh answer and
        // not a replay.
        save().edit().putInt("lev_select", 0).apply();
        tap(open(screen), answer);
    }

    private Class<?> back(Class<? extends Activity> part) throws Exception {
        // Kept in last so the caller can check isFinishing when Back opens nothing.
        last = open(part);
        last.onBackPressed();
        return nextScreen(last);
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int image(Activity activity, int id) {
        return image(activity.findViewById(id));
    }

    private static int image(android.view.View view) {
        // The shadow reports the resource id the drawable was created from, which the tests
        // compare with R.drawable ids.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static boolean vibrating() {
        // Reads the shadow of the system Vibrator service, which reports whether a vibration is
        // running.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).isVibrating();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
