/*
 * Moshi adapter that stores a Uri in its string form and turns null or empty text into null.
 */
package city.drill.app.data.model.util.moshi;

import android.net.Uri;
import android.text.TextUtils;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

public class UriAdapter {

    @FromJson
    Uri fromJson(String str) {
        // Uri.parse does not validate its input, so any nonempty text yields a Uri.
        return TextUtils.isEmpty(str) ? null : Uri.parse(str);
    }

    @ToJson
    String toJson(Uri value) {
        return value == null ? null : value.toString();
    }
}
