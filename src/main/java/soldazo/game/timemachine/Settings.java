/*
 * Shows the settings screen: the theme choice and the sound and music checkboxes, all saved in the
 * "Save" preferences. Each checkbox click writes its preference at once through onCheckboxClicked
 * or onCheckboxClickedM. A theme change writes "back" and restarts this screen so the matching
 * layout loads. Save and back both return to MainActivity with stopService cleared, so onPause
 * tells Music the app is staying in the foreground.
 */
package soldazo.game.timemachine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;

import soldazo.game.timemachine.adsv2.AdsHelper;

public class Settings extends LocalizationActivity {
    /**
     * Passed to Music.onPause. The Save and back paths clear it before leaving, but the theme
     * restart does not.
     */
    public boolean stopService = true;
    ColorsButtonSet colorsButtonSet = new ColorsButtonSet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        SharedPreferences pref = getSharedPreferences("Save", MODE_PRIVATE);

        boolean sound_butt = pref.getBoolean("sound_button", true);
        boolean music = pref.getBoolean("music_button", true);
        // true selects the dark layout and checks select_theme_2; false selects the light layout
        // and checks select_theme_1.
        final boolean back = pref.getBoolean("back", true);
        if (back) {
            setContentView(R.layout.settings);
        } else {
            setContentView(R.layout.settings_white);
        }

        RadioButton radioButton1 = findViewById(R.id.select_theme_1);
        RadioButton radioButton2 = findViewById(R.id.select_theme_2);

        radioButton1.setText(R.string.theme_white);
        radioButton2.setText(R.string.theme_black);

        // The initial check happens before the group listener is attached below, so it does not
        // trigger a restart.
        if (back) radioButton2.setChecked(true);
        else radioButton1.setChecked(true);


        CheckBox sound_checkbox = findViewById(R.id.sound_all);
        CheckBox music_checkbox = findViewById(R.id.sound);

        // Checkbox states mirror the stored values, which both default to true when unset.
        if (music) {
            music_checkbox.setChecked(true);
        } else {
            music_checkbox.setChecked(false);
        }

        if (sound_butt) {
            sound_checkbox.setChecked(true);
        } else {
            sound_checkbox.setChecked(false);
        }

        final Button ButtonSettingsSave = findViewById(R.id.ButtonSettingsSave);
        ButtonSettingsSave.setText(R.string.Button_Save);

        // Save writes nothing itself, because the checkboxes and theme radio buttons already
        // stored their values when clicked. It only recolors and returns to MainActivity.
        ButtonSettingsSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorsButtonSet.setBackgrC(back, ButtonSettingsSave);

                stopService = false;
                try {
                    Intent intent = new Intent(Settings.this, MainActivity.class);
                    startActivity(intent);

                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //~~~~~~~~~~~~~~~~~~~~~~~~~~MUSIC

        if (sound_checkbox != null) sound_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the handler that writes "sound_button" from the new checked state.
                onCheckboxClicked(v);
            }
        });

        if (music_checkbox != null) music_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the handler that writes "music_button".
                onCheckboxClickedM(v);
            }
        });

        RadioGroup radioGroup = findViewById(R.id.radio_theme);

        // select_theme_1 stores back=false and select_theme_2 stores back=true, matching how the
        // radio buttons were checked above. The screen then restarts itself so onCreate picks the
        // layout for the new value.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            SharedPreferences.Editor editor = pref.edit();
            if (checkedId == R.id.select_theme_1) {
                editor.putBoolean("back", false);
            } else if (checkedId == R.id.select_theme_2) {
                editor.putBoolean("back", true);
            }
            editor.apply();
            // Restart the screen so the new theme layout is applied
            Intent intent = new Intent(this, Settings.class);
            startActivity(intent);
            finish();
        });
    }

    /**
     * Writes "sound_button" only when the clicked view's tag is "sound_checkbox". For any other
     * tag apply() commits nothing new.
     */
    public void onCheckboxClicked(View view) {
        SharedPreferences story = getSharedPreferences("Save", MODE_PRIVATE);
        SharedPreferences.Editor editor = story.edit();
        // Is the view now checked?
        boolean checked = ((CheckBox) view).isChecked();
        // Check which checkbox was clicked
        if ("sound_checkbox".equals(view.getTag())) {
            if (checked) {
                editor.putBoolean("sound_button", true);
            } else {
                editor.putBoolean("sound_button", false);
            }
        }
        editor.apply();
    }

    /**
     * The same as onCheckboxClicked, for "music_button" and the "music_checkbox" tag.
     */
    public void onCheckboxClickedM(View view) {
        SharedPreferences story = getSharedPreferences("Save", MODE_PRIVATE);
        SharedPreferences.Editor editor = story.edit();
        // Is the view now checked?
        boolean checked = ((CheckBox) view).isChecked();
        // Check which checkbox was clicked
        if ("music_checkbox".equals(view.getTag())) {
            if (checked) {
                editor.putBoolean("music_button", true);
            } else {
                editor.putBoolean("music_button", false);
            }
        }
        editor.apply();
    }


    /**
     * Clears stopService before returning, so leaving for the main screen does not pass true to
     * Music.onPause.
     */
    public void onBackPressed() {
        try {
            stopService = false;
            Intent intent = new Intent(Settings.this, MainActivity.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    //~~~~~~~~~~~Музыка

    @Override
    protected void onResume() {
        super.onResume();
        Music.onResume();
        AdsHelper.showExitDialogIfOffline(this);
    }

    @Override
    protected void onPause() {
        Music.onPause(stopService);
        super.onPause();
    }
}
