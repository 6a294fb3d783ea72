/*
 * Lists the three values that RecordingParams.maxSilenceVolume can take.
 */
package city.drill.app.recording.config;

public enum SilenceThresholdMode {
    AUTO_DETECT,

    LAST_OR_AUTO_DETECT,

    PREDEFINED;
}
