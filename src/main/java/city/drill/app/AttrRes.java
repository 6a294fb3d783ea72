/*
 * Holds nine theme attribute ids, 0x7f030000 to 0x7f030008 in declaration order. As compile-time
 * constants they are copied into every class that uses them, so a changed value needs those
 * classes recompiled.
 */
package city.drill.app;

/**
 * Theme attribute ids, equal to the pins in res/values/public.xml.
 */
public final class AttrRes {
    public static final int colorPrimaryDark = 0x7f030000;
    public static final int themeColorControlNormal = 0x7f030001;
    public static final int themeColorPrimaryDarkNormal = 0x7f030002;
    public static final int themeColorPrimaryLight = 0x7f030003;
    public static final int themeColorPrimaryLightNormal = 0x7f030004;
    public static final int themeDialogStyle = 0x7f030005;
    public static final int themeReplayButtonColor = 0x7f030006;
    public static final int themeSeekbarThumb = 0x7f030007;
    public static final int themeToolbarClockElapsedTimeColor = 0x7f030008;
}
