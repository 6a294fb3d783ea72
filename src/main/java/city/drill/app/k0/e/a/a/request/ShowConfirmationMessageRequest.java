/*
 * Requests a yes/no confirmation dialog and shows it on a CommonFragment. The static showDialog
 * opens a PersistentMessageDialogFragment keyed by the message text. It wires the yes and no
 * buttons to emit CONFIRMED or NOT_CONFIRMED and then dismiss, and races that answer against
 * resultSource. The constructors fill in yes/no labels from MessageAccessor and, when no source is
 * given, a Completable that never completes. By default, then, only a button press answers.
 */
package city.drill.app.k0.e.a.a.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.general.messagedialog.ui.fragment.PersistentMessageDialogFragment;
import city.drill.app.ui.fragment.common.CommonFragment;

import io.reactivex.Completable;
import io.reactivex.Maybe;

public class ShowConfirmationMessageRequest
        extends ActionRequest<ShowConfirmationMessageRequest.ConfirmationResult> {

    public final CharSequence title;
    public final CharSequence message;
    public final String yesLabel;
    public final String noLabel;
    /**
     * Completing this source ends the request with CANCELED if no button has been pressed yet.
     */
    public final Completable resultSource;

    public ShowConfirmationMessageRequest(CharSequence message) {
        // No title, with the yes and no labels looked up through MessageAccessor by PromptId.
        this(null,
             message,
             MessageAccessor.getMessage(PromptId.ACTION_YES),
             MessageAccessor.getMessage(PromptId.ACTION_NO)
        );
    }

    public static Maybe<ConfirmationResult> showDialog(ShowConfirmationMessageRequest request,
                                                     CommonFragment fragment) {

        // init dialog
        String id = "CONFIRMATION_MESSAGE." + request.message;
        Maybe<ConfirmationResult> result =
                fragment.showPersistentDialog(ConfirmationResult.CANCELED, PersistentMessageDialogFragment.class, id,
                                            (dialogFragment, emitter) -> {

                                                // The lambda receives the dialog and an emitter,
                                                // sets the title, message and both buttons, and
                                                // answers through the emitter.
                                                dialogFragment.setAnalyticsIdentifier(id);
                                                dialogFragment.setTitle(request.title);
                                                dialogFragment.setMessage(request.message);
                                                dialogFragment.setOkButton(request.yesLabel, (dialog, which) -> {
                                                    // Each button emits its result first and then
                                                    // dismisses the dialog.
                                                    emitter.onSuccess(ConfirmationResult.CONFIRMED);
                                                    dialogFragment.dismiss();
                                                });
                                                dialogFragment.setCancelButton(request.noLabel, (dialog, which) -> {
                                                    emitter.onSuccess(ConfirmationResult.NOT_CONFIRMED);
                                                    dialogFragment.dismiss();
                                                });
                                            });

        // ambArray keeps whichever source signals first and disposes the other. For example, with
        // the default Completable.never() the second source never emits, so only a button press
        // decides. A completed resultSource yields CANCELED.
        return Maybe.ambArray(result, request.resultSource.andThen(Maybe.just(ConfirmationResult.CANCELED)));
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
        // Completable.never() means no outside signal can end the dialog.
        this(title, message, yesLabel, noLabel, Completable.never());
    }

    public ShowConfirmationMessageRequest(CharSequence title, CharSequence message, String yesLabel, String noLabel,
                                          Completable resultSource) {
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
        /**
         * Produced only when resultSource completes before either button is pressed.
         */
        CANCELED
    }
}
