/*
 * Action request whose result is an Optional of ApplicationInfo2, carrying two options for the
 * application selection dialog. showApplicationSelection shows ApplicationSelectionFragment
 * through the parent fragment, passes the request's options to the dialog once it has resumed, and
 * completes with the first item from the dialog's events, wrapped in an Optional. The no-argument
 * constructor turns shell selection off and leaves the custom confirm button null.
 */
package city.drill.app.tasks.selection.picker;

import city.drill.app.bus.ActionRequest;
import city.drill.app.feature.applicationselection.model.ApplicationInfo2;
import city.drill.app.shell.main.applicationselection.ui.fragment.ApplicationSelectionFragment;
import city.drill.app.ui.fragment.common.CommonDialogFragment;
import city.drill.app.util.Optional;

import io.reactivex.Maybe;

public class PickApplicationRequest extends ActionRequest<Optional<ApplicationInfo2>>
{
    /**
     * false when the request is built with the no-argument constructor.
     */
    public final boolean shellSelectionAvailable;
    /**
     * Handed to the dialog unchanged and may be null.
     */
    public final String customConfirmButton;

    public PickApplicationRequest()
    {
        this(false, null);
    }

    public PickApplicationRequest(boolean shellSelectionAvailable, String customConfirmButton)
    {
        this.shellSelectionAvailable = shellSelectionAvailable;
        this.customConfirmButton = customConfirmButton;
    }

    /**
     * Opens or reuses the dialog tagged "APPLICATION_SELECTION", defaulting to Optional.empty().
     * Options and result binding are applied only once the dialog has resumed. The result is
     * observed on the scheduler returned by io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
     */
    public static Maybe<Optional<ApplicationInfo2>> showApplicationSelection(PickApplicationRequest request, CommonDialogFragment parent)
    {
        return parent.showDialogForResultByTag(Optional.<ApplicationInfo2>empty(), ApplicationSelectionFragment.class,
            "APPLICATION_SELECTION", (dialog, emmiter) ->
            dialog.runWhenResumed(() ->
            {
                // The options are set before the result is bound, within the same resumed
                // callback.
                dialog.setSelectionOptions(request.shellSelectionAvailable, request.customConfirmButton);
                // firstElement takes only the first dialog event, so any later events do not
                // change the result.
                dialog.bindResult((dialog.<ApplicationInfo2>onDialogEvents()
                                       .firstElement()
                                       .map(Optional::of)), emmiter::onSuccess);
            })).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public String toString()
    {
        return "PickApplicationRequest" + "{" +
               "shellSelectionAvailable=" + shellSelectionAvailable +
               ", customConfirmButton='" + customConfirmButton + '\'' +
               "}";
    }
}
