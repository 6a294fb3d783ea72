/*
 * Converts java.util.Date to and from ISO-style text with milliseconds for Moshi, using one
 * ThreeTen formatter cached per thread; format can also be called directly.
 */
package city.drill.app.data.model.util.moshi;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.Date;

import org.threeten.bp.ZoneId;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.Instant;
import org.threeten.bp.format.DateTimeFormatter;

public class DateAdapter {

    public static DateTimeFormatter getFormatter() {
        // The first call on each thread builds the formatter and stores it, and later calls on
        // that thread reuse it.
        DateTimeFormatter formatter = threadFormatter.get();

        if (formatter == null) {
            // Parses and prints with three-digit milliseconds and a zone offset, with the zone
            // fixed by ZoneId.of("Z").
            formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSX").withZone(ZoneId.of("Z"));
            threadFormatter.set(formatter);
        }

        return formatter;
    }

    /**
     * Starts empty on every thread and is filled lazily by getFormatter.
     */
    static ThreadLocal<DateTimeFormatter> threadFormatter = new ThreadLocal<>();

    public static String format(Date date) {
        return getFormatter().format(DateTimeUtils.toInstant(date));
    }

    @FromJson
    public Date fromJson(String str) {
        // Null or empty text yields null, and malformed text makes parse throw. Instant.from then
        // builds the instant from the parsed fields.
        return str == null || str.length() == 0 ? null : DateTimeUtils.toDate(Instant.from(getFormatter().parse(str)));
    }

    @ToJson
    public String toJson(Date date) {
        return date == null ? null : format(date);
    }
}
