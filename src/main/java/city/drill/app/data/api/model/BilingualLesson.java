/*
 * Extends a media item with a lesson's language pair, bilingual flags and sound-action dates,
 * filled from JSON. It adds a display-name fallback and equality over both the MediaItem fields
 * and its own.
 */
package city.drill.app.data.api.model;

import android.text.TextUtils;

import city.drill.app.util.ClassNames;
import city.drill.app.util.ObjectUtils;

import com.squareup.moshi.Json;
import org.threeten.bp.ZonedDateTime;

public class BilingualLesson extends MediaItem {
    /**
     * Passing null makes MediaItem set themeId and fileSize to 0 and its other final fields to
     * null.
     */
    protected BilingualLesson() {
        super((MediaItemBuilder) null);
    }

    public String nativeLanguage;

    public String foreignLanguage;

    public ZonedDateTime lastSoundActionDate;

    public ZonedDateTime lastHelpSoundActionDate;

    @Json(name = "isBiLingual")
    public boolean isBilingual;

    @Json(name = "isBiLingualHelp")
    public boolean isBilingualHelp;

    /**
     * Read from the JSON key "presentationDate" rather than from the field's own name.
     */
    @Json(name = "presentationDate")
    public ZonedDateTime lastPresentationSoundActionDate;

    @Override
    protected String describeFields() {
        return "isBilingual=" + isBilingual +
                ", isBilingualHelp=" + isBilingualHelp +
                ", foreignLanguage='" + foreignLanguage + '\'' +
                ", nativeLanguage='" + nativeLanguage + '\'' +
                ", lastSoundActionDate=" + lastSoundActionDate +
                ", lastHelpSoundActionDate=" + lastHelpSoundActionDate +
                ", " + super.describeFields();
    }

    /**
     * Prefers presentation; when it is null or empty, as with presentation "", name is returned
     * instead, and name may itself be null.
     */
    public String getDisplayName() {
        if (TextUtils.isEmpty(presentation)) {
            return name;
        }
        return presentation;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass never equals a BilingualLesson,
        // even when every field matches.
        if (o == null || BilingualLesson.class != o.getClass()) return false;
        // MediaItem's check covers themeId, name, presentation, fileId, fileSize and
        // lastActionDate before the fields below are compared.
        if (!super.equals(o)) return false;

        BilingualLesson that = (BilingualLesson) o;

        if (isBilingual != that.isBilingual) return false;
        if (isBilingualHelp != that.isBilingualHelp) return false;
        if (!ObjectUtils.areEqual(foreignLanguage, that.foreignLanguage)) return false;
        if (!ObjectUtils.areEqual(nativeLanguage, that.nativeLanguage)) return false;
        if (!ObjectUtils.areEqual(lastSoundActionDate, that.lastSoundActionDate)) return false;
        if (!ObjectUtils.areEqual(lastHelpSoundActionDate, that.lastHelpSoundActionDate)) return false;
        if (!ObjectUtils.areEqual(lastPresentationSoundActionDate, that.lastPresentationSoundActionDate)) return false;

        return true;
    }

    @Override
    public String toString() {
        return ClassNames.simpleName(BilingualLesson.class) + "{" +
                describeFields() +
                "}";
    }
}
