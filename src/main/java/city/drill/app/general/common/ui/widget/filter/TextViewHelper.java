/*
 * Helpers that replace a TextView's text while its ToggleableInputFilter filters are switched off,
 * so text set from code is not changed by filters meant for user input. setTextKeepSelection
 * builds on setTextWithoutFilters and also restores the old selection, clamped to the new text
 * length. setTextKeepSelection2 only forwards to it.
 */
package city.drill.app.general.common.ui.widget.filter;

import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TextViewHelper {

    public static void setTextWithoutFilters(TextView textView, CharSequence text) {
        Timber.d("setTextDisableFilters() called with: text = '%s'; previousText = '%s'; thread = %s",
                text, textView.getText(), Thread.currentThread().getName());
        InputFilter[] inputFilters = textView.getFilters();
        // Only filters of the toggleable type can be switched off; any other InputFilter still
        // runs on the new text.
        List<ToggleableInputFilter> toggleableFilters = new ArrayList<>();
        if (inputFilters != null) {
            for (InputFilter inputFilter : inputFilters) {
                if (inputFilter instanceof ToggleableInputFilter) {
                    toggleableFilters.add(((ToggleableInputFilter) inputFilter));
                }
            }
        }
        // The order disable, set, re-enable matters: setText applies the filters inside the call,
        // so they are back on before the next user edit.
        for (ToggleableInputFilter inputFilter : toggleableFilters)
            inputFilter.setEnabled(false);
        textView.setText(text);
        for (ToggleableInputFilter inputFilter : toggleableFilters)
            inputFilter.setEnabled(true);
    }

    public static void setTextKeepSelection(TextView textView, CharSequence text) {
        // The old selection is clamped to the new length; for example, an old cursor at 8 with new
        // text "abc" gives 3. Null text counts as length 0.
        int beginSel = Math.min(text == null ? 0 : text.length(), textView.getSelectionStart());
        Timber.d("setTextKeepSelection() called with: text = '%s'; previousText = '%s'; thread = %s",
                text, textView.getText(), Thread.currentThread().getName());
        int endSel = Math.min(text != null ? text.length() : 0, textView.getSelectionEnd());
        setTextWithoutFilters(textView, text);
        // Only EditText has a setSelection range setter, so a plain TextView keeps whatever
        // selection setText leaves.
        if (textView instanceof EditText) {
            ((EditText) textView).setSelection(beginSel, endSel);
        }
    }

    /** Same as setTextKeepSelection; the name the binding adapters use. */
    public static void setTextKeepSelection2(TextView textView, CharSequence text) {
        setTextKeepSelection(textView, text);
    }

}
