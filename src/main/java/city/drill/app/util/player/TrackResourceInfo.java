/*
 * Adds an audio track index and language plus video and audio switches to the play settings used
 * by the video engine. Its builder extends AbstractBuilder with itself as B, so inherited setters
 * such as setUri keep returning TrackResourceInfoBuilder.
 */
package city.drill.app.util.player;

/**
 * Extends the {@link PlayResourceInfo} with audio track selection and video/audio enabling
 */
public class TrackResourceInfo
		extends PlayResourceInfo {
	public final int audioTrackIndex;
	public final String audioTrackLanguage;
	public final boolean videoEnabled;
	public final boolean audioEnabled;

	@Override
	protected String describeFields() {
		// Track fields come first and the base fields after them, so a default build prints
		// TrackResourceInfo{audioTrackIndex=0, audioTrackLanguage=null, videoEnabled=true,
		// audioEnabled=true, start=0, ...}.
		return "audioTrackIndex=" + audioTrackIndex +
				", audioTrackLanguage=" + audioTrackLanguage +
				", videoEnabled=" + videoEnabled +
				", audioEnabled=" + audioEnabled +
				", " + super.describeFields();
	}

	/**
	 * Private, so instances come only from TrackResourceInfoBuilder.build.
	 */
	private TrackResourceInfo(final TrackResourceInfoBuilder builder) {
		super(builder);
		audioTrackIndex = builder.audioTrackIndex;
		audioTrackLanguage = builder.audioTrackLanguage;
		videoEnabled = builder.videoEnabled;
		audioEnabled = builder.audioEnabled;
	}

	public static class TrackResourceInfoBuilder extends AbstractBuilder<TrackResourceInfoBuilder, TrackResourceInfo, TrackResourceInfo> {
		int audioTrackIndex;
		String audioTrackLanguage;
		/**
		 * Both switches default to true; the track index defaults to 0 and the language to null.
		 */
		boolean videoEnabled = true;
		boolean audioEnabled = true;

		public TrackResourceInfoBuilder() {
		}

		public TrackResourceInfoBuilder(final TrackResourceInfo info) {
			super(info);
			audioTrackIndex = info.audioTrackIndex;
			audioTrackLanguage = info.audioTrackLanguage;
			audioEnabled = info.audioEnabled;
			videoEnabled = info.videoEnabled;
		}

		public TrackResourceInfoBuilder setAudioEnabled(final boolean audioEnabled) {
			this.audioEnabled = audioEnabled;
			return self();
		}

		public TrackResourceInfoBuilder setAudioTrackIndex(final int audioTrackIndex) {
			this.audioTrackIndex = audioTrackIndex;
			return self();
		}

		public TrackResourceInfoBuilder setAudioTrackLanguage(final String audioTrackLanguage) {
			this.audioTrackLanguage = audioTrackLanguage;
			return self();
		}

		public TrackResourceInfo build() {
			return new TrackResourceInfo(this);
		}

		public TrackResourceInfoBuilder setVideoEnabled(final boolean videoEnabled) {
			this.videoEnabled = videoEnabled;
			return self();
		}
	}
}
