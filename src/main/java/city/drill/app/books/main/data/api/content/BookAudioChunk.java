/*
 * Identifies one chunk of book audio by chapter and content type on top of the Episode fields.
 * Instances are built only through Builder. Builder can also start from an existing chunk, copy
 * it, and change single fields.
 */
package city.drill.app.books.main.data.api.content;

import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.data.api.model.Episode;
import city.drill.app.util.ObjectUtils;

/**
 * Data to get chunks of books
 */
public class BookAudioChunk extends Episode {
    /**
     * Chapter number
     */
    public final int chapterNumber;
    /**
     * Content type (native or foreign, etc.)
     */
    public final ContentType contentType;

    @Override
    protected String describeFields() {
        // Puts this class's fields first, then the Episode description. For example, chapter 2
        // with a native-type value prints as "chapterNumber=2, contentType=…, " followed by the
        // parent's fields.
        StringBuilder builder = new StringBuilder();

        builder
                .append("chapterNumber=").append(chapterNumber)
                .append(", contentType=").append(contentType)
                .append(", ").append(super.describeFields());

        return builder.toString();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // An exact class match is required, so a subclass instance never equals a plain
        // BookAudioChunk.
        if (o == null || getClass() != o.getClass()) return false;
        // Episode fields must match before chapter and content type are compared.
        if (!super.equals(o)) return false;
        final BookAudioChunk other = (BookAudioChunk) o;
        return chapterNumber == other.chapterNumber &&
                ObjectUtils.areEqual(other.contentType, contentType);
    }

    private BookAudioChunk(final Builder builder) {
        super(builder);
        this.chapterNumber = builder.chapterNumber;
        this.contentType = builder.contentType;
    }

    public static class Builder extends EpisodeBuilder<Builder, BookAudioChunk, BookAudioChunk> {
        int chapterNumber;
        ContentType contentType;

        public Builder() {
        }

        /**
         * Copies the Episode fields through the superclass builder, then the two chunk fields.
         */
        public Builder(BookAudioChunk value) {
            super(value);
            chapterNumber = value.chapterNumber;
            contentType = value.contentType;
        }

        public BookAudioChunk build() {
            return new BookAudioChunk(this);
        }
    }
}
