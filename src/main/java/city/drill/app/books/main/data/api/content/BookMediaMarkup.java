/*
 * Holds the media data of a book episode: a format version, episode media settings, markup
 * chapters and audio chunks. Objects are made through the private Builder-based constructor, which
 * wraps the builder's lists as read-only views.
 */
package city.drill.app.books.main.data.api.content;

import city.drill.app.lesson.model.EpisodeReference;
import city.drill.app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Book media data: media settings, markup and audio chunks
 */

public final class BookMediaMarkup {
    /**
     * Version that Builder stamps by default.
     */
    private static final int SERIAL_VERSION_ID = 1;

    /**
     * Data format version
     */
    protected final int serialVersion;
    /**
     * Media settings
     */
    public final EpisodeReference mediaSettings;
    /**
     * Markup chapters
     */
    public final List<MarkupChapter> markup;
    /**
     * Audio chunks
     */
    public final List<BookAudioChunk> audioChunks;

    private BookMediaMarkup() {
        // The no-argument path stamps serialVersion 0. This sets it apart from builder-made
        // objects, which carry SERIAL_VERSION_ID (1) unless changed.
        this(new BookMediaMarkup.Builder().setSerialVersion(0));
    }


    private BookMediaMarkup(BookMediaMarkup.Builder builder) {
        serialVersion = builder.serialVersion;
        mediaSettings = builder.mediaSettings;
        // Collections.unmodifiableList gives a read-only view, so callers cannot add or remove
        // chapters or chunks.
        markup = Collections.unmodifiableList(builder.markup);
        audioChunks = Collections.unmodifiableList(builder.audioChunks);
    }


    @Override
    public String toString() {
        return "BookMediaMarkupData{" +
                "serialVersion=" + serialVersion +
                ", mediaSettings=" + mediaSettings +
                ", markup=[" + (markup == null ? "" : StringUtils.join(",", markup, MarkupChapter::describeChapter)) + "]" +
                ", audioChunks=" + audioChunks +
                '}';
    }

    public static final class Builder {
        /**
         * Defaults to 1. setSerialVersion overrides it, as the no-argument constructor does with
         * 0.
         */
        private int serialVersion = SERIAL_VERSION_ID;
        private EpisodeReference mediaSettings;
        private final List<MarkupChapter> markup = new ArrayList<>();
        private final List<BookAudioChunk> audioChunks = new ArrayList<>();

        public BookMediaMarkup.Builder setSerialVersion(int value) {
            this.serialVersion = value;
            return this;
        }
    }
}
