package soldazo.game.timemachine;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Makes the trinity: the digits 1, 2 and 3 in a random order, such as "231".
 */
public class Generate_Trinity {
    public Generate_Trinity() {
    }

    public static String generateRandomTrinity() {
        List<String> digits = new ArrayList<>(Arrays.asList("1", "2", "3"));
        Collections.shuffle(digits);
        return TextUtils.join("", digits);
    }
}
