/*
 * Static helper that stores the given ContainerFactory in the dialog fragment's dialogTheme field,
 * replacing any earlier value.
 */
package city.drill.app.ui.fragment.common;

import city.drill.app.platform.ContainerFactory;

public final class ResultListenerBinder {
    public static void setListener(CommonDialogFragment dialogFragment,
                                   ContainerFactory theme) {
        dialogFragment.dialogTheme = theme;
    }
}
