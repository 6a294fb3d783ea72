/*
 * Holds the immutable settings for playing one media resource, filled in through a fluent builder.
 * AbstractBuilder keeps the mutable values with their defaults. Its copy constructor loads them
 * from an existing info so that a variant can be built from it. The self-typed parameter B lets
 * inherited setters return the concrete builder, and subclasses extend describeFields so that
 * toString lists their fields together with these.
 */
package city.drill.app.util.player;

import android.net.Uri;

import city.drill.app.util.ClassNames;

/**
 * General object, containing data for Player creation
 */
public class PlayResourceInfo {
	public final Uri uri;
	public final int audioStreamType;
	public final float volume;
	public final long startOffset;
	public final long duration;
	public final float fadeMax;
	public final long fadeDuration;
	public final float playbackSpeed;
	public final long possibleSeekThreshold;
	/**
	 * When true, playback is stopped once the played fragment finishes
	 */
	public final boolean pausePlaybackOnFragmentPlayed;
	/** When true, the player repeats the resource; no builder sets it yet, so it stays false. */
	public final boolean looping;

	/**
	 * Accepts any builder subtype, so subclasses pass their own builder through super and then
	 * read their extra fields.
	 */
	protected PlayResourceInfo(final AbstractBuilder<? extends AbstractBuilder, ? extends PlayResourceInfo, ? extends PlayResourceInfo> builder) {
		startOffset = builder.startOffset;
		duration = builder.duration;
		uri = builder.uri;
		audioStreamType = builder.audioStreamType;
		volume = builder.volume;
		fadeMax = builder.fadeMax;
		playbackSpeed = builder.playbackSpeed;
		possibleSeekThreshold = builder.possibleSeekThreshold;
		pausePlaybackOnFragmentPlayed = builder.pausePlaybackOnFragmentPlayed;
		fadeDuration = builder.fadeDuration;
		looping = builder.looping;
	}

	protected String describeFields() {
		return "start=" + startOffset +
				", duration=" + duration +
				", uri=" + uri +
				", audioStreamType=" + audioStreamType +
				", volume=" + volume +
				", fadeMax=" + fadeMax +
				", playbackSpeed=" + playbackSpeed +
				", possibleSeekThreshold=" + possibleSeekThreshold +
				", pausePlaybackOnFragmentPlayed=" + pausePlaybackOnFragmentPlayed +
				", fadeDuration=" + fadeDuration;
	}

	@Override
	public String toString() {
		// Uses the runtime class's simple name, so a default build prints
		// PlayResourceInfo{start=0, duration=0, uri=null, ...} and subclasses print their own
		// name.
		String description = ClassNames.simpleNameOf(this.getClass());
		description += "{";
		description += describeFields();
		description += "}";
		return description;
	}

	public static class PlayResourceInfoBuilder extends AbstractBuilder<PlayResourceInfoBuilder, PlayResourceInfo, PlayResourceInfo> {
		public PlayResourceInfo build() {
			return new PlayResourceInfo(this);
		}
	}

	public static abstract class AbstractBuilder<B extends AbstractBuilder, T extends PlayResourceInfo, T2 extends PlayResourceInfo> {
		Uri uri;
		int audioStreamType = -1;
		float volume = 1.0f;
		/**
		 * fadeMax copies volume once, when the builder is created, so it starts at 1.0 and
		 * setVolume does not move it: setVolume(0.5f) builds volume 0.5 with fadeMax 1.0. Neither
		 * fadeMax nor looping has a setter; they change only through the copy constructor.
		 */
		float fadeMax = volume;
		float playbackSpeed = 1f;
		/**
		 * Defaults to true, so unless a caller turns it off, cancelling a status stream stops the
		 * player.
		 */
		boolean pausePlaybackOnFragmentPlayed = true;
		long startOffset;
		long duration;
		long fadeDuration;
		long possibleSeekThreshold;
		boolean looping;

		public AbstractBuilder() {
		}

		/**
		 * Copies every field, looping included, so a rebuilt info matches its source until a
		 * setter changes something.
		 */
		public AbstractBuilder(final T2 info) {
			startOffset = info.startOffset;
			duration = info.duration;
			uri = info.uri;
			audioStreamType = info.audioStreamType;
			volume = info.volume;
			fadeMax = info.fadeMax;
			playbackSpeed = info.playbackSpeed;
			possibleSeekThreshold = info.possibleSeekThreshold;
			pausePlaybackOnFragmentPlayed = info.pausePlaybackOnFragmentPlayed;
			fadeDuration = info.fadeDuration;
			looping = info.looping;
		}

		/**
		 * Unchecked cast; it is correct as long as each concrete builder passes its own type as B.
		 */
		public B self() {
			return (B) this;
		}

		public B setAudioStreamType(final int audioStreamType) {
			this.audioStreamType = audioStreamType;
			return self();
		}

		public B setDuration(final long duration) {
			this.duration = duration;
			return self();
		}

		public B setFadeDuration(final long fadeDuration) {
			this.fadeDuration = fadeDuration;
			return self();
		}

		public B setPausePlaybackOnFragmentPlayed(final boolean pausePlaybackOnFragmentPlayed) {
			this.pausePlaybackOnFragmentPlayed = pausePlaybackOnFragmentPlayed;
			return self();
		}

		public B setPlaybackSpeed(final float playbackSpeed) {
			this.playbackSpeed = playbackSpeed;
			return self();
		}

		public B setPossibleSeekThreshold(final long possibleSeekThreshold) {
			this.possibleSeekThreshold = possibleSeekThreshold;
			return self();
		}

		public B setStart(final long start) {
			this.startOffset = start;
			return self();
		}

		public B setUri(final Uri uri) {
			this.uri = uri;
			return self();
		}

		public B setVolume(final float volume) {
			this.volume = volume;
			return self();
		}
	}
}
