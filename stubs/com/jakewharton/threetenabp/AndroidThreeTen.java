// Stand-in for com.jakewharton.threetenabp.AndroidThreeTen (ThreeTenABP, an AAR that plain Maven cannot use).
// The served threetenbp jar carries its own time-zone data, so init only loads it once, up front.
package com.jakewharton.threetenabp;

import android.content.Context;

public final class AndroidThreeTen {
    private AndroidThreeTen() {
    }

    public static void init(Context context) {
        org.threeten.bp.zone.ZoneRulesProvider.getAvailableZoneIds();
    }
}
