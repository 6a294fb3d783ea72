// Stand-in for androidx.core.content.ContextCompat under the minified name the app uses.
package androidx.core.content;

import android.content.Context;

/** Minified ContextCompat: d = getColor. */
public class a extends ContextCompat {

    public static int d(Context context, int id) {
        return getColor(context, id);
    }
}
