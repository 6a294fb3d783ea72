/*
 * Base for lesson media: theme, name, presentation, file reference, size and last action date,
 * none of which change once set. Subclasses build it through MediaItemBuilder, or pass null when
 * JSON reading fills the fields. They extend describeFields, so toString, which names the runtime
 * class, lists their fields together with these. equals compares every field, while hashCode uses
 * only themeId.
 */
package city.drill.app.data.api.model;

import city.drill.app.util.ClassNames;
import city.drill.app.util.ObjectUtils;

import com.squareup.moshi.Json;
import org.threeten.bp.ZonedDateTime;

public class MediaItem {
    public final long themeId;
    public final String name;
    public final String presentation;
    public final String fileId;
    public final long fileSize;

    /**
     * Read from the JSON key "lastMediaActionDate", which is also the label describeFields prints.
     */
    @Json(name = "lastMediaActionDate")
    public final ZonedDateTime lastActionDate;

    /**
     * In the builder, B is the concrete builder type, T the built item and T2 the item that a
     * copying builder starts from.
     */
    protected MediaItem(MediaItemBuilder<?, ?, ?> builder) {
        // The subclasses' JSON constructors pass no builder; the reader then sets the fields.
        themeId = builder == null ? 0 : builder.themeId;
        name = builder == null ? null : builder.name;
        presentation = builder == null ? null : builder.presentation;
        fileId = builder == null ? null : builder.fileId;
        fileSize = builder == null ? 0 : builder.fileSize;
        lastActionDate = builder == null ? null : builder.lastMediaActionDate;
    }

    protected String describeFields() {
        return "themeId=" + themeId +
                ", name='" + name + '\'' +
                ", presentation='" + presentation + '\'' +
                ", fileId='" + fileId + '\'' +
                ", fileSize=" + fileSize +
                ", lastMediaActionDate=" + lastActionDate;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Checks for the exact class, so an Episode and a plain MediaItem with equal fields are
        // not equal.
        if (o == null || getClass() != o.getClass()) return false;

        MediaItem mediaItem = (MediaItem) o;

        if (themeId != mediaItem.themeId) return false;
        if (fileSize != mediaItem.fileSize) return false;
        if (!ObjectUtils.areEqual(name, mediaItem.name)) return false;
        if (!ObjectUtils.areEqual(presentation, mediaItem.presentation)) return false;
        if (!ObjectUtils.areEqual(fileId, mediaItem.fileId)) return false;
        if (!ObjectUtils.areEqual(lastActionDate, mediaItem.lastActionDate)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Equal items always share a themeId, so hashing it alone keeps hashCode consistent with
        // equals; items that differ only in name or file get the same hash.
        return ObjectUtils.hashAll(themeId);
    }

    @Override
    public String toString() {
        return ClassNames.simpleName(getClass()) + "{" +
                describeFields() +
                "}";
    }

    public static abstract class MediaItemBuilder<B extends MediaItemBuilder, T extends MediaItem, T2 extends MediaItem> {
        private long themeId;
        private String name;
        private String presentation;
        private String fileId;
        private long fileSize;
        private ZonedDateTime lastMediaActionDate;

        public MediaItemBuilder() {

        }

        /**
         * Copies every field of an existing item, so a subclass builder can change some of them
         * and build a modified copy.
         */
        public MediaItemBuilder(T2 mediaItem) {
            this.themeId = mediaItem.themeId;
            this.name = mediaItem.name;
            this.presentation = mediaItem.presentation;
            this.fileId = mediaItem.fileId;
            this.fileSize = mediaItem.fileSize;
            this.lastMediaActionDate = mediaItem.lastActionDate;
        }

        public B setThemeId(long themeId) {
            this.themeId = themeId;
            self();
            //noinspection unchecked
            return (B) this;
        }

        public B self() {
            //noinspection unchecked
            return (B) this;
        }
    }
}
