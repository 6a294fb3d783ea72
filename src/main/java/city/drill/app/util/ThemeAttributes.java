package city.drill.app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import androidx.core.content.ContextCompat;

/**
 * Just a small util class for themes-related stuff
 */
public class ThemeAttributes {

    /**
     * Extract color from a theme by attribute ID
     * @param resId attribute such as R.attr.colorAccent
     * @param context context
     * @return resolved color
     */
    public static int resolveColor(int resId, Context context) {
        // Reads the attribute as a resource ID; an attribute holding a literal color yields ID 0
        // and the lookup fails.
        TypedArray attrColor = context.obtainStyledAttributes(new int[]{resId});
        int color = ContextCompat.getColor(context, attrColor.getResourceId(0, 0));
        // TypedArray is pooled and must be recycled after the value is read.
        attrColor.recycle();
        return color;
    }

    /**
     * Same resource-ID lookup as resolveColor, but returns the whole state list.
     */
    public static ColorStateList resolveColorStateList(int resId, Context context) {
        TypedArray attrs = context.obtainStyledAttributes(new int[]{resId});
        ColorStateList colorStates = androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, attrs.getResourceId(0, 0));
        attrs.recycle();
        return colorStates;
    }
}
