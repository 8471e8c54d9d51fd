/*
 * Shows the player's progress read from the "Save" preferences and routes to the galleries and the
 * progress reset. onCreate picks the layout by "back" and writes one text per ending, full once
 * endN is true. It also writes the bonus line, three counts and two secret lines, all computed by
 * found. The gallery buttons go through openGallery, which sets "passing" so a gallery's Back
 * returns here. The restart button asks for confirmation before deleteProgress clears the file and
 * opens the menu. Every exit this class starts sets stopService false first.
 */
package soldazo.game.timemachine;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;

import soldazo.game.timemachine.adsv2.AdsHelper;

/**
 * Progress screen: the endings, photos, history entries, films and secret sets recorded in the
 * "Save" preferences, the way into the three galleries, and the deletion of the progress.
 */
public class Passing extends LocalizationActivity {
    /**
     * Row i holds the way, name, artifact, quotation and film strings of ending i+1, in that
     * order, and is written into WAY_VIEWS[i].
     */
    private static final int[][] WAYS = {
            {R.string.passing_way_1, R.string.passing_name_1, R.string.passing_artifact_1, R.string.passing_citation_1, R.string.passing_film_1},
            {R.string.passing_way_2, R.string.passing_name_2, R.string.passing_artifact_2, R.string.passing_citation_2, R.string.passing_film_2},
            {R.string.passing_way_3, R.string.passing_name_3, R.string.passing_artifact_3, R.string.passing_citation_3, R.string.passing_film_3}};
    private static final int[] WAY_VIEWS = {R.id.textView01, R.id.textView02, R.id.textView03};

    /**
     * Passed to Music.onPause; only the exits this class starts set it false.
     */
    public boolean stopService = true;
    /**
     * Recolours a tapped button with the look that matches "back", before the screen changes or
     * the dialog opens.
     */
    ColorsButtonSet colorsButtonSet = new ColorsButtonSet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        SharedPreferences save = getSharedPreferences("Save", MODE_PRIVATE);
        // Final so the click lambdas below can capture it; the same value colours every tapped
        // button.
        final boolean back = save.getBoolean("back", true);
        if (back)
            setContentView(R.layout.passing);
        else
            setContentView(R.layout.passing_white);

        // Way N is open once endN is set; until then its artifact, quotation and film are closed.
        for (int i = 0; i < WAYS.length; i++) {
            String way;
            // A closed way shows only its title (column 0) plus the three closed placeholders, so
            // the name in column 1 stays hidden; for example, end2 false gives textView02 four
            // lines instead of five.
            if (save.getBoolean("end" + (i + 1), false))
                way = getString(WAYS[i][0]) + "\n" + getString(WAYS[i][1]) + "\n" + getString(WAYS[i][2])
                        + "\n" + getString(WAYS[i][3]) + "\n" + getString(WAYS[i][4]);
            else
                way = getString(WAYS[i][0]) + "\n" + getString(R.string.passing_artifact_close)
                        + "\n" + getString(R.string.passing_citation_close) + "\n" + getString(R.string.passing_film_close);
            ((TextView) findViewById(WAY_VIEWS[i])).setText(way);
        }
        ((TextView) findViewById(R.id.textView_bonus)).setText(save.getBoolean("end4", false)
                ? R.string.passing_bonus_open : R.string.passing_bonus_not_open);

        ((TextView) findViewById(R.id.textView04)).setText(found(save, "photo_level_", 14) + " / 14");
        ((TextView) findViewById(R.id.textView05)).setText(found(save, "history_open_", 30) + " / 30");
        ((TextView) findViewById(R.id.textView06)).setText(found(save, "film_", 10) + " / 10");

        ((TextView) findViewById(R.id.textView07)).setText(found(save, "passing_toast_", 3) == 3
                ? R.string.passing_open_1 : R.string.passing_secret_close_1);
        ((TextView) findViewById(R.id.textView08)).setText(found(save, "passing_eat_", 3) == 3
                ? R.string.passing_open_2 : R.string.passing_secret_close_2);

