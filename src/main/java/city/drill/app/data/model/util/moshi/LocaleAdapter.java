/*
 * Moshi adapter that writes a Locale with toString and rebuilds it from that text, treating null
 * or empty text as null.
 */
package city.drill.app.data.model.util.moshi;

import android.text.TextUtils;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.Locale;

public class LocaleAdapter {
    @FromJson
    Locale fromJson(String str) {
        // The toString form is split on "_" into language, country and variant.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // With a limit of 3, any further underscores stay inside the variant. For example, "en_US"
        // splits to ["en", "US"], so the variant becomes "".
        String[] parts = str.split("_", 3);
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
    }

    @ToJson
    String toJson(Locale value) {
        return value == null ? null : value.toString();
    }
}
