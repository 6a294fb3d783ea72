package city.drill.app.data.model.util.moshi;

import android.text.TextUtils;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.Locale;

/**
 * Moshi adapter that stores a Locale as its toString form.
 */
public class LocaleAdapter {
    @FromJson
    Locale fromJson(String str) {
        // The whole string becomes the language, so "en_US" written out reads back as language
        // "en_us" with no country.
        return TextUtils.isEmpty(str) ? null : new Locale(str);
    }

    @ToJson
    String toJson(Locale value) {
        return value == null ? null : value.toString();
    }
}
