/*
 * Requests a one-button notification dialog and shows it on a CommonFragment. The static
 * showDialog opens a PersistentMessageDialogFragment keyed by the message text; its OK button
 * emits TRUE and dismisses. That answer races resultSource, which yields FALSE if it completes
 * first. The constructors default the label through MessageAccessor and the source to a
 * Completable that never completes.
 */
package city.drill.app.k0.e.a.a.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.general.messagedialog.ui.fragment.PersistentMessageDialogFragment;
import city.drill.app.ui.fragment.common.CommonFragment;

import io.reactivex.Completable;
import io.reactivex.Maybe;

public class ShowNotificationMessageRequest
        extends ActionRequest<Boolean> {

    public final CharSequence message;
    public final String okLabel;
    public final Completable resultSource;

    // constructors

    public ShowNotificationMessageRequest(CharSequence message) {
        // The OK label comes from MessageAccessor by PromptId.ACTION_OK.
        this(message, MessageAccessor.getMessage(PromptId.ACTION_OK));
    }

    public static Maybe<Boolean> showDialog(ShowNotificationMessageRequest request, CommonFragment fragment) {
        // The id is the fixed prefix plus the message, and is also used as the analytics
        // identifier.
        String id = "NOTIFICATION_MESSAGE." + request.message;
        Maybe<Boolean> result = fragment.showPersistentDialog(Boolean.FALSE, PersistentMessageDialogFragment.class, id,
                            (dialogFragment, emitter) -> {
                                dialogFragment.setAnalyticsIdentifier(id);
                                dialogFragment.setMessage(request.message);
                                dialogFragment.setOkButton(request.okLabel, (dialog, which) -> {
                                    // TRUE is emitted before the dialog is dismissed.
                                    emitter.onSuccess(Boolean.TRUE);
                                    dialogFragment.dismiss();
                                });
                            });
        // Whichever signals first wins. If resultSource completes before OK is pressed, the result
        // is FALSE; with Completable.never() only the button can answer.
        return Maybe.ambArray(result, request.resultSource.andThen(Maybe.just(Boolean.FALSE)));
    }

    @Override
    public String toString() {
        String str = "";
        str += "ShowNotificationMessageRequest" + "{";
        str += "message=" + message;
        str += ", ok=" + okLabel;
        str += "}";
        return str;
    }

    public ShowNotificationMessageRequest(CharSequence message, Completable resultSource) {
        this(message, MessageAccessor.getMessage(PromptId.ACTION_OK), resultSource);
    }

    public ShowNotificationMessageRequest(CharSequence message, String okLabel) {
        // Without a source, nothing but the OK button ends the request.
        this(message, okLabel, Completable.never());
    }

    public ShowNotificationMessageRequest(CharSequence message, String okLabel, Completable resultSource) {
        this.message = message;
        this.okLabel = okLabel;
        this.resultSource = resultSource;
    }
}
