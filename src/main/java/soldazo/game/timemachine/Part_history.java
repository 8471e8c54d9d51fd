package soldazo.game.timemachine;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;

public class Part_history extends LocalizationActivity {
}
