/*
 * Shows the shell's app parts as a closable selection dialog and hands the confirmed part back to
 * the caller. The list is built here, and each entry carries a launcher intent from
 * AppPartLauncher. It is rebuilt when the options change after the view exists. Confirming stores
 * the item and dismisses the dialog. Dismissing posts the stored item as a HandleResultEvent, so
 * closing without a confirmation posts nothing. The view model is either injected or created on
 * first use with the dialog tag.
 */
package city.drill.app.shell.main.applicationselection.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.LayoutIds;
import city.drill.app.actions.PromptId;
import city.drill.app.databinding.ListControlsBinding;
import city.drill.app.feature.applicationselection.adapter.ApplicationSelectionAdapter;
import city.drill.app.feature.applicationselection.model.ApplicationInfo2;
import city.drill.app.feature.applicationselection.ui.ApplicationSelectionSection;
import city.drill.app.general.common.selection.ui.fragment.BaseClosableItemSelectionFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.part.AppPart;
import city.drill.app.part.AppPartLauncher;
import city.drill.app.selection.event.ItemSelectionConfirmedEvent;
import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.ui.fragment.common.events.HandleResultEvent;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

/**
 * The part picker of the shell: lists the app's parts that AppPartLauncher starts (Grammar, Words,
 * Write, Books, Films); the confirmed one is posted as a HandleResultEvent when the dialog closes.
 */
public class ApplicationSelectionFragment
        extends BaseClosableItemSelectionFragment<ApplicationInfo2, ListControlsBinding, ApplicationSelectionSection> {

    /**
     * May stay null until setSection or getViewModel fills it.
     */
    ApplicationSelectionSection section;

    /**
     * Null until a confirmation arrives. dismiss reads it to decide whether to post a result.
     */
    private ApplicationInfo2 selectedApplication;
    /**
     * When true, the list gets a sixth entry for the shell itself.
     */
    private boolean shellSelectionAvailable;
    private String customConfirmButton;

    public ApplicationSelectionFragment() {
        super("ApplicationSelection");
        setSkipTracking(false);
    }

    /** Set by the activity component before the view is created. */
    public void setSection(ApplicationSelectionSection section) {
        this.section = section;
    }

    /**
     * Whether the shell itself may be picked, and the confirm button's text (null keeps the
     * default); applied to the list when the view exists.
     */
    public void setSelectionOptions(boolean shellSelectionAvailable, String customConfirmButton) {
        this.shellSelectionAvailable = shellSelectionAvailable;
        this.customConfirmButton = customConfirmButton;
        // There is no binding before onViewCreated. In that case the stored options are applied by
        // onViewCreated instead.
        if (getBinding() != null) {
            setItems(createApplications());
            applyConfirmButton();
        }
    }

    /** Delivers the dialog's result while the dialog lives. */
    public <T> void bindResult(Maybe<T> result, io.reactivex.functions.Consumer<T> consumer) {
        bindMaybe(result, consumer);
    }

    @Override
    protected void inject(ActivityComponent component) {
        ((Injector) component).inject(this);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_application_selection;
    }

    @Override
    public ApplicationSelectionSection getViewModel() {
        // Fallback when nothing was injected. The created section is bound to this dialog's tag,
        // and later calls reuse it.
        if (section == null) {
            section = new ApplicationSelectionSection(getDialogTag());
        }
        return section;
    }

    @Override
    protected SelectableWidget createAdapter() {
        return new ApplicationSelectionAdapter(getDialogTag(), requireContext());
    }

    @Override
    protected RecyclerView getRecyclerView() {
        // Reads the binding, so it works only once the view exists.
        return getBinding().playlist;
    }

    @Override
    protected ApplicationInfo2 getSelectedItem() {
        return getViewModel().getSelectedItem();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBinding().setViewModel(getViewModel());
        // The items and the confirm text are applied before restoreSelection is called, so it runs
        // on the filled list.
        setItems(createApplications());
        applyConfirmButton();
        restoreSelection();
    }

    @Override
    protected void onItemSelected(ItemSelectionConfirmedEvent<ApplicationInfo2> event) {
        // Stored before dismiss because dismiss is the step that posts it.
        selectedApplication = event.item;
        dismiss();
    }

    @Override
    public void dismiss() {
        // Nothing confirmed, nothing posted: the caller then gets its empty default.
        if (selectedApplication != null) {
            post(new HandleResultEvent<>(selectedApplication));
        }
        super.dismiss();
    }

    private void applyConfirmButton() {
        if (customConfirmButton != null) {
            // Writes the custom text into the confirmButton field emailInput. When no custom text
            // was given, this is skipped and the view model's existing value stays.
            getViewModel().confirmButton.emailInput.setValue(customConfirmButton);
        }
    }

    /** One entry per part that can be started from the shell. */
    private List<ApplicationInfo2> createApplications() {
        // The order is fixed: Grammar, Words, Write, Listen (books entry), Watch (films entry).
        // With shellSelectionAvailable set, SHELL is appended last, giving six entries instead of
        // five.
        List<ApplicationInfo2> applications = new ArrayList<>();
        applications.add(application(AppPart.GRAMMAR, PromptId.ACTION_SHELL_APPLICATION_SELECTION_GRAMMAR_APP_NAME));
        applications.add(application(AppPart.WORDS, PromptId.ACTION_SHELL_APPLICATION_SELECTION_WORDS_APP_NAME));
        applications.add(application(AppPart.WRITE, PromptId.ACTION_SHELL_APPLICATION_SELECTION_WRITE_APP_NAME));
        applications.add(application(AppPart.LISTEN, PromptId.ACTION_SHELL_APPLICATION_SELECTION_BOOKS_APP_NAME));
        applications.add(application(AppPart.WATCH, PromptId.ACTION_SHELL_APPLICATION_SELECTION_FILMS_APP_NAME));
        if (shellSelectionAvailable) {
            // The shell entry is named with the dialog's title prompt.
            applications.add(application(AppPart.SHELL, PromptId.ACTION_SHELL_APPLICATION_SELECTION_TITLE));
        }
        return applications;
    }

    private ApplicationInfo2 application(AppPart part, PromptId name) {
        // requireContext throws when the fragment is not attached, so the list can only be built
        // while attached. Each entry gets its own launcher intent for its part.
        return new ApplicationInfo2.ApplicationInfoBuilder()
                .setApplicationPart(part)
                .setName(name)
                .setLauncherIntent(AppPartLauncher.createIntent(part, requireContext()))
                .build();
    }

    /**
     * Implemented by the activity component that inject casts to.
     */
    public interface Injector {
        void inject(ApplicationSelectionFragment fragment);
    }
}
