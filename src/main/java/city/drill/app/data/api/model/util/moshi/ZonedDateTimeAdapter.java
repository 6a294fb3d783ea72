/*
 * Converts ZonedDateTime values to and from JSON strings with millisecond precision and an ISO
 * offset for Moshi, and null stays null in both directions. getDateFormat lazily gives each thread
 * its own formatter, and both conversions share it.
 */
package city.drill.app.data.api.model.util.moshi;

import com.squareup.moshi.ToJson;
import com.squareup.moshi.FromJson;

import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

public class ZonedDateTimeAdapter {

    static ThreadLocal<org.threeten.bp.format.DateTimeFormatter> mDateFormat = new ThreadLocal<>();

    public static org.threeten.bp.format.DateTimeFormatter getDateFormat() {
        org.threeten.bp.format.DateTimeFormatter result = mDateFormat.get();
        if (result == null) {
            // The zone override makes format convert every value to UTC first, so X prints "Z" as
            // the offset.
            result = org.threeten.bp.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSX").withZone(ZoneId.of("Z"));
            mDateFormat.set(result);
        }
        return result;
    }

    @FromJson
    public ZonedDateTime fromJson(String value) {
        return value == null ? null :
                ZonedDateTime.parse(value, getDateFormat());
    }

    @ToJson
    public String toJson(ZonedDateTime value) {
        return value == null ? null : value.format(getDateFormat());
    }

}
