/*
 * Builds the ANALYTICS_EVENTS entity model, holding only AnalyticsEvent's entity type.
 */
package city.drill.app.analytics.storage;

import io.requery.meta.EntityModel;
import io.requery.meta.EntityModelBuilder;

public class AnalyticsEventSchema {
    public static final EntityModel entityType;

    static {
        EntityModelBuilder builder = new EntityModelBuilder("ANALYTICS_EVENTS");
        // Reading ENTITY_TYPE initializes AnalyticsEvent first, so the type added here is already
        // complete.
        builder.addType(AnalyticsEvent.ENTITY_TYPE);
        entityType = builder.build();
    }
}
