package city.drill.app.common.units;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.Locale;

/**
 * Converts a dimension written as text ("12dp", "4.5sp", "10px", "2mm", "1in", "6pt") to pixels.
 * A bare number is taken as pixels.
 */
public class DisplayUnits {

    public static int toPixels(String dimension, DisplayMetrics metrics) {
        String text = dimension.trim().toLowerCase(Locale.US);
        int unit = TypedValue.COMPLEX_UNIT_PX;
        String[][] suffixes = {{"dip", "1"}, {"dp", "1"}, {"sp", "2"}, {"pt", "3"}, {"in", "4"}, {"mm", "5"}, {"px", "0"}};
        for (String[] suffix : suffixes) {
            if (text.endsWith(suffix[0])) {
                unit = Integer.parseInt(suffix[1]);
                text = text.substring(0, text.length() - suffix[0].length()).trim();
                break;
            }
        }
        return Math.round(TypedValue.applyDimension(unit, Float.parseFloat(text), metrics));
    }
}
