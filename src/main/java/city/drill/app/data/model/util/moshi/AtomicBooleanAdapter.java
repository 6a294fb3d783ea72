/*
 * Moshi adapter that maps a JSON string to an AtomicBoolean and back, where null or empty text
 * means null.
 */
package city.drill.app.data.model.util.moshi;

import android.text.TextUtils;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.concurrent.atomic.AtomicBoolean;

public class AtomicBooleanAdapter {

    @FromJson
    AtomicBoolean fromJson(String str) {
        // Boolean.valueOf yields true only for "true" in any letter case, so any other nonempty
        // text becomes false.
        return TextUtils.isEmpty(str) ? null : new AtomicBoolean(Boolean.valueOf(str));
    }

    @ToJson
    String toJson(AtomicBoolean value) {
        return value == null ? null : value.toString();
    }
}
