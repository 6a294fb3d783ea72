package city.drill.app.watch.main.data.api.lesson.program;

import city.drill.app.action.core.Action;
import city.drill.app.learning.program.ReplayItem;
import city.drill.app.lesson.playback.PlayThreshold;
import city.drill.app.video.action.PlayVideoFragmentWithExplicitSettingsAction;

/**
 * A replay item that adds video and audio switches. createSmoothAction passes both switches on to
 * the play action.
 */
public class ProgramMediaSettings extends ReplayItem {
    public final boolean videoAudioSettingsSupported;
    public final boolean videoEnabled;
    public final boolean audioEnabled;

    @Override
    protected String describeState() {
        return "" +
                ", videoAudioSettingsSupported=" + videoAudioSettingsSupported +
                ", videoEnabled=" + videoEnabled +
                ", audioEnabled=" + audioEnabled +
                ", " + super.describeState();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The cast below relies on super.equals having already rejected objects of other types.
        if (!super.equals(o)) return false;

        ProgramMediaSettings that = (ProgramMediaSettings) o;

        if (videoAudioSettingsSupported != that.videoAudioSettingsSupported) return false;
        if (videoEnabled != that.videoEnabled) return false;
        return audioEnabled == that.audioEnabled;
    }

    @Override
    protected Action createSmoothAction(PlayThreshold playThreshold, boolean disableControls) {
        // Content type and playback speed come from the parent item; only the two switches come
        // from this class.
        return new PlayVideoFragmentWithExplicitSettingsAction(contentType, playThreshold, disableControls, playbackSpeed,
                videoEnabled, audioEnabled);
    }

    private ProgramMediaSettings(Builder builder) {
        super(builder);
        videoAudioSettingsSupported = builder.videoAudioSettingsSupported;
        videoEnabled = builder.videoEnabled;
        audioEnabled = builder.audioEnabled;
    }

    public static final class Builder extends ReplayItem.Builder<Builder, ProgramMediaSettings, ProgramMediaSettings> {
        /**
         * With the default values, video and audio are both on and the settings toggle is not
         * offered. Programs that need something else must call the setters.
         */
        private boolean videoAudioSettingsSupported = false;
        private boolean videoEnabled = true;
        private boolean audioEnabled = true;

        public Builder() {
        }

        /**
         * Copies all three switches so that an update lambda can change just one of them.
         */
        public Builder(ProgramMediaSettings copy) {
            super(copy);
            this.videoAudioSettingsSupported = copy.videoAudioSettingsSupported;
            this.videoEnabled = copy.videoEnabled;
            this.audioEnabled = copy.audioEnabled;
        }

        public Builder setVideoAudioSettingsSupported(boolean videoAudioSettingsSupported) {
            this.videoAudioSettingsSupported = videoAudioSettingsSupported;
            return this;
        }

        public Builder setVideoEnabled(boolean videoEnabled) {
            this.videoEnabled = videoEnabled;
            return this;
        }

        public Builder setAudioEnabled(boolean audioEnabled) {
            this.audioEnabled = audioEnabled;
            return this;
        }

        @Override
        public ProgramMediaSettings build() {
            return new ProgramMediaSettings(this);
        }
    }
}
