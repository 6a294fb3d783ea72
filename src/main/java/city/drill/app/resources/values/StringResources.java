package city.drill.app.resources.values;

/**
 * Media recorder error string ids, equal to the pins in res/values/public.xml.
 */
public final class StringResources {
    public static final int media_recorder_error_server_died = 0x7f0f01ef;
    public static final int media_recorder_error_unknkown = 0x7f0f01f1;
}
