/*
 * Immutable subtitle line whose equality and hash depend only on its text content.
 */
package city.drill.app.watch.subtitles.model;

import android.text.TextUtils;

public class Subtitle {
    public final CharSequence text;

    public Subtitle(CharSequence text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // The exact class is compared, so subclasses are never equal to a Subtitle.
        if (obj == null || obj.getClass() != Subtitle.class) return false;

        Subtitle s = (Subtitle) obj;
        return TextUtils.equals(text, s.text);
    }

    @Override
    public int hashCode() {
        // Hashes the text's string form, which matches the content comparison in equals; text must
        // be non-null here.
        return text.toString().hashCode();
    }
}
