/*
 * Plain package-private fields holding the values that AnalyticsEvent's attributes read and write.
 */
package city.drill.app.analytics.storage;

import java.sql.Timestamp;

public class AnalyticsEventBase {

    Timestamp date;

    int lessonTime;

    String category;

    String action;

    String extraData;
}
