/*
 * Input filter base class with an on/off switch. While enabled, filter delegates to applyFilter.
 * While disabled, it passes the call to onFilterDisabled and returns null, which InputFilter
 * treats as accepting the change unaltered. filter is final, so subclasses change behaviour only
 * through these two hooks.
 */
package city.drill.app.general.common.ui.widget.filter;

import android.text.InputFilter;
import android.text.Spanned;

public abstract class ToggleableInputFilter implements InputFilter {

    /**
     * Starts enabled, so a new filter acts on input until setEnabled(false) is called.
     */
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (enabled) {
            return applyFilter(source, start, end, dest, dstart, dend);
        } else {
            onFilterDisabled(source, start, end, dest, dstart, dend);
        }
        return null;
    }

    /**
     * Hook for watching changes that pass while disabled; it cannot alter the text.
     */
    public void onFilterDisabled(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    }

    public abstract CharSequence applyFilter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend);

}
