/*
 * Holds a phrase's foreign and native recognition results, plus local lists of item ids that are
 * kept out of JSON.
 */
package city.drill.app.data.api.model;

import android.text.TextUtils;

import city.drill.app.util.ClassNames;

import com.squareup.moshi.Json;

import java.util.List;

public class PhraseSet {
    public List<RecognitionResult2> foreign;

    /**
     * Moshi skips transient fields, so this is neither written nor read and stays null after
     * parsing until code sets it; the same holds for nativePersistentItemIds.
     */
    transient public List<Long> foreignPersistentItemIds;

    /**
     * native is a Java keyword and cannot name a field, so this field is mapped to the "native"
     * key.
     */
    @Json(name = "native")
    public List<RecognitionResult2> nativeFragment;

    transient public List<Long> nativePersistentItemIds;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(ClassNames.simpleName(PhraseSet.class) + "{");
        sb.append("foreign=[").append(foreign == null ? "" : TextUtils.join(", ", foreign)).append(']');
        sb.append(", foreignPersistentItemIds=[").append(foreignPersistentItemIds == null ? "" : TextUtils.join(", ", foreignPersistentItemIds)).append(']');
        sb.append(", nativeFragment=[").append(nativeFragment == null ? "" : TextUtils.join(", ", nativeFragment)).append(']');
        sb.append(", nativePersistentItemIds=[").append(nativePersistentItemIds == null ? "" : TextUtils.join(", ", nativePersistentItemIds)).append(']');
        sb.append("}");
        return sb.toString();
    }
}
