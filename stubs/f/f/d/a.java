// Stand-in for com.jakewharton.threetenabp.AndroidThreeTen (ThreeTenABP, AAR), under the minified name the app uses.
// The served threetenbp jar carries its own time-zone data, so init only loads it once, up front.
package f.f.d;

import android.content.Context;

public final class a {
    private a() {
    }

    /** init(Context). */
    public static void a(Context context) {
        org.threeten.bp.zone.ZoneRulesProvider.getAvailableZoneIds();
    }
}
