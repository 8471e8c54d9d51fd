package soldazo.game.timemachine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Shared steps of the screen tests: the saved state, opening a screen, tapping and reading it.
 */
final class TestSupport {
    private TestSupport() {
    }

    /** The game's saved state ("Save"). */
    static SharedPreferences save() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Save", Activity.MODE_PRIVATE);
    }

    /** Lets Robolectric's media player play every sound of the game. */
    static void playableSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Opens a screen as the game does: created, started and resumed. */
    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    /** The screen that the activity opened last, or null. */
    static Class<?> nextScreen(Activity activity) throws ClassNotFoundException {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    /**
     * Taps the polaroid and lets it develop. Before the tap the player sees the white cover; the
     * picture seen after it is returned.
     */
    static int develop(Activity activity) {
        ViewGroup polaroid = (ViewGroup) activity.findViewById(R.id.imageView).getParent();
        assertEquals(R.drawable.white_pol, seen(polaroid));
        polaroid.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return seen(polaroid);
    }

    /** The picture of the polaroid's topmost image that shows: visible, not transparent, not empty. */
    private static int seen(ViewGroup polaroid) {
        for (int k = polaroid.getChildCount() - 1; k >= 0; k--) {
            ImageView image = (ImageView) polaroid.getChildAt(k);
            if (image.isShown() && image.getAlpha() > 0 && image.getDrawable() != null)
                return shadowOf(image.getDrawable()).getCreatedFromResId();
        }
        return 0;
    }
}
