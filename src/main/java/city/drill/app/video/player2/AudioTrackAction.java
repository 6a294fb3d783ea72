/*
 * Media clip extended with an audio track index and language, built only through its nested
 * Builder because the constructor is private. build passes the builder to the constructor, which
 * lets the parent take the clip fields and then copies the two track fields. PlayVideoPresenter
 * copies both fields into the track resource it plays. An unset index stays 0 and an unset
 * language stays null.
 */
package city.drill.app.video.player2;

import city.drill.app.action.model.MediaClip;

public class AudioTrackAction extends MediaClip {
    public final int audioTrackIndex;
    public final String audioTrackLanguage;

    @Override
    protected String describeFields() {
        // The track fields come first, followed by the parent's field text after a comma.
        return "audioTrackIndex=" + audioTrackIndex +
                ", audioTrackLanguage=" + audioTrackLanguage +
                (", " + super.describeFields());
    }

    private AudioTrackAction(AudioTrackAction.Builder builder) {
        super(builder);
        audioTrackIndex = builder.audioTrackIndex;
        audioTrackLanguage = builder.audioTrackLanguage;
    }

    public static final class Builder extends MediaClip.ClipBuilderBase<AudioTrackAction.Builder, AudioTrackAction> {

        private int audioTrackIndex;
        private String audioTrackLanguage;

        public AudioTrackAction.Builder setAudioTrackIndex(int audioTrackIndex) {
            this.audioTrackIndex = audioTrackIndex;
            return this;
        }

        public AudioTrackAction.Builder setAudioTrackLanguage(String audioTrackLanguage) {
            this.audioTrackLanguage = audioTrackLanguage;
            return this;
        }

        @Override
        public AudioTrackAction build() {
            return new AudioTrackAction(this);
        }
    }
}
