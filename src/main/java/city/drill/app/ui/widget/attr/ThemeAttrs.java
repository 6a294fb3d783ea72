package city.drill.app.ui.widget.attr;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Convenience class to specify 1-3 theme attributes to bind to.
 *
 * Each attribute can either be directly specified (and used directly), or be interpreted as
 * a reference to an attribute within the current theme.
 *
 * For each attribute, the corresponding value (for example applied to a background resource,
 * text color, etc.) can be looked up by calling the corresponding {@code resolve*()} method
 * with the correct {@link Context}.
 */
public class ThemeAttrs {

    /**
     * How this attribute should be interpreted.
     */
    public enum AttrType {
        /**
         * The attribute is referenced directly.
         */
        REFERENCE,

        /**
         * The attribute refers to an attribute in the current theme. Resolving it means looking this
         * attribute value up in the current theme.
         */
        THEMED_REFERENCE
    }

    public final AttrType tertiaryType;
    public int primaryAttr;
    public AttrType primaryType;
    public int secondaryAttr;
    public AttrType secondaryType;
    public int tertiaryAttr;

    public ThemeAttrs(int primaryAttr, final AttrType primaryType, int secondaryAttr, final AttrType secondaryType, int tertiaryAttr, final AttrType tertiaryType) {
        this.primaryAttr = primaryAttr;
        this.primaryType = primaryType;
        this.secondaryAttr = secondaryAttr;
        this.secondaryType = secondaryType;
        this.tertiaryAttr = tertiaryAttr;
        this.tertiaryType = tertiaryType;
    }

    /**
     * A REFERENCE value is returned unchanged. Otherwise it is looked up in the context's theme,
     * giving 0 when the attribute is not set or is not a resource.
     */
    static int resolveAttr(int attr, AttrType type, Context ctx) {
        if (type == AttrType.REFERENCE) {
            return attr;
        }
        TypedArray a = ctx.obtainStyledAttributes(new int[] { attr } );
        int attrVal = a.getResourceId(0,0);
        a.recycle();
        return attrVal;
    }

    public int resolvePrimary(Context ctx) {
        return resolveAttr(primaryAttr,primaryType, ctx);
    }

    public int resolveSecondary(Context ctx) {
        return resolveAttr(secondaryAttr,secondaryType, ctx);
    }

    public int resolveTertiary(Context ctx) {
        return resolveAttr(tertiaryAttr,tertiaryType, ctx);
    }

}
