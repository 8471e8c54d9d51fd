/*
 * Plays Level_1's answer screen: each of the three answers, the hidden-toast reward, Next into
 * Level_2 and the polaroid that develops a photo. State is kept in SharedPreferences reached
 * through save(). Most tests therefore reopen Level_1 to prove that a choice or a photo is
 * restored, not only shown.
 */
package soldazo.game.timemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static soldazo.game.timemachine.TestSupport.nextScreen;
import static soldazo.game.timemachine.TestSupport.open;
import static soldazo.game.timemachine.TestSupport.playableSounds;
import static soldazo.game.timemachine.TestSupport.save;
import static soldazo.game.timemachine.TestSupport.shown;
import static soldazo.game.timemachine.TestSupport.tap;
import static soldazo.game.timemachine.TestSupport.text;

import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Level_1: the three answers, Next and the polaroid. */
@RunWith(RobolectricTestRunner.class)
public class Level1Test {
    /**
     * Parallel arrays: ANSWERS[i] is answer i + 1, and HINTS[i] is the hint it reveals.
     */
    private static final int[] ANSWERS = {R.id.Button2_1, R.id.Button2_2, R.id.Button2_3};
    private static final int[] HINTS = {R.id.textView4, R.id.textView5, R.id.textView6};

    @Before
    public void sounds() {
        playableSounds();
    }

    /** Each answer marks its button and shows its own hint and Next; only the first tap counts. */
    @Test
    public void answerIsMarkedSavedAndReplayed() {
        for (int n = 1; n <= 3; n++) {
            // Resetting lev_select to 0 starts each round with no answer chosen.
            save().edit().putInt("lev_select", 0).apply();
            Level_1 level = open(Level_1.class);
            assertFalse(shown(level, R.id.ButtonNext));
            tap(level, ANSWERS[n - 1]);
            // ANSWERS[n % 3] is the next answer round the cycle; for n = 3 that is Button2_1. The
            // assertions below expect this second tap to be ignored.
            tap(level, ANSWERS[n % 3]);
            assertEquals(n, save().getInt("lev_select", 0));
            // The same checks run on the live screen and on a freshly opened one, which must
            // rebuild the state from the saved lev_select.
            for (Level_1 screen : new Level_1[]{level, open(Level_1.class)}) {
                // The chosen button gains a check mark before its number, for example "✓ 2", while
                // the ignored one keeps its plain number n % 3 + 1.
                assertEquals("\u2713 " + n, text(screen, ANSWERS[n - 1]));
                assertEquals(String.valueOf(n % 3 + 1), text(screen, ANSWERS[n % 3]));
                for (int h = 0; h < 3; h++) assertEquals("answer " + n, h == n - 1, shown(screen, HINTS[h]));
                assertTrue(shown(screen, R.id.ButtonNext));
            }
        }
    }

    /** Answer 3 completing the three hidden flags shows the toast (and vibrates) once. */
    @Test
    public void thirdAnswerShowsTheHiddenToastOnce() {
        // With flags 2 and 3 already saved, answer 3 sets the last flag and completes the set.
        save().edit().putBoolean("passing_toast_2", true).putBoolean("passing_toast_3", true).apply();
        Level_1 level = open(Level_1.class);
        tap(level, R.id.Button2_3);
        assertEquals(level.getString(R.string.passing_open_1), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(level, R.id.ButtonNext));
        assertTrue(save().getBoolean("passing_toast_1", false));

        ShadowToast.reset();
        // Resetting lev_select allows answering again. passing_toast_1 is now saved, so no toast
        // may appear.
        save().edit().putInt("lev_select", 0).apply();
        tap(open(Level_1.class), R.id.Button2_3);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void nextOpensLevel2AndClearsTheLevel() throws Exception {
        Level_1 level = open(Level_1.class);
        // The frame tap develops the polaroid first, so Next can be shown to clear polaroid_show
        // while keeping photo_level_1.
        tap(level, R.id.frameLayout);
        tap(level, R.id.Button2_2);
        tap(level, R.id.ButtonNext);
        assertEquals(Level_2.class, nextScreen(level));
        assertEquals(0, save().getInt("lev_select", -1));
        assertFalse(save().getBoolean("polaroid_show", true));
        assertTrue(save().getBoolean("photo_level_1", false));
    }

    @Test
    public void polaroidDevelopsThePhotoOnce() {
        Level_1 level = open(Level_1.class);
        assertTrue(shown(level, R.id.textViewMess));
        tap(level, R.id.frameLayout);
        // polaroid is read as a field of Level_1; assertSame after the second tap proves the
        // player is not replaced.
        MediaPlayer sound = level.polaroid;
        assertNotNull(sound);
        assertFalse(shown(level, R.id.textViewMess));
        // An alpha of exactly 1 means the photo is fully developed; the delta of 0 demands an
        // exact match.
        assertEquals(1f, level.findViewById(R.id.imageView2).getAlpha(), 0f);
        assertTrue(save().getBoolean("polaroid_show", false));
        assertTrue(save().getBoolean("photo_level_1", false));

        tap(level, R.id.frameLayout);
        assertSame(sound, level.polaroid);
        assertFalse(shown(open(Level_1.class), R.id.textViewMess));
    }
}
