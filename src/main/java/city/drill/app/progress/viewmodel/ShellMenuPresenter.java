/*
 * Menu view model for the shell that passes its title, test-account flag, profile stream and
 * context to MenuViewModel and builds the shell's own menu items. Each item pairs a prompt, a
 * qualified name and an action that sends a request when run. The report entry reuses the
 * program-error item.
 */
package city.drill.app.progress.viewmodel;

import android.content.Context;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.item.BaseItem;
import city.drill.app.menu.viewmodel.MenuViewModel;
import city.drill.app.training.request.HandleProgramErrorRequest;
import city.drill.app.actions.PromptId;
import city.drill.app.schedule.request.ScheduleEditRequest;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.InternalRelease;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;

import io.reactivex.Flowable;

@RetainedFragmentScope
public class ShellMenuPresenter extends MenuViewModel {
    /** Payments are offered in the shell (its tariffs are sold here). */
    public final BooleanObservable paymentEnabled = new BooleanObservable(true);

    /**
     * The constructor is package-private, so instances come from code in this package, such as
     * ShellMenuPresenterFactory. The false and true passed to super are fixed for every instance.
     */
    ShellMenuPresenter(
            @ParentId String title,
            @InternalRelease boolean isTestAccount,
            Flowable<ProfileData> client,
            @ForApplication Context context) {

        super(title, isTestAccount, false, true, client, context);

        bindActions();
    }

    private void bindActions() {
    }

    @Override
    public BaseItem errorProgramMenu() {
        // Each run sends a new HandleProgramErrorRequest built with null.
        return createMenuItem(PromptId.MENU_REPORT_PROBLEM, qualifiedName("Menu.ErrorProgram"),
                () -> sendRequest(new HandleProgramErrorRequest(null)));
    }

    public BaseItem createScheduleEditItem() {
        return createMenuItem(PromptId.MENU_SHELL_SCHEDULE_EDIT, qualifiedName("Menu.ScheduleEdit"),
                () -> sendRequest(new ScheduleEditRequest()));
    }

    /** The shell's report entry is its program-error item (both are keyed MENU_REPORT_PROBLEM). */
    @Override
    public BaseItem reportProblemMenu() {
        return errorProgramMenu();
    }

    /** The schedule entry under the name the side-menu binding reads it by. */
    public BaseItem getScheduleItem() {
        // Builds a new item on every call.
        return createScheduleEditItem();
    }

}
