package soldazo.game.timemachine;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;

public class Title extends LocalizationActivity {
}
