package city.drill.app.core.resources;

/**
 * Resource ids this package reads, equal to the pins in res/values/public.xml.
 */
public final class R {
    public static final class string {
        public static final int media_recorder_error_sound = 0x7f0f01f0;
    }
}
