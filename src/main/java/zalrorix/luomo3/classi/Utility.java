/*
 * Constants shared by the screens: the intent extra key for the player list, the minimum number of
 * player rows, and die faces 1 to 6 mapped to their drawables.
 */
package zalrorix.luomo3.classi;

import zalrorix.luomo3.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class Utility {

    public static final String EXTRA_COMPETITORS = "COMPETITORS";

    public static final int  COMPETITORS_MIN = 2;

    /**
     * Keys run from 1 to 6, matching a roll of nextInt(6) + 1.
     */
    public static final Map<Integer, Integer> DICE_IMAGE;
    static {
        DICE_IMAGE = new LinkedHashMap<>();
        DICE_IMAGE.put(1, R.drawable.one);
        DICE_IMAGE.put(2, R.drawable.two);
        DICE_IMAGE.put(3, R.drawable.three);
        DICE_IMAGE.put(4, R.drawable.four);
        DICE_IMAGE.put(5, R.drawable.five);
        DICE_IMAGE.put(6, R.drawable.six);
    }

}
