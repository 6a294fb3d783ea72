/*
 * Mutable recognized word with a list of alternative recognitions, read from JSON with the list
 * under the recognition key, and a cached toString. addAlternative creates the list on first use
 * and clears the cache, so the next toString call rebuilds the text.
 */
package city.drill.app.data.api.model;

import city.drill.app.util.ClassNames;
import city.drill.app.util.StringUtils;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class RecognitionResult2 {


    public String text;
    @Json(name = "recognition")
    public List<String> recognitionAlternatives;

    /**
     * Null means toString has not built the text yet; transient keeps it out of serialized output.
     */
    transient String mToStringCache;


    public RecognitionResult2() {
    }

    public RecognitionResult2(String word) {
        text = word;
    }

    private void clearCache() {
        mToStringCache = null;
    }

    private void ensureAlternatives() {
        if (recognitionAlternatives == null) {
            recognitionAlternatives = new ArrayList<>();
        }
    }

    public void addAlternative(String alternative) {
        ensureAlternatives();
        recognitionAlternatives.add(alternative);
        clearCache();
    }

    @Override
    public RecognitionResult2 clone() {
        RecognitionResult2 clone = new RecognitionResult2();
        clone.text = text;
        // The copy gets its own list, so adding to one does not change the other. A null list
        // stays null, and the copy's cache starts empty.
        clone.recognitionAlternatives = recognitionAlternatives != null ? new ArrayList<>(recognitionAlternatives) : null;
        return clone;
    }

    protected String fieldsDescription() {
        String description = "text='" + text + "', ";
        description += "recognitionAlternatives=[";
        // Each alternative is wrapped in single quotes, and a null list prints as empty brackets,
        // the same as an empty one.
        description += recognitionAlternatives != null ? StringUtils.joinMapped(",", recognitionAlternatives, (a -> "'" + a + "'")) : "";
        description += "]";
        return description;
    }

    @Override
    public String toString() {
        if (mToStringCache == null) {
            String description = ClassNames.nameOf(RecognitionResult2.class) + "{";
            description += fieldsDescription();
            description += "}";

            mToStringCache = description;
        }
        return mToStringCache;
    }
}
