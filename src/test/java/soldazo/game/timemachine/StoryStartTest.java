/*
 * Robolectric tests of the first half of the story, from Level_2 to Select_2. They also cover the
 * three Data_history screens and the Selects. Each test writes the shared preferences the earlier
 * screen would leave, then plays screens through the answer and next helpers and checks texts,
 * saved values and the screen started next. Some answers have a random outcome. Those tests clear
 * the save and repeat until both outcomes have appeared, failing if one never does within the
 * loop's limit.
 */
package soldazo.game.timemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static soldazo.game.timemachine.TestSupport.develop;
import static soldazo.game.timemachine.TestSupport.nextScreen;
import static soldazo.game.timemachine.TestSupport.open;
import static soldazo.game.timemachine.TestSupport.playableSounds;
import static soldazo.game.timemachine.TestSupport.save;
import static soldazo.game.timemachine.TestSupport.shown;
import static soldazo.game.timemachine.TestSupport.tap;
import static soldazo.game.timemachine.TestSupport.text;

import android.app.Activity;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first half of the story: Level_2 → Data_history → Select_1 → Level_3 (its chapters and the
 * Titanic parts) → Level_3_titanic_3 → … → Level_4 → Select_2 → Level_5, and the three
 * Data_history screens, each opened from the state the screen before it saves.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryStartTest {

    @Before
    public void sounds() {
        playableSounds();
    }

    /** Coming back after surviving answer 2, Next still leads on. */
    @Test
    public void level2AnswersLeadOnOrEndTheRun() throws Exception {
        // Answer 1 shows its text and leads to Data_history. It saves data_count 1, titanic 1 and
        // a three-digit select_1.
        Level_2 first = answer(Level_2.class, R.id.Button2_1);
        assertEquals(str(R.string.Lev2_4_1), text(first, R.id.textView4));
        assertEquals(Data_history.class, next(first));
        SharedPreferences s = save();
        assertEquals(1, s.getInt("data_count", 0));
        assertEquals(1, s.getInt("titanic", 0));
        // The lookahead rejects any repeated character and [123]{3} needs three digits from 1 to
        // 3. "231" matches, while "113" and "124" fail.
        assertTrue(s.getString("select_1", "").matches("(?!.*(.).*\\1)[123]{3}"));
        assertEquals(Data_history.class, next(answer(Level_2.class, R.id.Button2_3)));

        boolean survived = false, died = false;
        // Each of the 16 tries starts from a cleared save. The outcome of answer 2 varies between
        // tries, and the test requires both a death and a survival.
        for (int k = 0; k < 16; k++) {
            save().edit().clear().commit();
            Level_2 level = answer(Level_2.class, R.id.Button2_2);
            if (save().getBoolean("end1", false)) {
                died = true;
                // A death sets end1 and level 1. Next reads as the menu button and leads to
                // MainActivity.
                assertEquals(1, save().getInt("level", 0));
                assertEquals(str(R.string.Lev2_4_2_2), text(level, R.id.textView5));
                assertEquals(str(R.string.Button_to_menu), text(level, R.id.ButtonNext));
                assertEquals(MainActivity.class, next(level));
            } else {
                survived = true;
                // After a survival, Back and reopening replay the answer. The text is the survival
                // text and Next still leads to Data_history.
                level.onBackPressed();
                Level_2 again = open(Level_2.class);
                assertEquals(str(R.string.Lev2_4_2_1), text(again, R.id.textView5));
                assertEquals(str(R.string.Button_Next), text(again, R.id.ButtonNext));
                assertEquals(Data_history.class, next(again));
            }
        }
        assertTrue(survived && died);
    }

    /**
     * Data_history after Level_2 shows the chosen entry and leads to Select_1;
     * after the third chapter it leads to Level_4, and leaving Level_4 unanswered then Continue
     * comes back to Level_4.
     */
    @Test
    public void dataHistoryShowsTheEntryAndLeadsOn() throws Exception {
        // A played Level_2 leaves the state that Data_history reads. Its answer 2 shows the entry,
        // marks history_open_2 and counts history_data 1. Next goes to Select_1 and raises
        // data_count to 2.
        next(answer(Level_2.class, R.id.Button2_1));
        Data_history history = answer(Data_history.class, R.id.Button2_2);
        assertEquals(str(R.string.history_data_1), text(history, R.id.textView2));
        assertEquals(str(R.string.history_data_2_3), text(history, R.id.textView6));
        assertTrue(shown(history, R.id.textView6));
        assertTrue(save().getBoolean("history_open_2", false));
        assertEquals(1, save().getInt("history_data", 0));
        assertEquals(Select_1.class, next(history));
        assertEquals(2, save().getInt("data_count", 0));

        // With data_count 4 and choose_1 "312", Data_history leads to Level_4.
        save().edit().putString("choose_1", "312").putInt("data_count", 4).commit();
        assertEquals(Level_4.class, next(answer(Data_history.class, R.id.Button2_1)));
        open(Level_4.class).onBackPressed();
        // Level_4 is left unanswered and the menu's Continue reopens it. By then data_count is 0.
        assertEquals(Level_4.class, continueGame());
        assertEquals(0, save().getInt("data_count", -1));
        Level_4 level4 = answer(Level_4.class, R.id.Button2_2);
        assertEquals(str(R.string.Lev7_3_2), text(level4, R.id.textView4));
        assertEquals(Select_2.class, next(level4));
    }

    /**
     * Each Select offers the eras of its saved trinity and writes the chosen one first; the
     * polaroids of Level_2 and Select_1 develop from the cover into a picture.
     */
    @Test
    public void selectsOfferTheSavedErasAndLeadOn() throws Exception {
        // develop returns the picture a polaroid shows after developing: level_2 for Level_2 and
        // select_photo for Select_1.
        assertEquals(R.drawable.level_2, develop(open(Level_2.class)));
        String trinity = save().getString("select_1", "");
        Select_1 select1 = open(Select_1.class);
        assertEquals(R.drawable.select_photo, develop(select1));
        assertEras(select1, trinity, R.string.Select1_1_1, R.string.Select1_1_2, R.string.Select1_2_1,
                R.string.Select1_2_2, R.string.Select1_3_1, R.string.Select1_3_2);
        // Answer 3 moves the third digit of the trinity first, so "123" becomes "312". textView6
        // shows the closing text.
        tap(select1, R.id.Button2_3);
        assertEquals(str(R.string.Select1_4), text(select1, R.id.textView6));
        assertEquals("" + trinity.charAt(2) + trinity.charAt(0) + trinity.charAt(1), save().getString("choose_1", ""));
        assertEquals(Level_3.class, next(select1));
        // i is reset to 0 for Level_3's first chapter. The default of -1 makes a missing key fail.
        assertEquals(0, save().getInt("i", -1));

        // select_2 is read only after Level_3 has been opened.
        open(Level_3.class);
        trinity = save().getString("select_2", "");
        Select_2 select2 = open(Select_2.class);
        assertEras(select2, trinity, R.string.Select2_1_1, R.string.Select2_1_2, R.string.Select2_2_1,
                R.string.Select2_2_2, R.string.Select2_3_1, R.string.Select2_3_2);
        tap(select2, R.id.Button2_2);
        // Answer 2 moves the second digit first, so "123" becomes "213".
        assertEquals("" + trinity.charAt(1) + trinity.charAt(0) + trinity.charAt(2), save().getString("choose_2", ""));
        assertEquals(Level_5.class, next(select2));
        // lev_select is reset so that Level_5 opens unanswered.
        assertEquals(0, save().getInt("lev_select", -1));
    }

    /**
     * A chapter per digit of choose_1 (2, 1 = Titanic parts 1 and 2 then Level_3_titanic_3,
     * 3), each through Data_history, up to Level_4.
     */
    @Test
    public void level3PlaysAChapterPerDigit() throws Exception {
        next(answer(Data_history.class, R.id.Button2_1));
        // select_1 is fixed to "123" so that answer 2 gives choose_1 "213" and the chapter order
        // is known.
        save().edit().putString("select_1", "123").commit();
        assertEquals(Level_3.class, next(answer(Select_1.class, R.id.Button2_2)));
        assertEquals("213", save().getString("choose_1", ""));

        // The first digit, 2, plays the chapter_2 chapter. Its polaroid stores photo_level_4, and
        // its Data_history leads back to Level_3.
        Level_3 chapter = answer(Level_3.class, R.id.Button2_1);
        assertEquals(str(R.string.chapter_2), text(chapter, R.id.textView1));
        assertEquals(str(R.string.Lev5_3_1), text(chapter, R.id.textView4));
        tap(chapter, R.id.frameLayout);
        assertTrue(save().getBoolean("photo_level_4", false));
        assertEquals(Data_history.class, next(chapter));
        assertEquals(Level_3.class, next(answer(Data_history.class, R.id.Button2_1)));

        // Digit 1 plays the Titanic parts. Part 1 leads to Level_3 again, and part 2 with answer 3
        // hides the polaroid and leads to Level_3_titanic_3.
        Level_3 part1 = answer(Level_3.class, R.id.Button2_2);
        assertEquals(str(R.string.chapter_3_1), text(part1, R.id.textView1));
        assertEquals(str(R.string.Lev4_1), text(part1, R.id.textView2));
        assertEquals(Level_3.class, next(part1));
        Level_3 part2 = answer(Level_3.class, R.id.Button2_3);
        assertEquals(str(R.string.chapter_3_2), text(part2, R.id.textView1));
        assertEquals(str(R.string.Lev4_5_3), text(part2, R.id.textView6));
        assertFalse(shown(part2, R.id.frameLayout));
        assertEquals(Level_3_titanic_3.class, next(part2));
        Level_3_titanic_3 part3 = answer(Level_3_titanic_3.class, R.id.Button2_3);
        assertEquals(str(R.string.chapter_3_3), text(part3, R.id.textView1));
        assertEquals(Data_history.class, next(part3));
        // After the third part, i has moved on to 2 and titanic is back to 1.
        assertEquals(2, save().getInt("i", 0));
        assertEquals(1, save().getInt("titanic", 0));

        // Digit 3 plays chapter_4. Its Data_history then leads to Level_4.
        assertEquals(Level_3.class, next(answer(Data_history.class, R.id.Button2_1)));
        Level_3 last = answer(Level_3.class, R.id.Button2_3);
        assertEquals(str(R.string.chapter_4), text(last, R.id.textView1));
        assertEquals(str(R.string.Lev6_3_3), text(last, R.id.textView6));
        assertEquals(Data_history.class, next(last));
        assertEquals(Level_4.class, next(answer(Data_history.class, R.id.Button2_1)));
    }

    /**
     * Data_history picks its entries by the digit of the chapter just played (data_count 5 reads
     * the last one again) and leads to Level_3, then Level_4; Data_history_2 reads choose_2 at
     * data_count and leads to Level_5 twice, then Level_6 at stage 0; Data_history_3 plays its
     * three rounds (Level_6's stage 1 restarts at round 1) and leads to Level_6, then Level_7.
     */
    @Test
    public void historyScreensRouteByDataCount() throws Exception {
        int[] headings = {R.string.history_data_4, R.string.history_data_2, R.string.history_data_3, R.string.history_data_3};
        Class<?>[] after = {Level_3.class, Level_3.class, Level_4.class, Level_4.class};
        // With choose_1 "312", data_count values 2 to 5 pick the headings in the table. Each visit
        // adds 1 to data_count, and 5 shows the same heading as 4.
        for (int count = 2; count <= 5; count++) {
            save().edit().putString("choose_1", "312").putInt("data_count", count).commit();
            Data_history history = answer(Data_history.class, R.id.Button2_3);
            assertEquals(str(headings[count - 2]), text(history, R.id.textView2));
            assertEquals(after[count - 2], next(history));
            assertEquals(count + 1, save().getInt("data_count", 0));
        }

        headings = new int[] {R.string.history_data_6, R.string.history_data_7, R.string.history_data_5};
        after = new Class<?>[] {Level_5.class, Level_5.class, Level_6.class};
        // choose_2 "231" picks the headings for data_count 0 to 2. data_count_6 starts at 5 so
        // that its reset to 0 can be seen.
        save().edit().putString("choose_2", "231").putInt("data_count", 0).putInt("data_count_6", 5).commit();
        for (int count = 0; count <= 2; count++) {
            Data_history_2 history = answer(Data_history_2.class, R.id.Button2_2);
            assertEquals(str(headings[count]), text(history, R.id.textView2));
            assertEquals(after[count], next(history));
            assertEquals(count + 1, save().getInt("data_count", 0));
        }
        assertEquals(0, save().getInt("data_count_6", -1));

        headings = new int[] {R.string.history_data_8, R.string.history_data_9, R.string.history_data_10};
        after = new Class<?>[] {Level_6.class, Level_6.class, Level_7.class};
        // data_count_6 1 to 3 selects each round. data_count becomes 2, then 3, then 1 after the
        // third round, when the screen leads to Level_7.
        for (int stage = 1; stage <= 3; stage++) {
            save().edit().putInt("data_count_6", stage).commit();
            Data_history_3 history = answer(Data_history_3.class, R.id.Button2_1);
            assertEquals(str(headings[stage - 1]), text(history, R.id.textView2));
            assertEquals(after[stage - 1], next(history));
            assertEquals(stage == 3 ? 1 : stage + 1, save().getInt("data_count", 0));
        }
    }

    /**
     * An entry adds 1 to history_data the first time it is opened only: not when the answer is
     * replayed on return, nor in a later visit, nor by a second tap in one visit; the film button
     * gets its star from 3.
     */
    @Test
    public void historyDataCountsEachEntryOnce() throws Exception {
        // Starting from 2 points, the first opening of an entry gives 3, and at 3 the film button
        // shows its star.
        save().edit().putInt("history_data", 2).commit();
        Data_history history = answer(Data_history.class, R.id.Button2_1);
        assertEquals(3, save().getInt("history_data", 0));
        assertEquals("★", text(history, R.id.Button_film));
        // Back and reopening replay the answer: the entry text and Next show again without a new
        // point.
        history.onBackPressed();
        Data_history replayed = open(Data_history.class);
        assertEquals(str(R.string.history_data_1_3), text(replayed, R.id.textView6));
        assertTrue(shown(replayed, R.id.ButtonNext));
        next(replayed);

        save().edit().putInt("data_count", 1).commit();
        Data_history later = answer(Data_history.class, R.id.Button2_1);
        // A second tap in the same visit opens nothing, so history_open_3 stays false and the
        // count stays 3.
        tap(later, R.id.Button2_3);
        assertFalse(save().getBoolean("history_open_3", false));
        assertEquals(3, save().getInt("history_data", 0));
        next(later);
        save().edit().putInt("data_count", 1).commit();
        // A later visit that picks answer 3 opens that entry and counts it, giving 4.
        answer(Data_history.class, R.id.Button2_3);
        assertEquals(4, save().getInt("history_data", 0));

        // A one-digit choose_2 is enough for data_count 0. Each of Data_history_2 and
        // Data_history_3 is answered, left and reopened, and counts once: 4 + 2 = 6.
        save().edit().putString("choose_2", "1").putInt("data_count", 0).putInt("lev_select", 0).commit();
        answer(Data_history_2.class, R.id.Button2_3).onBackPressed();
        open(Data_history_2.class);
        save().edit().putInt("lev_select", 0).putInt("data_count_6", 1).commit();
        answer(Data_history_3.class, R.id.Button2_2).onBackPressed();
        open(Data_history_3.class);
        assertTrue(save().getBoolean("history_open_15", false) && save().getBoolean("history_open_23", false));
        assertEquals(6, save().getInt("history_data", 0));
    }

    /** The chosen era goes first and the other two keep their order; a return replays the choice. */
    @Test
    public void selectsWriteTheChosenEraFirst() throws Exception {
        // Both passes use select_1 "231". Answer 1 keeps "231", and answer 2 moves '3' first,
        // giving "321".
        String[] choose1 = {"231", "321"};
        for (int k = 0; k < 2; k++) {
            save().edit().putString("select_1", "231").commit();
            Select_1 select = answer(Select_1.class, k == 0 ? R.id.Button2_1 : R.id.Button2_2);
            // Tapping another answer in the same visit leaves choose_1 as it was. Otherwise "123"
            // would be saved.
            tap(select, R.id.Button2_3);
            assertEquals(choose1[k], save().getString("choose_1", ""));
            select.onBackPressed();
            Select_1 back = open(Select_1.class);
            // The reopened Select shows a check mark on the button of the saved answer and shows
            // Next.
            assertEquals(k == 0 ? "✓ 1" : "✓ 2", text(back, k == 0 ? R.id.Button2_1 : R.id.Button2_2));
            assertTrue(shown(back, R.id.ButtonNext));
            next(back);
        }
        // With select_2 "312", answer 1 keeps "312" and answer 3 moves '2' first, giving "231".
        // lev_select is cleared afterwards so that the next pass opens unanswered.
        String[] choose2 = {"312", "231"};
        for (int k = 0; k < 2; k++) {
            save().edit().putString("select_2", "312").commit();
            answer(Select_2.class, k == 0 ? R.id.Button2_1 : R.id.Button2_3).onBackPressed();
            assertEquals(choose2[k], save().getString("choose_2", ""));
            assertTrue(shown(open(Select_2.class), R.id.ButtonNext));
            save().edit().putInt("lev_select", 0).commit();
        }
    }

    /**
     * Level_3_titanic_3: answers 1 and 2 open the second row; its answer 1 leads to the photo
     * roll, which survives (→ Data_history, next chapter) or dies (end2, level 1, → menu;
     * Photos then Back opens Level_1 unanswered, and the menu offers Start); a saved win on the
     * second row's answer 2 always survives.
     */
    @Test
    public void titanic3SurvivesOrEndsTheRun() throws Exception {
        boolean survived = false, died = false;
        // Up to 24 tries, stopping once both outcomes are seen. Each try starts from choose_1
        // "213", i 1 and titanic 3.
        for (int k = 0; k < 24 && !(survived && died); k++) {
            save().edit().clear().putString("choose_1", "213").putInt("i", 1).putInt("titanic", 3).commit();
            Level_3_titanic_3 titanic = answer(Level_3_titanic_3.class, R.id.Button2_1);
            // Answer 1 shows the second row. Its first answer hides Next until Button4 rolls the
            // outcome.
            assertTrue(shown(titanic, R.id.LinerButton2));
            tap(titanic, R.id.Button3_1);
            assertFalse(shown(titanic, R.id.ButtonNext));
            tap(titanic, R.id.Button4);
            // A death sets end2. Photos and Back then open Level_1 unanswered, the menu offers
            // Start, and Next leads to the menu with level 1.
            if (save().getBoolean("end2", false)) {
                died = true;
                assertEquals(str(R.string.Lev4_8_3_2), text(titanic, R.id.textView8));
                assertEquals(str(R.string.Button_to_menu), text(titanic, R.id.ButtonNext));
                Part_photo photos = open(Part_photo.class); // left through Photos, then Back
                photos.onBackPressed();
                assertEquals(Level_1.class, nextScreen(photos));
                assertFalse(shown(open(Level_1.class), R.id.ButtonNext)); // unanswered
                assertTrue(shown(open(MainActivity.class), R.id.ButtonStart));
                assertEquals(MainActivity.class, next(titanic));
                assertEquals(1, save().getInt("level", 0));
            } else {
                survived = true;
                assertEquals(str(R.string.Lev4_8_3_1), text(titanic, R.id.textView8));
                assertEquals(Data_history.class, next(titanic));
                // A survival leads to Data_history and moves i to 2, the next chapter.
                assertEquals(2, save().getInt("i", 0));
            }
        }
        assertTrue(survived && died);

        // With live_2 saved, answer 2 and the second row's answer 2 show the survival text without
        // setting end2.
        save().edit().clear().putInt("titanic", 3).putBoolean("live_2", true).commit();
        Level_3_titanic_3 titanic = answer(Level_3_titanic_3.class, R.id.Button2_2);
        tap(titanic, R.id.Button3_2);
        assertEquals(str(R.string.Lev4_8_3_1), text(titanic, R.id.textView7));
        assertFalse(save().getBoolean("end2", false));
        assertEquals(Data_history.class, next(titanic));
    }

    private static <T extends Activity> T answer(Class<T> screen, int button) {
        T activity = open(screen);
        tap(activity, button);
        return activity;
    }

    private static Class<?> next(Activity activity) throws ClassNotFoundException {
        tap(activity, R.id.ButtonNext);
        return nextScreen(activity);
    }

    /**
     * Opens the menu and taps Continue, then reports the screen it started.
     */
    private static Class<?> continueGame() throws ClassNotFoundException {
        MainActivity menu = open(MainActivity.class);
        tap(menu, R.id.ButtonGo);
        return nextScreen(menu);
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Option k shows one of the two texts of the era at digit k of the trinity. */
    private static void assertEras(Activity select, String trinity, int... texts) {
        int[] lines = {R.id.textView3, R.id.textView4, R.id.textView5};
        for (int k = 0; k < 3; k++) {
            // The digit '1' to '3' becomes era 0 to 2, whose two texts sit at 2 * era and 2 * era
            // + 1. For trinity "312" at k = 0, era is 2, so option "1: " must show texts[4] or
            // texts[5].
            int era = trinity.charAt(k) - '1';
            String shown = text(select, lines[k]);
            assertTrue(shown, shown.equals((k + 1) + ": " + str(texts[2 * era]))
                    || shown.equals((k + 1) + ": " + str(texts[2 * era + 1])));
        }
    }
}
