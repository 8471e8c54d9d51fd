package soldazo.game.timemachine;

import android.graphics.Color;
import android.widget.Button;

/**
 * Gives a button one of two looks: true a light face with dark text, false a dark face with
 * light text. The answer rows give the chosen button one look and the other two the other.
 */
public class ColorsButtonSet {
    public void setBackgrC(boolean back, Button b) {
        if (back) {
            b.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
            b.setTextColor(Color.BLACK);
        } else {
            b.setBackgroundColor(Color.rgb(0x30, 0x30, 0x30));
            b.setTextColor(Color.WHITE);
        }
    }
}
