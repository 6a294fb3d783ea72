package city.drill.app.analytics.storage;

import j.d.r.g_2;
import j.d.r.h_2;

/**
 * Groups the analytics entity types under the name "ANALYTICS_EVENTS".
 */
public class AnalyticsEventSchema {
    public static final g_2 entityType;

    static {
        h_2 builder = new h_2("ANALYTICS_EVENTS");
        // Reading AnalyticsEvent.ENTITY_TYPE here runs AnalyticsEvent's static initializer first.
        builder.a(AnalyticsEvent.ENTITY_TYPE);
        entityType = builder.b();
    }
}
