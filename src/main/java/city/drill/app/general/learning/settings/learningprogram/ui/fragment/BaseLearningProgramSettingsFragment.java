/*
 * Hosts a settings list for a learning program selection, whose rows come from the view model and
 * are shown through a subclass-supplied adapter. onViewCreated runs initViews, which creates the
 * adapter, attaches its event bus to the view model's action bus, sets up the list and its
 * divider, and restores the selection saved by onSaveInstanceState. setLearningProgram stores the
 * selection in the view model and feeds the resulting item stream into the adapter. The Moshi
 * serializer must be injected before state is saved or restored, and the adapter exists only after
 * initViews has run.
 */
package city.drill.app.general.learning.settings.learningprogram.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import city.drill.app.DrawableResources;
import city.drill.app.LayoutIds;
import city.drill.app.bus.ActionMethod;
import city.drill.app.settings.items.LearningProgramSettingsItem;
import city.drill.app.modules.learning.program.settings.ui.adapter.LearningProgramSettingsAdapter;
import city.drill.app.actions.MessageType;
import city.drill.app.feature.dialog.ui.model.event.CloseClickedEvent;
import city.drill.app.databinding.FragmentCommonLearningProgramSettingsBinding;
import city.drill.app.ui.fragment.common.CommonFragmentWithViewBinding;

import io.reactivex.Maybe;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public abstract class BaseLearningProgramSettingsFragment<MODEL extends LearningProgramSettingsItem<?>> extends CommonFragmentWithViewBinding<FragmentCommonLearningProgramSettingsBinding, MODEL> {

    /**
     * Created in initViews and released in onDestroyView, so it is null before the view is first
     * created.
     */
    LearningProgramSettingsAdapter adapter;

    /**
     * Set by LearningProgramSettingsFragmentInjector; used to turn the selected MessageType into
     * JSON and back.
     */
    com.squareup.moshi.Moshi serializer;

    public BaseLearningProgramSettingsFragment(String tag) {
        setDialogTag("LearningProgramSettings");
        setSkipTracking(false);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_common_learning_program_settings;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on initViews having assigned the adapter; if the view never reached
        // onViewCreated, this line throws a NullPointerException.
        adapter.release();
    }

    public void setLearningProgram(MessageType learningProgram) {
        getViewModel().setSelectedLearningProgram(learningProgram);

        // Needs the adapter, so it can only be called after initViews has created it.
        observe(getViewModel().observeLearningProgramItems(), adapter::setItems);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored under "DATA" so that initViews can rebuild the same selection after the fragment
        // is recreated.
        outState.putString("DATA", serializer.adapter(MessageType.class).toJson(getViewModel().getSelectedLearningProgram()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
    }

    /** Emits true each time the list is laid out again (items added, removed or resized). */
    private io.reactivex.Flowable<Boolean> observeLayoutChanges() {
        View list = getBinding().recyclerView2;
        // LATEST backpressure keeps only the newest pending layout signal, and cancelling the
        // subscription removes the listener so the view is not held afterwards.
        return io.reactivex.Flowable.<Boolean>create(emitter -> {
            View.OnLayoutChangeListener listener = (v, l, t, r, b, oldL, oldT, oldR, oldB) -> emitter.onNext(true);
            list.addOnLayoutChangeListener(listener);
            emitter.setCancellable(() -> list.removeOnLayoutChangeListener(listener));
        }, io.reactivex.BackpressureStrategy.LATEST);
    }

    private void initViews(View view, Bundle savedInstanceState) {
        getEventDispatcher().register(new ReloadEventHandler());

        // callback to handle click events
        adapter = createAdapter();
        getViewModel().getActionBus().attach(adapter.getEventBus());

        getBinding().setViewModel(getViewModel());

        DividerItemDecoration itemDecoration = new DividerItemDecoration(requireActivity(), LinearLayoutManager.VERTICAL);

        itemDecoration.setDrawable(
                ContextCompat.getDrawable(requireActivity(), DrawableResources.lesson_settings_item_separator));

        getBinding().recyclerView2.addItemDecoration(itemDecoration);

        getBinding().recyclerView2.setAdapter(adapter);

        // monitor the list and scroll to the top on any change in the list
        addDisposable(observeLayoutChanges().debounce(1000, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).filter(x -> x).subscribe(
                x -> getBinding().recyclerView2.scrollToPosition(0)
        ));

        // Restoring runs after the adapter is created because setLearningProgram passes items to
        // it.
        if (savedInstanceState != null) {
            try {
                MessageType selectedLearningProgram =
                        serializer.adapter(MessageType.class).fromJson(savedInstanceState.getString("DATA"));
                setLearningProgram(selectedLearningProgram);
            } catch (IOException e) {
                // If the JSON cannot be parsed, the error is logged and no selection is restored.
                timber.log.Timber.e(e);
            }
        }
    }

    /**
     * Closes the screen when a CloseClickedEvent arrives, and always reports true.
     */
    class ReloadEventHandler {
        @ActionMethod
        public Maybe<Boolean> handle(CloseClickedEvent event) {
            return Maybe.fromCallable(() -> {
                dismiss();
                return true;
            });
        }

    }

    protected abstract LearningProgramSettingsAdapter createAdapter();
}
