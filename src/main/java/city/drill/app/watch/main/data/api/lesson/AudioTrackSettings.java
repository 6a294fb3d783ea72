package city.drill.app.watch.main.data.api.lesson;

import city.drill.app.data.api.model.Episode;

/**
 * An episode extended with two audio track indexes, a sort order and a float duration.
 */
public class AudioTrackSettings extends Episode {

    public final int nativeLanguageAudioTrackIndex;
    public final int foreignLanguageAudioTrackIndex;
    public final int sortOrder;
    public final float duration;

    @Override
    protected String describeFields() {
        return "" +
                "sortOrder=" + sortOrder +
                ", duration=" + duration +
                ", nativeLanguageAudioTrackIndex=" + nativeLanguageAudioTrackIndex +
                ", foreignLanguageAudioTrackIndex=" + foreignLanguageAudioTrackIndex +
                ", " + super.describeFields();
    }

    /**
     * Multiplies by 1000 and truncates toward zero. For example, 1.5 becomes 1500, and 0.0015
     * becomes 1 rather than 1.5.
     */
    public long getDurationMillis() {
        return (long) (duration * 1000);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a subclass instance is never equal to this class.
        if (o == null || AudioTrackSettings.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        AudioTrackSettings that = (AudioTrackSettings) o;

        if (sortOrder != that.sortOrder) return false;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike the ==
        // operator.
        if (Float.compare(that.duration, duration) != 0) return false;
        if (nativeLanguageAudioTrackIndex != that.nativeLanguageAudioTrackIndex) return false;
        return foreignLanguageAudioTrackIndex == that.foreignLanguageAudioTrackIndex;
    }

    private AudioTrackSettings(Builder builder) {
        super(builder);
        this.nativeLanguageAudioTrackIndex = builder.nativeLanguageAudioTrackIndex;
        this.foreignLanguageAudioTrackIndex = builder.foreignLanguageAudioTrackIndex;
        this.sortOrder = builder.sortOrder;
        this.duration = builder.duration;
    }

    public static class Builder extends Episode.EpisodeBuilder<Builder, AudioTrackSettings, AudioTrackSettings> {
        private int nativeLanguageAudioTrackIndex;
        private int foreignLanguageAudioTrackIndex;
        int sortOrder;
        float duration;

        public Builder() {
        }

        /**
         * Copies every field so a modified copy can be built from existing settings.
         */
        public Builder(AudioTrackSettings settings) {
            super(settings);
            nativeLanguageAudioTrackIndex = settings.nativeLanguageAudioTrackIndex;
            foreignLanguageAudioTrackIndex = settings.foreignLanguageAudioTrackIndex;
            sortOrder = settings.sortOrder;
            duration = settings.duration;
        }

        public AudioTrackSettings build() {
            return new AudioTrackSettings(this);
        }
    }
}
