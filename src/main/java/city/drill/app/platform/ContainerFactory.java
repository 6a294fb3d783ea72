package city.drill.app.platform;

import android.app.Dialog;

/**
 * Prepares each dialog a CommonDialogFragment creates; the release build leaves it as created.
 */
public class ContainerFactory {

    public void prepare(Dialog dialog) {
    }
}
