package city.drill.app.k0.e.a.a.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.general.messagedialog.ui.fragment.PersistentMessageDialogFragment;
import city.drill.app.ui.fragment.common.CommonFragment;

import j.c.b;
import j.c.n_2;

/**
 * Asks the user a yes/no question; the answer is CONFIRMED, NOT_CONFIRMED or CANCELED.
 */
public class ShowConfirmationMessageRequest
        extends ActionRequest<ShowConfirmationMessageRequest.ConfirmationResult> {

    public final CharSequence title;
    public final CharSequence message;
    public final String yesLabel;
    public final String noLabel;
    public final b resultSource;

    /**
     * No title, with the standard yes and no labels.
     */
    public ShowConfirmationMessageRequest(CharSequence message) {
        this(null,
             message,
             MessageAccessor.getMessage(PromptId.ACTION_YES),
             MessageAccessor.getMessage(PromptId.ACTION_NO)
        );
    }

    public static n_2<ConfirmationResult> showDialog(ShowConfirmationMessageRequest request,
                                                     CommonFragment fragment) {

        // init dialog
        String id = "CONFIRMATION_MESSAGE." + request.message;
        n_2<ConfirmationResult> result =
                fragment.showPersistentDialog(ConfirmationResult.CANCELED, PersistentMessageDialogFragment.class, id,
                                            (dialogFragment, emitter) -> {

                                                dialogFragment.setAnalyticsIdentifier(id);
                                                dialogFragment.setTitle(request.title);
                                                dialogFragment.setMessage(request.message);
                                                dialogFragment.setOkButton(request.yesLabel, (dialog, which) -> {
                                                    // The answer is emitted before dismissing, so it is
                                                    // delivered even if dismissal tears the dialog down.
                                                    emitter.b(ConfirmationResult.CONFIRMED);
                                                    dialogFragment.W1();
                                                });
                                                dialogFragment.setCancelButton(request.noLabel, (dialog, which) -> {
                                                    emitter.b(ConfirmationResult.NOT_CONFIRMED);
                                                    dialogFragment.W1();
                                                });
                                            });

        // Combines the dialog answer with resultSource, which maps to CANCELED; resultSource can
        // end the dialog from outside.
        return n_2.e(result, request.resultSource.h(n_2.J(ConfirmationResult.CANCELED)));
    }

    @Override
    public String toString() {
        String str = "";
        str += "ShowConfirmationMessageRequest" + "{";
        str += "title=" + title;
        str += ", message=" + message;
        str += ", yes=" + yesLabel;
        str += ", no=" + noLabel;
        str += "}";
        return str;
    }

    // constructors

    public ShowConfirmationMessageRequest(CharSequence title, CharSequence message, String yesLabel, String noLabel) {
        // Passes b.F() as the default resultSource.
        this(title, message, yesLabel, noLabel, b.F());
    }

    public ShowConfirmationMessageRequest(CharSequence title, CharSequence message, String yesLabel, String noLabel,
                                          b resultSource) {
        this.title = title;
        this.message = message;
        this.yesLabel = yesLabel;
        this.noLabel = noLabel;
        this.resultSource = resultSource;
    }


    // inner classes

    public enum ConfirmationResult {
        CONFIRMED,
        NOT_CONFIRMED,
        CANCELED
    }
}
