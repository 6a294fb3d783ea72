/*
 * Immutable playback configuration for a lesson: player pool size, audio and video controllers,
 * recognition settings, overlap intervals and fade values, all set once from a builder.
 * PlayerSettingsBaseBuilder holds the same fields, starting empty or copied from existing
 * settings, and PlayerSettingsBuilder builds the concrete class. The overlap getters apply the
 * overlapEnabled switch, so callers should read overlaps through them rather than through the raw
 * fields. getDelay maps a lesson contract to a fixed delay.
 */
package city.drill.app.lesson.model;

import city.drill.app.builder.AbstractBuilder;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.core.learning.engine.logic.help.HeadsetCommand;
import city.drill.app.k0.l.c.b.lesson.LessonContract;
import city.drill.app.util.ClassNames;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.player.AudioPlayerController;
import city.drill.app.util.player.VideoPlayerController;

/**
 * Playback settings of a lesson: media player controllers, recognition settings, overlap and fade values.
 */
public class PlayerSettings {

	/**
	 * Number of media players to allocate.
	 */
	public final Integer mediaPlayerPoolSize;

	/**
	 * This attribute specifies which media player controller should be used for this particular player settings
	 * (audio player controller).
	 */
	public final AudioPlayerController mediaPlayerController;

	/**
	 * This attribute specifies which video player controller should be used for this particular player settings.
	 */
	public final VideoPlayerController videoPlayerController;

	public final RecognitionSettings recognitionSettings;

	/** This flag is responsible for defining whether overlap is applied or not. */
	public final boolean overlapEnabled;

	/** Overlap applied when content starts playing. */
	public final long startOverlapValue;

	/** This interval will be used to go back during playout of foreign content. */
	public final long backForeignOverlapValue;

	/** This interval will be used to go back during playout of native content. */
	public final long backNativeOverlapValue;

	/** This interval will be used to go back during playout of subtitles. */
	public final long backSubtitlesOverlapValue;

	/**
	 * Start overlap for subtitles; getStartSubtitlesOverlap returns it only while overlapEnabled
	 * is true, otherwise 0.
	 */
	public final long startSubtitlesOverlapValue;

	/** Whether fade in and fade out are applied. */
	public final boolean fadeEnabled;

	/** Fade duration. */
	public final long fadeValue;

	/**
	 * equals compares this field, but describeFields does not print it, so two settings can print
	 * the same and still be unequal.
	 */
	public final int desiredCharactersCount;

	/**
	 * Starts from an empty builder: controllers, pool size and recognition settings are null, the
	 * flags are false and every interval is 0. Being private, it is reachable only from inside
	 * this class.
	 */
	private PlayerSettings() {
		this(new PlayerSettingsBuilder());
	}

	/** Only the headset voice command switch has a delay; any other type is rejected. */
	public long getDelay(LessonContract lessonContract) {
		// A null contract fails the instanceof test and reaches the throw too, as do
		// HeadsetCommand values that fall out of the switch.
		if (lessonContract instanceof HeadsetCommand) {
			final HeadsetCommand headsetCommand = (HeadsetCommand) lessonContract;
			switch (headsetCommand) {
				case HEADSET_VOICE_COMMAND_SWITCH:
					return 2000;
			}
		}
		throw new IllegalArgumentException("Invalid delay type " + lessonContract);
	}

	/**
	 * With overlap on, only the exact ContentKind.NATIVE instance gets the native interval; every
	 * other type, null included, gets the foreign one. Example: native 300 and foreign 500 give
	 * 300 for NATIVE and 500 for anything else, and 0 for both when overlap is off.
	 */
	public long getBackOverlap(ContentType contentType) {
		if (overlapEnabled) {
			if (contentType == ContentKind.NATIVE) {
				return backNativeOverlapValue;
			} else {
				return backForeignOverlapValue;
			}
		}
		return 0L;
	}

