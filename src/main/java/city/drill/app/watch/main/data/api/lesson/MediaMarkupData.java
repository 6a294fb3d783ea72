/*
 * Immutable markup for one episode: its media settings, the phrase markup and the audio track
 * chunks, with both lists exposed read-only. serialVersion is checked against SERIAL_VERSION_ID by
 * isVersionMismatch, so outdated stored copies can be spotted.
 */
package city.drill.app.watch.main.data.api.lesson;

import city.drill.app.lesson.model.EpisodeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaMarkupData  {
    private static final int SERIAL_VERSION_ID = 1;
    protected final int serialVersion;
    public final EpisodeReference mediaSettings;
    public final List<ThemePhrase> markup;
    public final List<AudioTrackSettings> videoChunks;

    @Override
    public String toString() {
        return "WatchMediaMarkupData{" +
                "serialVersion=" + serialVersion +
                ", mediaSettings=" + mediaSettings +
                ", markup=" + markup +
                ", videoChunks=" + videoChunks +
                '}';
    }

    public boolean isVersionMismatch() {
        return serialVersion != SERIAL_VERSION_ID;
    }

    private MediaMarkupData(Builder builder) {
        this.serialVersion = builder.serialVersion;
        this.mediaSettings = builder.mediaSettings;
        // Wraps the builder's lists as read-only views without copying them. On the Builder path
        // shown here both lists start empty and mediaSettings stays null.
        this.markup = Collections.unmodifiableList(builder.markup);
        this.videoChunks = Collections.unmodifiableList(builder.videoChunks);
    }

    private MediaMarkupData() {
        // Forces serialVersion to 0, so an instance made this way always reports a version
        // mismatch against SERIAL_VERSION_ID (1).
        this(new Builder().setSerialVersion(0));
    }

    public static final class Builder {
        private int serialVersion = SERIAL_VERSION_ID;
        private EpisodeReference mediaSettings;
        private final List<ThemePhrase> markup = new ArrayList<>();
        private final List<AudioTrackSettings> videoChunks = new ArrayList<>();

        public Builder() {
        }

        public Builder setSerialVersion(int serialVersion) {
            this.serialVersion = serialVersion;
            return this;
        }
    }
}
