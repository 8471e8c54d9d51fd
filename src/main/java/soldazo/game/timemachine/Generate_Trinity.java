package soldazo.game.timemachine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Makes the trinity: the digits 1, 2 and 3 in a random order, such as "231".
 */
public class Generate_Trinity {
    public Generate_Trinity() {
    }

    public static String generateRandomTrinity() {
        List<String> digits = new ArrayList<>(List.of("1", "2", "3"));
        Collections.shuffle(digits);
        return String.join("", digits);
    }
}