	/**
	 * Subtitle overlaps follow the same overlapEnabled switch as content overlaps; there is no
	 * separate subtitle flag.
	 */
	public long getBackSubtitlesOverlap() {
		if (overlapEnabled) {
			return backSubtitlesOverlapValue;
		} else {
			return 0;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;

		if (o == null || getClass() != o.getClass())
			return false;

		final PlayerSettings that = (PlayerSettings) o;

		// Compares all thirteen fields, the primitives first and then the four object fields
		// through ObjectUtils.areEqual.
		if (overlapEnabled != that.overlapEnabled)
			return false;
		if (startOverlapValue != that.startOverlapValue)
			return false;
		if (backForeignOverlapValue != that.backForeignOverlapValue)
			return false;
		if (backNativeOverlapValue != that.backNativeOverlapValue)
			return false;
		if (startSubtitlesOverlapValue != that.startSubtitlesOverlapValue)
			return false;
		if (backSubtitlesOverlapValue != that.backSubtitlesOverlapValue)
			return false;
		if (fadeEnabled != that.fadeEnabled)
			return false;
		if (fadeValue != that.fadeValue)
			return false;
		if (desiredCharactersCount != that.desiredCharactersCount)
			return false;
		if (!ObjectUtils.areEqual(mediaPlayerPoolSize, that.mediaPlayerPoolSize))
			return false;
		if (!ObjectUtils.areEqual(mediaPlayerController, that.mediaPlayerController))
			return false;
		if (!ObjectUtils.areEqual(videoPlayerController, that.videoPlayerController))
			return false;
		if (!ObjectUtils.areEqual(recognitionSettings, that.recognitionSettings))
			return false;

		return true;
	}

	/**
	 * The content type argument is not consulted: every type gets the same start overlap, or 0
	 * when overlap is off.
	 */
	public long getStartOverlap(ContentType contentType) {
		if (overlapEnabled) {
			return startOverlapValue;
		}
		return 0L;
	}

	public long getStartSubtitlesOverlap() {
		if (overlapEnabled) {
			return startSubtitlesOverlapValue;
		} else {
			return 0;
		}
	}

	protected String describeFields() {
		return "mediaPlayerPoolSize=" + mediaPlayerPoolSize + ", mediaPlayerController=" + mediaPlayerController + ", videoPlayerController=" + videoPlayerController
				+ ", recognitionSettings=" + recognitionSettings + ", overlapEnabled=" + overlapEnabled + ", startOverlapValue=" + startOverlapValue + ", backForeignOverlapValue="
				+ backForeignOverlapValue + ", backNativeOverlapValue=" + backNativeOverlapValue + ", startSubtitlesOverlapValue=" + startSubtitlesOverlapValue
				+ ", backSubtitlesOverlapValue=" + backSubtitlesOverlapValue + ", fadeEnabled=" + fadeEnabled + ", fadeValue=" + fadeValue;
	}

	@Override
	public String toString() {
		return ClassNames.nameOf(getClass()) + "{" + describeFields() + "}";
	}

	/**
	 * B is the concrete builder type returned by every setter, T the built type, and T2 the type
	 * the copy constructor reads from.
	 */
	public static abstract class PlayerSettingsBaseBuilder<B extends PlayerSettingsBaseBuilder, T extends PlayerSettings, T2 extends PlayerSettings> extends AbstractBuilder<B, T> {

		protected Integer mediaPlayerPoolSize;

		protected AudioPlayerController mediaPlayerController;

		protected VideoPlayerController videoPlayerController;

		protected RecognitionSettings recognitionSettings;

		boolean overlapEnabled;

		long startOverlapValue;

		long backForeignOverlapValue;

		long backNativeOverlapValue;

		long startSubtitlesOverlapValue;

		long backSubtitlesOverlapValue;

		boolean fadeEnabled;

		long fadeValue;

		int desiredCharactersCount;

		public PlayerSettingsBaseBuilder() {
		}

		/** Called by subclass setters after a field is stored; nothing to track here. */
		protected void onPropertyChanged() {
		}

		/**
		 * Copies all thirteen fields from existing settings, giving a starting point whose values
		 * can then be changed before a new instance is built.
		 */
		public PlayerSettingsBaseBuilder(T2 basic) {
			mediaPlayerPoolSize = basic.mediaPlayerPoolSize;
			mediaPlayerController = basic.mediaPlayerController;
			videoPlayerController = basic.videoPlayerController;
			recognitionSettings = basic.recognitionSettings;
			overlapEnabled = basic.overlapEnabled;
			startOverlapValue = basic.startOverlapValue;
			backForeignOverlapValue = basic.backForeignOverlapValue;
			backNativeOverlapValue = basic.backNativeOverlapValue;
			startSubtitlesOverlapValue = basic.startSubtitlesOverlapValue;
			backSubtitlesOverlapValue = basic.backSubtitlesOverlapValue;
			fadeEnabled = basic.fadeEnabled;
			fadeValue = basic.fadeValue;
			desiredCharactersCount = basic.desiredCharactersCount;
		}

		/**
		 * Intervals are stored unchecked, so negative values pass through to the getters
		 * unchanged.
		 */
		public B setBackForeignOverlap(long interval) {
			backForeignOverlapValue = interval;
			self();
			return (B) this;
		}

		public B setBackNativeOverlap(long interval) {
			backNativeOverlapValue = interval;
			self();
			return (B) this;
		}

		public B setBackSubtitlesOverlap(long interval) {
			this.backSubtitlesOverlapValue = interval;
			self();
			return (B) this;
		}

		public B setDesiredCharactersCount(int desiredCharactersCount) {
			this.desiredCharactersCount = desiredCharactersCount;
			self();
			return (B) this;
		}

		public B setFadeEnabled(boolean fadeEnabled) {
			this.fadeEnabled = fadeEnabled;
			self();
			return (B) this;
		}

		/**
		 * Stored independently of fadeEnabled; no getter here combines the two, unlike the overlap
		 * values.
		 */
		public B setFadeValue(long fadeValue) {
			this.fadeValue = fadeValue;
			self();
			return (B) this;
		}

		public B setMediaPlayerController(AudioPlayerController mediaPlayerController) {
			this.mediaPlayerController = mediaPlayerController;
			self();
			return (B) this;
		}

		/**
		 * Boxed Integer, so null can be stored and is copied into the settings as is.
		 */
		public B setMediaPlayerPoolSize(Integer mediaPlayerPoolSize) {
			this.mediaPlayerPoolSize = mediaPlayerPoolSize;
			self();
			return (B) this;
		}

		/**
		 * The stored intervals are kept when this is off, so turning it back on before build makes
		 * them count again; while off, all four overlap getters return 0.
		 */
		public B setOverlapEnabled(boolean overlapEnabled) {
			this.overlapEnabled = overlapEnabled;
			self();
			return (B) this;
		}

		public B setRecognitionSettings(RecognitionSettings recognitionSettings) {
			this.recognitionSettings = recognitionSettings;
			self();
			return (B) this;
		}

		public B setStartOverlapValue(long startOverlap) {
			this.startOverlapValue = startOverlap;
			self();
			return (B) this;
		}

		public B setStartSubtitlesOverlapValue(long startSubtitlesOverlap) {
			this.startSubtitlesOverlapValue = startSubtitlesOverlap;
			self();
			return (B) this;
		}

		public B setVideoPlayerController(VideoPlayerController videoPlayerController) {
			this.videoPlayerController = videoPlayerController;
			self();
			return (B) this;
		}
	}

	public static class PlayerSettingsBuilder extends PlayerSettingsBaseBuilder<PlayerSettingsBuilder, PlayerSettings, PlayerSettings> {

		@Override
		public PlayerSettings build() {
			return new PlayerSettings(this);
		}
	}

	/**
	 * Copies each builder field as is, with no validation, so a null pool size or negative
	 * intervals reach the settings unchanged.
	 */
	protected PlayerSettings(PlayerSettingsBaseBuilder<? extends PlayerSettingsBaseBuilder, ? extends PlayerSettings, ? extends PlayerSettings> builder) {
		mediaPlayerPoolSize = builder.mediaPlayerPoolSize;
		mediaPlayerController = builder.mediaPlayerController;
		videoPlayerController = builder.videoPlayerController;
		recognitionSettings = builder.recognitionSettings;
		overlapEnabled = builder.overlapEnabled;
		startOverlapValue = builder.startOverlapValue;
		backForeignOverlapValue = builder.backForeignOverlapValue;
		backNativeOverlapValue = builder.backNativeOverlapValue;
		startSubtitlesOverlapValue = builder.startSubtitlesOverlapValue;
		backSubtitlesOverlapValue = builder.backSubtitlesOverlapValue;
		fadeEnabled = builder.fadeEnabled;
		fadeValue = builder.fadeValue;
		desiredCharactersCount = builder.desiredCharactersCount;
	}
}
