/*
 * Integer ids of the media player error strings. Each is a static final int with a literal value,
 * so each is a compile-time constant: it can serve as a switch case label and is inlined into the
 * code that uses it.
 */
package city.drill.app.resources.strings;

/**
 * Media player error string ids, equal to the pins in res/values/public.xml.
 */
public final class StringIds {
    public static final int media_player_error_io = 0x7f0f01e8;
    public static final int media_player_error_malformed = 0x7f0f01e9;
    public static final int media_player_error_not_valid_for_progressive_playback = 0x7f0f01ea;
    public static final int media_player_error_server_died = 0x7f0f01eb;
    public static final int media_player_error_timeout = 0x7f0f01ec;
    public static final int media_player_error_unknkown = 0x7f0f01ed;
    public static final int media_player_error_unsupported = 0x7f0f01ee;
}
