/*
 * Seek threshold kinds; getThresholdTime in BasePlaybackController maps each to a time value and
 * rejects any other.
 */
package city.drill.app.lesson.playback;

public enum PlayThreshold {
	NONE,
	WITHIN_FRAGMENT_DURATION,
	ANY
}
