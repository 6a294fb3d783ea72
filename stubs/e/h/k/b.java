// Stand-in for androidx.core.os.LocaleListCompat, under the minified name the app uses; wraps the framework LocaleList.
package e.h.k;

import android.os.LocaleList;

import java.util.Locale;

public final class b {

    private final LocaleList list;

    private b(LocaleList list) {
        this.list = list;
    }

    /** getAdjustedDefault(): the user's preferred locales, Locale.getDefault() first. */
    public static b d() {
        return new b(LocaleList.getAdjustedDefault());
    }

    /** get(int) */
    public Locale c(int index) {
        return list.get(index);
    }

    /** size() */
    public int e() {
        return list.size();
    }
}
