package city.drill.app;

/**
 * Colour resource ids, equal to the pins in res/values/public.xml.
 */
public final class Colors {
    public static final int watch_subtitles_extra = 0x7f050032;
}
