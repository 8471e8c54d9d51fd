/*
 * Robolectric tests of the Settings screen and the Music service. Each test opens screens with the
 * TestSupport helpers and taps views by id. It then checks three things: the shared preferences
 * that save() returns, the activity that nextScreen reports as started next, and the state of the
 * service's MediaPlayer. Two private helpers read the colour of a screen's root background and
 * whether a radio or check box is checked.
 */
package soldazo.game.timemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldazo.game.timemachine.TestSupport.nextScreen;
import static soldazo.game.timemachine.TestSupport.open;
import static soldazo.game.timemachine.TestSupport.playableSounds;
import static soldazo.game.timemachine.TestSupport.save;
import static soldazo.game.timemachine.TestSupport.tap;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Settings (theme, sound and music boxes) and the Music service. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMusicTest {

    @Test
    public void themeRadioSwitchesLayoutsAndSaveReturnsToAWhiteMenu() throws Exception {
        Settings settings = open(Settings.class);
        // The test starts from the default theme, which has a non-white background and the second
        // theme radio checked.
        assertFalse(background(settings) == Color.WHITE);
        assertTrue(checked(settings, R.id.select_theme_2));
        tap(settings, R.id.select_theme_1);
        // The default of true makes this assertion fail if the key was never written. Switching
        // the theme restarts Settings itself so that the new layout applies.
        assertFalse(save().getBoolean("back", true));
        assertEquals(Settings.class, nextScreen(settings));

        settings = open(Settings.class);
        // Reopened after the switch, Settings uses the white layout. Save then leads to the menu,
        // which is white as well.
        assertEquals(Color.WHITE, background(settings));
        assertTrue(checked(settings, R.id.select_theme_1));
        tap(settings, R.id.ButtonSettingsSave);
        assertEquals(MainActivity.class, nextScreen(settings));
        assertEquals(Color.WHITE, background(open(MainActivity.class)));

        tap(open(Settings.class), R.id.select_theme_2);
        // Here the default is false, so a missing key fails this assertion too.
        assertTrue(save().getBoolean("back", false));
    }

    /** The boxes write sound_button and music_button; the levels then stay silent, the menu stops the music. */
    @Test
    public void boxesWriteSoundAndMusic() {
        Settings settings = open(Settings.class);
        tap(settings, R.id.sound_all);
        // Each default is the opposite of the expected value, so a key that was never written
        // fails. sound_all clears only sound_button, and the sound box then clears music_button.
        assertFalse(save().getBoolean("sound_button", true));
        assertTrue(save().getBoolean("music_button", true));
        tap(settings, R.id.sound);
        assertFalse(save().getBoolean("music_button", true));
        settings = open(Settings.class);
        // A fresh Settings shows both boxes unchecked, so the boxes are restored from the saved
        // values.
        assertFalse(checked(settings, R.id.sound_all));
        assertFalse(checked(settings, R.id.sound));

        playableSounds();
        Level_1 level = open(Level_1.class);
        tap(level, R.id.Button2_1);
        tap(level, R.id.frameLayout);
        // Sounds are playable here, so the null players show that the level created none after the
        // answer and the polaroid tap, because sound is off.
        assertNull(level.mPlayer1);
        assertNull(level.polaroid);
        // ShadowApplication records service starts and stops. With music off, opening the menu
        // starts nothing and stops Music.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        open(MainActivity.class);
        assertNull(app.getNextStartedService());
        assertEquals(Music.class.getName(), app.getNextStoppedService().getComponent().getClassName());

        // This taps the first Settings instance again. Checking the music box again writes true.
        tap(settings, R.id.sound);
        assertTrue(save().getBoolean("music_button", false));
    }

    /** The service loops one of three tracks; screens pause it only when the player leaves the game. */
    @Test
    public void musicLoopsATrackAndPausesOnlyOnLeaving() throws Exception {
        playableSounds();
        // startCommand(0, 1) passes flags 0 and start id 1, running the service past
        // onStartCommand as the system would.
        ServiceController<Music> service = Robolectric.buildService(Music.class).create().startCommand(0, 1);
        // The player field is private and is read by reflection, so renaming it breaks this test.
        Field field = Music.class.getDeclaredField("player");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(service.get());
        // Players created for each of the three tracks supply their data sources. The test
        // compares sources because the service's player is a separate instance.
        List<DataSource> tracks = new ArrayList<>();
        for (int track : new int[]{R.raw.hopeful_freedom_asher_fulero, R.raw.sweetly_my_heart_asher_fulero,
                R.raw.wandering_soul_asher_fulero})
            tracks.add(shadowOf(MediaPlayer.create(RuntimeEnvironment.getApplication(), track)).getDataSource());
        assertTrue(tracks.contains(shadowOf(player).getDataSource()));
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        // onPause(false) leaves the music playing, onPause(true) pauses it, and onResume restarts
        // it.
        Music.onPause(false);
        assertTrue(player.isPlaying());
        Music.onPause(true);
        assertFalse(player.isPlaying());
        Music.onResume();
        assertTrue(player.isPlaying());

        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
        menu.pause();
        // Pausing the menu with no navigation pauses the music. After a tap on Settings, the pause
        // that follows leaves it playing.
        assertFalse(player.isPlaying());
        menu.resume();
        tap(menu.get(), R.id.ButtonSettings);
        menu.pause();
        assertTrue(player.isPlaying());
        // Destroying the service ends its lifecycle at the end of the test.
        service.destroy();
    }

    /**
     * Reads the first child of the content frame, which is the layout's root view. The cast throws
     * ClassCastException if that background is not a plain colour.
     */
    private static int background(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        return ((ColorDrawable) content.getChildAt(0).getBackground()).getColor();
    }

    /**
     * The cast to CompoundButton lets the same helper read radios and check boxes.
     */
    private static boolean checked(Activity screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }
}
