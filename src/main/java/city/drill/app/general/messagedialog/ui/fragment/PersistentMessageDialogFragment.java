/*
 * Message dialog whose setters can be called before or after it is shown. Each setter writes to
 * the arguments Bundle, which createModel reads and which is kept when the fragment is recreated.
 * Once the model exists, the same setter also pushes the new value into it.
 */
package city.drill.app.general.messagedialog.ui.fragment;

import android.content.DialogInterface;

import city.drill.app.util.StringUtils;

public class PersistentMessageDialogFragment extends MessageDialogFragment {

    public PersistentMessageDialogFragment() {
        // Passes false to setDismissOnResume.
        setDismissOnResume(false);
    }

    public void resetResult() {
        // Clears the model's data; showHelpDialog uses this as the OK action.
        getViewModel().setData(null);
    }

    public PersistentMessageDialogFragment setMessage(CharSequence message) {
        getArgumentsOrNew().putCharSequence("MESSAGE", message);

        // The model is null until initModel runs; before that, only the arguments are updated.
        if (getViewModel() != null) {
            getViewModel().inputForm.m( StringUtils.format(message));
        }
        return this;
    }

    public PersistentMessageDialogFragment setTitle(CharSequence title) {
        getArgumentsOrNew().putCharSequence("TITLE", title);

        if (getViewModel() != null) {
            getViewModel().dismissClicks.m(StringUtils.format(title));
        }
        return this;
    }

    public PersistentMessageDialogFragment setOkButton(String ok, DialogInterface.OnClickListener listener) {
        getArgumentsOrNew().putString("OK_BUTTON", ok);

        if (listener != null) {
            setOkListener(listener);
        }

        if (getViewModel() != null) {
            // The OK label goes into the model field tariffScreen.emailInput.
            getViewModel().tariffScreen.emailInput.m(ok);
        }

        return this;
    }

    public PersistentMessageDialogFragment setCancelButton(String cancel, DialogInterface.OnClickListener listener) {
        getArgumentsOrNew().putString("CANCEL_BUTTON", cancel);
        if (listener != null) {
            setCancelListener(listener);
        }

        if (getViewModel() != null) {
            // The Cancel label goes into the model field tariffScreen.nameInput.
            getViewModel().tariffScreen.nameInput.m(cancel);
        }

        return this;
    }

    public PersistentMessageDialogFragment setAnalyticsIdentifier(String identifier) {
        // Only written to the arguments; initModel reads it, so a call made after initModel does
        // not change the current dialog tag.
        getArgumentsOrNew().putString("ANALYTICS_IDENTIFIER", identifier);

        return this;
    }
}
