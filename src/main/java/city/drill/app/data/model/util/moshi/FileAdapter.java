/*
 * Moshi adapter that stores a File as its path string and maps null or empty text to null.
 */
package city.drill.app.data.model.util.moshi;

import android.text.TextUtils;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.io.File;

public class FileAdapter {
    @FromJson
    File fromJson(String str) {
        return TextUtils.isEmpty(str) ? null : new File(str);
    }

    @ToJson
    String toJson(File value) {
        // The absolute path is written, so a relative File comes back resolved against the working
        // directory.
        return value == null ? null : value.getAbsolutePath();
    }
}
