package city.drill.app;

/**
 * Dimension resource ids (the integer resources are in Dimens), equal to the pins in res/values/public.xml.
 */
public final class Dimen {
    public static final int hint_translation_above_hint = 0x7f060000;
    public static final int hint_translation_none = 0x7f060001;
    public static final int lesson_side_menu_width = 0x7f060002;
    public static final int time_circle_width = 0x7f060003;
}