        // The galleries go back to this screen while "passing" is true.
        final Button Button_photo = findViewById(R.id.Button_photo);
        final Button Button_history = findViewById(R.id.Button_history);
        final Button Button_film = findViewById(R.id.Button_film);
        // The three buttons differ only in the gallery class; each one recolours itself, then
        // leaves through openGallery.
        Button_photo.setOnClickListener(v -> openGallery(back, Button_photo, Part_photo.class));
        Button_history.setOnClickListener(v -> openGallery(back, Button_history, Part_history.class));
        Button_film.setOnClickListener(v -> openGallery(back, Button_film, Part_film.class));

        final Button ButtonDelete = findViewById(R.id.ButtonRestart);
        ButtonDelete.setOnClickListener(v -> {
            // The No button has no listener and only closes the dialog, leaving every saved value
            // in place.
            colorsButtonSet.setBackgrC(back, ButtonDelete);
            new AlertDialog.Builder(Passing.this)
                    .setTitle(R.string.Delete_Progress)
                    .setMessage(R.string.Confirm)
                    .setPositiveButton(R.string.Button_Yes, (dialog, which) -> deleteProgress())
                    .setNegativeButton(R.string.Button_No, null)
                    .show();
        });
    }

    /** How many of the flags prefix1 … prefixCount are true. */
    private static int found(SharedPreferences save, String prefix, int count) {
        // Counts keys prefix1 to prefixcount inclusive; a missing key counts as false and a count
        // of 0 gives 0. For example, photo_level_ with 14 checks photo_level_1 to photo_level_14,
        // and 3 set flags show "3 / 14".
        int found = 0;
        for (int i = 1; i <= count; i++)
            if (save.getBoolean(prefix + i, false))
                found++;
        return found;
    }

    private void openGallery(boolean back, Button button, Class<?> gallery) {
        colorsButtonSet.setBackgrC(back, button);
        // Part_history's Back checks "passing" to return here; apply updates the in-memory
        // preferences at once, so the gallery sees the value before the disk write ends.
        getSharedPreferences("Save", MODE_PRIVATE).edit().putBoolean("passing", true).apply();
        stopService = false;
        startActivity(new Intent(Passing.this, gallery));
        finish();
        // The slide is set after finish and applies to this switch of screens.
        overridePendingTransition(R.anim.down_to_up, R.anim.up_to_down);
    }

    /**
     * Clears the whole "Save" file but the player's settings (theme, sound, music), then opens the
     * menu. Whether ads show is kept apart by AdsHelper, so it stays as it is.
     */
    private void deleteProgress() {
        // The three settings are read before the edit because clear wipes them; an unset setting
        // is written back as true, its default.
        SharedPreferences save = getSharedPreferences("Save", MODE_PRIVATE);
        boolean back = save.getBoolean("back", true);
        boolean sound_button = save.getBoolean("sound_button", true);
        boolean music_button = save.getBoolean("music_button", true);
        // An editor performs clear before its puts whatever the call order, so only back,
        // sound_button and music_button survive, while "passing", end1 to end4 and every counter
        // flag are removed.
        save.edit().clear()
                .putBoolean("back", back)
                .putBoolean("sound_button", sound_button)
                .putBoolean("music_button", music_button)
                .apply();
        // Unlike the other exits, this one opens the menu without an overridden transition.
        stopService = false;
        startActivity(new Intent(Passing.this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always leads to the menu, whichever screen opened this one.
        stopService = false;
        startActivity(new Intent(Passing.this, MainActivity.class));
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    protected void onResume() {
        // Each resume repeats the offline check.
        super.onResume();
        Music.onResume();
        AdsHelper.showExitDialogIfOffline(Passing.this);
    }

    @Override
    protected void onPause() {
        Music.onPause(stopService);
        super.onPause();
    }
}
