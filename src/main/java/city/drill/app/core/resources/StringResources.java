/*
 * Speech-recognition error string ids, one per error kind. Each is a compile-time constant, so
 * javac copies its value into every calling class. A changed value therefore reaches those classes
 * only after they are recompiled.
 */
package city.drill.app.core.resources;

/**
 * Speech recognition error string ids, equal to the pins in res/values/public.xml.
 */
public final class StringResources {
    public static final int speech_recognition_error_audio = 0x7f0f0288;
    public static final int speech_recognition_error_client = 0x7f0f0289;
    public static final int speech_recognition_error_insufficient_permission = 0x7f0f028a;
    public static final int speech_recognition_error_network = 0x7f0f028b;
    public static final int speech_recognition_error_network_timeout = 0x7f0f028c;
    public static final int speech_recognition_error_no_match = 0x7f0f028d;
    public static final int speech_recognition_error_recognizer_busy = 0x7f0f028e;
    public static final int speech_recognition_error_server = 0x7f0f028f;
    public static final int speech_recognition_error_set_volume = 0x7f0f0290;
    public static final int speech_recognition_error_timeout = 0x7f0f0291;
}
