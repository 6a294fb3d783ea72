package city.drill.app.util.tracking;

import city.drill.app.util.r2.ScreenIdentifier;
import city.drill.app.util.r2.ScreenLabel;
import city.drill.app.util.r2.Analytics;

/**
 * Screen events for the analytics, as the fragments report them.
 */
public final class ScreenTracker {

    private ScreenTracker() {
    }

    public static void trackScreenEvent(ScreenIdentifier screen, ScreenLabel label, Object data) {
        Analytics.trackScreenEvent(screen, label, data);
    }
}
