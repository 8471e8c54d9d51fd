/*
 * Stand-in for the LocalizationActivity library (com.akexorcist.localizationactivity), which is
 * not served here, nor the androidx classes it rests on. It is a plain android.app.Activity with
 * the members the game's screens call. The chosen language is kept in the app's preferences and
 * applied to the resources of every screen that extends this class.
 */
package com.akexorcist.localizationactivity.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocalizationActivity extends Activity {
    private static final String PREFS = "localization";
    private static final String KEY_LANGUAGE = "language";

    @Override
    protected void attachBaseContext(Context base) {
        Locale chosen = chosenLanguage(base);
        if (chosen != null) {
            Configuration config = new Configuration(base.getResources().getConfiguration());
            config.setLocale(chosen);
            base = base.createConfigurationContext(config);
        }
        super.attachBaseContext(base);
    }

    /** The framework action bar of the window's theme. */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    /** The chosen language, or the device's locale when none was chosen. */
    public Locale getCurrentLanguage() {
        Locale chosen = chosenLanguage(this);
        return chosen != null ? chosen : Locale.getDefault();
    }

    /** Keeps the language and reopens this screen in it. */
    public void setLanguage(Locale locale) {
        if (locale.equals(chosenLanguage(this))) return;
        getSharedPreferences(PREFS, MODE_PRIVATE).edit()
                .putString(KEY_LANGUAGE, locale.toLanguageTag()).apply();
        recreate();
    }

    private static Locale chosenLanguage(Context context) {
        String tag = context.getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_LANGUAGE, null);
        return tag == null ? null : Locale.forLanguageTag(tag);
    }
}
