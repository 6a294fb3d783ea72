/*
 * Recording helpers that convert a peak amplitude to a decibel value and turn a MediaRecorder code
 * into a message.
 */
package city.drill.app.util.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaRecorder;

import city.drill.app.resources.values.StringResources;

public class AudioUtils {
	/**
	 * Worked example: an amplitude of 1000 scales to 4.4, giving about 10 × 0.643 ≈ 6.4; an
	 * amplitude of 0 gives negative infinity, and a negative one gives NaN.
	 */
	public static float toDecibels(float maxAmplitude) {
		final float zeroDecibels = 0.0044F;
		// Scales the amplitude by the reference factor and
		// converts the result to decibels.
		return (float) (10 * Math.log10(zeroDecibels * maxAmplitude));
	}

	/**
	 * Only the two listed codes get localized strings; any other code, such as 42, yields "Not
	 * recognized code 42".
	 */
	@SuppressLint("SwitchIntDef")
	public static String getRecorderErrorMessage(final Context context,
                                                 final int what) {
        String message;
        switch (what) {
            case MediaRecorder.MEDIA_RECORDER_INFO_UNKNOWN:
                message = context.getString(StringResources.media_recorder_error_unknkown);
                break;
            case MediaRecorder.MEDIA_ERROR_SERVER_DIED:
                message = context.getString(StringResources.media_recorder_error_server_died);
                break;
            default:
                message = "Not recognized code " + what;
                break;
        }
        return message;
    }
}
