/*
 * Lets the user pick one lesson media entry from a list in a dialog that is marked not
 * dismissible, with the presenter bound to the layout. The adapter is built with this dialog's tag
 * and is enabled only while the presenter's selection-enabled stream allows it. When a confirmed
 * selection arrives on the event bus, the chosen item is sent back as a result and the fragment
 * closes.
 */
package city.drill.app.watch.main.media.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.LayoutIds;
import city.drill.app.bus.RequestMethod;
import city.drill.app.selection.event.ItemSelectionConfirmedEvent;
import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.learning.menu2.LearningUnitSelectionAdapter;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.databinding.ListScreenBinding;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.general.common.selection.ui.fragment.BaseItemSelectionFromHolderFragment;
import city.drill.app.features.watch.media.ui.adapter.SubtitleSizeMediaPresenter;
import city.drill.app.screens.learning.media.list.presenter.ScopedMediaListPresenter;
import city.drill.app.screens.learning.media.list.presenter.SelectLearningUnitPresenter;
import city.drill.app.ui.fragment.common.events.HandleResultEvent;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;

public class MediaSelectionFragment
        extends BaseItemSelectionFromHolderFragment<IdentifiedLessonSettings, ProfileData, ListScreenBinding, ScopedMediaListPresenter> {

    ScopedMediaListPresenter presenter;

    public MediaSelectionFragment() {
        super("Watch.MediaSetup");
    }

    {
        // Instance initializer, so it runs after the super constructor and before the rest of the
        // constructor body in every instance.
        setDismissible(false);
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        ((MediaSelectionFragmentComponent) activityComponent).inject(this);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_learning_unit_selection;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return getBinding().recyclerView;
    }

    @Override
    protected void bindHolder() {
        getBinding().setViewModel(getViewModel());
    }

    @Override
    protected LearningUnitSelectionAdapter createAdapter() {
        // The cast on return needs this object to also be a LearningUnitSelectionAdapter, or a
        // ClassCastException is thrown.
        SelectableWidget<?, ?, ?> adapter =
                new SubtitleSizeMediaPresenter(getDialogTag());
        // Reads getViewModel, so the presenter must already be injected when createAdapter is
        // called.
        adapter.enabledWhen(getViewModel().observeSelectionEnabled());
        return (LearningUnitSelectionAdapter) adapter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each onViewCreated call registers a new handler object.
        getEventBus().register(new SelectionResultHandler());
    }

    class SelectionResultHandler {
        @RequestMethod
        public void handle(ItemSelectionConfirmedEvent<IdentifiedLessonSettings> event) {
            // The result is sent before dismiss, so the receiver gets the confirmed item while
            // this fragment is still open.
            sendResult(new HandleResultEvent<>(event.item));
            dismiss();
        }
    }

    @Override
    public ScopedMediaListPresenter getViewModel() {
        return presenter;
    }

    public interface MediaSelectionFragmentComponent {
        void inject(MediaSelectionFragment fragment);
    }
}
