/*
 * Exercises the menu's language selector and its effect on Level_bonus's picture. A tap on
 * langSelector opens an alert list, and picking an index switches MainActivity to that language.
 * The tests check that the choice carries over to menus opened later and to Level_bonus. In that
 * list index 0 is English and index 1 is Ukrainian. After each pick the main looper is idled so
 * the work posted by the click runs before the views are read.
 */
package soldazo.game.timemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static soldazo.game.timemachine.TestSupport.tap;
import static soldazo.game.timemachine.TestSupport.text;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The menu's language selector, and the language-dependent picture of Level_bonus.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    /**
     * Positions in the selector's list, passed to clickOnItem.
     */
    private static final int ENGLISH = 0, UKRAINIAN = 1;

    @Before
    public void sounds() {
        TestSupport.playableSounds();
    }

    @Test
    public void pickingUkrainianReopensMenuInUkrainianAndEnglishBringsItBack() {
        // The controller is kept rather than the activity because menu.get() is read again after
        // each pick, and the texts checked then belong to the activity the controller holds at
        // that point.
        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
        // Robolectric's en_US matches neither option: no flag, no name, yet the list is offered.
        assertNull(((ImageView) menu.get().findViewById(R.id.view_lang_selector_flag)).getDrawable());
        assertEquals("", text(menu.get(), R.id.view_lang_selector_text));

        pick(menu, UKRAINIAN);
        MainActivity uk = menu.get();
        // The Ukrainian texts are compared literally rather than through getString, so they check
        // the translated strings themselves.
        assertEquals("Почати", text(uk, R.id.ButtonStart));
        assertEquals("Налаштування", text(uk, R.id.ButtonSettings));
        assertEquals("Прогрес", text(uk, R.id.ButtonProgress));
        assertEquals("Вимкнути рекламу", text(uk, R.id.ButtonBuyRemoveAds));
        assertEquals(R.drawable.ic_flag_ua, image(uk, R.id.view_lang_selector_flag));
        assertEquals("Українська", text(uk, R.id.view_lang_selector_text));

        // A new menu built after the pick still shows Ukrainian, so the choice lasts beyond the
        // activity that made it.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Почати", text(again.get(), R.id.ButtonStart));
        assertEquals(R.drawable.ic_flag_ua, image(again.get(), R.id.view_lang_selector_flag));

        pick(again, ENGLISH);
        MainActivity en = again.get();
        assertEquals("Start", text(en, R.id.ButtonStart));
        assertEquals("Settings", text(en, R.id.ButtonSettings));
        assertEquals(R.drawable.ic_flag_en, image(en, R.id.view_lang_selector_flag));
        assertEquals("English", text(en, R.id.view_lang_selector_text));
    }

    @Test
    public void bonusSecondAnswerShowsPictureOfLanguageInUse() {
        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
        // The same controller is used for both picks. Each bonusPicture call opens a fresh
        // Level_bonus, which must follow the latest pick.
        pick(menu, UKRAINIAN);
        assertEquals(R.drawable.bonus_3_ua, bonusPicture());
        pick(menu, ENGLISH);
        assertEquals(R.drawable.bonus_3_en, bonusPicture());
    }

    /** Taps the menu's selector and picks the option at index from its list. */
    private static void pick(ActivityController<MainActivity> menu, int index) {
        tap(menu.get(), R.id.langSelector);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        // Idling the main looper runs the work posted by the item click before the caller reads
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * After Button2_2 is tapped, imageSelectView's source resource id tells which language variant
     * was loaded.
     */
    private static int bonusPicture() {
        Level_bonus bonus = TestSupport.open(Level_bonus.class);
        tap(bonus, R.id.Button2_2);
        return image(bonus, R.id.imageSelectView);
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, as recorded by
     * Robolectric's drawable shadow.
     */
    private static int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
