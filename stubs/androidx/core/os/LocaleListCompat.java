// Stand-in for androidx.core.os.LocaleListCompat (core is an AAR); wraps the framework LocaleList.
package androidx.core.os;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {

    private final LocaleList list;

    private LocaleListCompat(LocaleList list) {
        this.list = list;
    }

    /** The user's preferred locales, Locale.getDefault() first. */
    public static LocaleListCompat getAdjustedDefault() {
        return new LocaleListCompat(LocaleList.getAdjustedDefault());
    }

    public Locale get(int index) {
        return list.get(index);
    }

    public int size() {
        return list.size();
    }
}
