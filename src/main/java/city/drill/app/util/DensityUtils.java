/*
 * Converts dp to pixels by scaling with densityDpi/160, so 10dp at 480 dpi gives 30px.
 */
package city.drill.app.util;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtils {
    public static float dpToPx(float dp, Context context) {
        Resources r = context.getResources();
        return dp * (r.getDisplayMetrics().densityDpi / 160f);
    }
}
