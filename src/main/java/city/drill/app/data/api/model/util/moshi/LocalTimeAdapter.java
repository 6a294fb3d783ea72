/*
 * Converts LocalTime values to and from JSON strings in the "H:mm" pattern for Moshi, and null
 * stays null in both directions. getDateFormat lazily gives each thread its own formatter, and
 * both conversions share it.
 */
package city.drill.app.data.api.model.util.moshi;

import com.squareup.moshi.ToJson;
import com.squareup.moshi.FromJson;

import org.threeten.bp.LocalTime;

public class LocalTimeAdapter {

    static ThreadLocal<org.threeten.bp.format.DateTimeFormatter> mDateFormat = new ThreadLocal<>();

    public static org.threeten.bp.format.DateTimeFormatter getDateFormat() {
        org.threeten.bp.format.DateTimeFormatter result = mDateFormat.get();
        if (result == null) {
            result = org.threeten.bp.format.DateTimeFormatter.ofPattern("H:mm");
            mDateFormat.set(result);
        }
        return result;
    }

    @FromJson
    LocalTime fromJson(String value) {
        return  value == null ? null : LocalTime.parse(value, getDateFormat());
    }

    @ToJson
    String toJson(LocalTime value) {
        // Hours print without padding, so 07:05 becomes "7:05".
        return value == null ? null : value.format(getDateFormat());
    }

}
