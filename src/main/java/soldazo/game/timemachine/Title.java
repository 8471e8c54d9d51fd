/*
 * Shows the credits layout, chosen by the "back" preference as on the other screens, and returns
 * to MainActivity on Back. The lifecycle methods hand the music state to Music and repeat the
 * network check on each resume.
 */
package soldazo.game.timemachine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;

import soldazo.game.timemachine.adsv2.AdsHelper;

/**
 * Credits screen: the game's author and message, and the licences of the photos and the music.
 * Its layout holds all the texts.
 */
public class Title extends LocalizationActivity {
    /**
     * Handed to Music.onPause; only onBackPressed sets it false, just before the menu starts.
     */
    public boolean stopService = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        SharedPreferences save = getSharedPreferences("Save", MODE_PRIVATE);
        // An unset "back" counts as true and picks title; false picks title_white.
        if (save.getBoolean("back", true))
            setContentView(R.layout.title);
        else
            setContentView(R.layout.title_white);
    }

    @Override
    public void onBackPressed() {
        stopService = false;
        startActivity(new Intent(Title.this, MainActivity.class));
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Music.onResume();
        AdsHelper.showExitDialogIfOffline(Title.this);
    }

    @Override
    protected void onPause() {
        Music.onPause(stopService);
        super.onPause();
    }
}
