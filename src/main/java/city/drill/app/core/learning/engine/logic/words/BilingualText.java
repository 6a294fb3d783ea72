/*
 * Text given in a foreign and a native fragment, selected by content type. The fields are filled
 * by Moshi, and toString prints the runtime simple class name around fieldsToString so subclasses
 * can extend the printed fields.
 */
package city.drill.app.core.learning.engine.logic.words;

import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.content.util.ContentTypeUtils;
import city.drill.app.util.ClassNames;

import com.squareup.moshi.Json;

public class BilingualText {

    public TextFragment foreign;
    /**
     * The JSON key "native" is mapped here because native is a Java keyword and cannot be a field
     * name.
     */
    @Json(name = "native")
    public TextFragment nativeFragment;

    protected String fieldsToString() {
        return "foreign=" + foreign +
                ", nativeFragment=" + nativeFragment;
    }

    /**
     * Foreign is checked first. A type that is neither foreign nor native throws
     * IllegalArgumentException, and an unset fragment is returned as null.
     */
    public TextFragment selectFragment(ContentType type) {
        TextFragment fragment;
        if (ContentTypeUtils.isForeign(type)) {
            fragment = foreign;
        } else if (ContentTypeUtils.isNative(type)) {
            fragment = nativeFragment;
        } else {
            throw new IllegalArgumentException("Invalid content type specified " + type);
        }
        return fragment;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(ClassNames.simpleName(getClass())).append('{');
        sb.append(fieldsToString());
        sb.append('}');
        return sb.toString();
    }
}
