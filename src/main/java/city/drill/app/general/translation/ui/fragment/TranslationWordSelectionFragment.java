/*
 * A message dialog that shows a piece of text with a single OK button, and that button logs a
 * click event and dismisses the dialog. The text may be set before the view exists: it is stored
 * in a field and pushed into the view model either immediately or once onViewCreated runs.
 */
package city.drill.app.general.translation.ui.fragment;

import android.os.Bundle;
import android.view.View;

import city.drill.app.actions.PromptId;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.general.messagedialog.ui.fragment.MessageDialogFragment;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.util.r2.Analytics;

public class TranslationWordSelectionFragment extends MessageDialogFragment  {

    CharSequence text;

    @SuppressWarnings("WeakerAccess")
    public TranslationWordSelectionFragment() {
        setDismissOnResume(false);

        // The OK label is read from the message accessor and placed in the arguments under
        // "OK_BUTTON" during construction.
        Bundle ag = new Bundle();
        ag.putString("OK_BUTTON", MessageAccessor.getMessage(PromptId.ACTION_OK));
        setArguments(ag);
    }

    private void registerEventHandler(View view, Bundle savedInstanceState) {


        // Applies text stored by setText before the view was created.
        getViewModel().inputForm.m(text);

        setOkListener( (dialog, which) -> {
                    Analytics.trackScreenEvent(
                            EventCategory.USER_INTERACTION,
                            EventAction.BUTTON_CLICK,
                            "TranslationWordSelection.CLOSE");
                    dismiss();
                }
        );

    }

    public void setText(CharSequence text) {
        this.text = text;

        // Before the view model exists, the text is only stored, and registerEventHandler applies
        // it later.
        if (getViewModel() != null)
            getViewModel().inputForm.m(text);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventHandler(view, savedInstanceState);
    }
}
