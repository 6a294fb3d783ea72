/*
 * Lists data-binding variable ids as compile-time int constants. Seven aliases share 0, and the
 * named variables take 1 to 22 with 4 left out, so no two of those share an id. BR repeats 2, 13
 * and 22 under the same names and uses 4 for firstViewModel.
 */
package city.drill.app;

/**
 * Data-binding variable ids (not resources); the whole-object aliases are 0. Same numbering as BR.
 */
public final class BindingIds {
    /**
     * All seven of these names compare equal, so a check against any one of them matches every
     * other.
     */
    public static final int ALL = 0;
    public static final int _all = 0;
    public static final int all = 0;
    public static final int anyProperty = 0;
    public static final int change = 0;
    public static final int dirty = 0;
    public static final int self = 0;
    public static final int badgeCount = 1;
    public static final int data = 2;
    public static final int durationViewModel = 3;
    public static final int fragment = 5;
    public static final int hintModel = 6;
    public static final int index = 7;
    public static final int item = 8;
    public static final int lessonData = 9;
    public static final int lessonModel = 10;
    public static final int mainModel = 11;
    public static final int model = 12;
    public static final int position = 13;
    public static final int presenter = 14;
    public static final int progressModel = 15;
    public static final int selected = 16;
    public static final int sessionModel = 17;
    public static final int stateModel = 18;
    public static final int text = 19;
    public static final int timerViewModel = 20;
    public static final int uiModel = 21;
    public static final int viewModel = 22;
}
