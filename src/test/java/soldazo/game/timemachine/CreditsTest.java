/*
 * Drives the credits screen Title through Robolectric. It reaches Title from the main menu and
 * from Level_bonus, and checks its Back route, its theme colours and the background music. Each
 * test opens screens with the TestSupport helpers and compares the class each screen asks to start
 * next. The saved "back" flag switches the layout between the dark and the white background. The
 * music test starts the Music service itself and reads its private MediaPlayer to see whether
 * pausing Title stops playback.
 */
package soldazo.game.timemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static soldazo.game.timemachine.TestSupport.*;

import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;

/** The credits screen, Title. */
@RunWith(RobolectricTestRunner.class)
public class CreditsTest {

    /** Menu → Credits shows the credits in the theme's layout; Back returns to the menu. */
    @Test
    public void menuCreditsShowsCreditsInThemeAndBackReturns() throws Exception {
        MainActivity menu = open(MainActivity.class);
        tap(menu, R.id.ButtonTitle);
        assertEquals(Title.class, nextScreen(menu));

        Title credits = open(Title.class);
        // With no "back" value saved, the dark layout is used, whose root background is
        // 0xFF1E1E1E.
        assertEquals(0xFF1E1E1E, background(credits));
        assertCredits(credits);
        credits.onBackPressed();
        assertEquals(MainActivity.class, nextScreen(credits));
        assertTrue(credits.isFinishing());

        // Saving "back" as false before opening a fresh Title selects the white layout, so the
        // same credit texts must appear on a 0xFFFFFFFF root.
        save().edit().putBoolean("back", false).apply();
        credits = open(Title.class);
        assertEquals(0xFFFFFFFF, background(credits));
        assertCredits(credits);
    }

    /** Level_bonus's Title button opens Title; Back returns to the menu. */
    @Test
    public void bonusTitleButtonOpensCredits() throws Exception {
        playableSounds();
        Level_bonus bonus = open(Level_bonus.class);
        // Button2_2 is tapped first; only after it is the ButtonTitle tap expected to lead to
        // Title.
        tap(bonus, R.id.Button2_2);
        tap(bonus, R.id.ButtonTitle);
        assertEquals(Title.class, nextScreen(bonus));
        Title credits = open(Title.class);
        credits.onBackPressed();
        assertEquals(MainActivity.class, nextScreen(credits));
    }

    /** Back keeps the music going; leaving the game from the credits pauses it. */
    @Test
    public void backKeepsTheMusicLeavingPausesIt() throws Exception {
        playableSounds();
        // startCommand(0, 1) passes flags 0 and start id 1. The finally block destroys the service
        // so its player does not outlive the test.
        ServiceController<Music> music = Robolectric.buildService(Music.class).create().startCommand(0, 1);
        MediaPlayer player = player(music.get());
        try {
            ActivityController<Title> credits = Robolectric.buildActivity(Title.class).setup();
            // After Back the screen is heading to the menu, so its pause must leave the music
            // playing.
            credits.get().onBackPressed();
            credits.pause();
            assertTrue(player.isPlaying());

            // A second Title paused without Back stands for leaving the game, and that must stop
            // the player.
            Robolectric.buildActivity(Title.class).setup().pause();
            assertFalse(player.isPlaying());
        } finally {
            music.destroy();
        }
    }

    /**
     * Compares four credit views against their string resources in order, so shown[i] pairs with
     * expected[i]; author_hd_13 is only checked to be visible.
     */
    private static void assertCredits(Title credits) {
        String[] shown = {text(credits, R.id.licenses_name), text(credits, R.id.name_hd_6), text(credits, R.id.author_hd_29),
                text(credits, R.id.music_license)};
        int[] expected = {R.string.license_photo_name, R.string.license_photo_hist_6_name,
                R.string.license_photo_hist_29_author, R.string.license_music};
        for (int i = 0; i < expected.length; i++) assertEquals(credits.getString(expected[i]), shown[i]);
        assertTrue(shown(credits, R.id.author_hd_13));
    }

    /**
     * Reads Music's private "player" field by reflection; getDeclaredField throws
     * NoSuchFieldException if the field is absent, which fails the test.
     */
    private static MediaPlayer player(Music music) throws ReflectiveOperationException {
        Field player = Music.class.getDeclaredField("player");
        player.setAccessible(true);
        return (MediaPlayer) player.get(music);
    }

    /**
     * The first child of android.R.id.content is the root of the inflated layout; its background
     * must be a plain ColorDrawable, or the cast throws ClassCastException.
     */
    private static int background(Title credits) {
        ViewGroup content = credits.findViewById(android.R.id.content);
        return ((ColorDrawable) content.getChildAt(0).getBackground()).getColor();
    }
}
