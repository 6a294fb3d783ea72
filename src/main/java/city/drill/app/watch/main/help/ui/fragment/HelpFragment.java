/*
 * Shows a horizontal list of program steps inside a closable popup, with the presenter bound to
 * the layout as its menu. onViewCreated builds the step adapter and attaches it to the list.
 * setData then filters the program's scenario items into numbered step rows, and disposeAll
 * releases the adapter. The presenter field is set from outside, by the component's inject call or
 * by HelpFragmentInjector, and nothing in this class assigns it.
 */
package city.drill.app.watch.main.help.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.LayoutIds;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.learning.program.ScenarioItem;
import city.drill.app.databinding.CommonMenuBinding;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.general.popup.ui.fragment.ClosableFragment;
import city.drill.app.media.watch.ui.help.presenter.WatchHelpPresenter;
import city.drill.app.screens.learning.program.steps.adapter.list.StepAdapter;
import city.drill.app.screens.learning.program.steps.items.viewmodel.PlaybackItem;
import city.drill.app.screens.learning.program.steps.model.list.StepViewModel;
import city.drill.app.watch.main.data.api.lesson.program.ProgramMediaSettings;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class HelpFragment extends ClosableFragment<CommonMenuBinding, WatchHelpPresenter> {

    WatchHelpPresenter presenter;

    StepAdapter adapter;

    public HelpFragment() {
        super("Watch.Help");
        // Tracking is switched on explicitly for the screen name passed to the base class.
        setSkipTracking(false);
    }

    private void registerEventHandler(View view, Bundle savedInstanceState) {
        getBinding().setMenu(presenter);

        // Play/pause always reports enabled and the play, previous, next and content callbacks are
        // empty, so clicks on those controls do nothing in this screen.
        adapter = new StepAdapter(Flowable.just(true)) {
            @Override
            public Flowable<Boolean> playPauseEnabled() {
                return Flowable.just(true);
            }

            @Override
            public void onPlayPauseClicked() {

            }

            @Override
            public void onPreviousClicked() {

            }

            @Override
            public void onPlayContentClicked(int position) {

            }

            @Override
            public void onNextClicked() {

            }
        };
        // Not reversed, so steps appear in list order along the horizontal axis.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL, false);
        getBinding().itemList.setLayoutManager(linearLayoutManager);
        getBinding().itemList.setAdapter(adapter);
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        ((HelpFragmentComponent) activityComponent).inject(this);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_watch_help;
    }

    @Override
    public WatchHelpPresenter getViewModel() {
        return presenter;
    }

    /**
     * Needs onViewCreated to have run first, because the adapter it fills is created there and
     * disposeAll sets it back to null. A null learningUnit is accepted: playback rows then get an
     * empty stream.
     */
    public void setData(LearningProgram learningProgram,
                        LearningUnit learningUnit) {
        timber.log.Timber.d("setData() called with: " +
                "learningProgram = %s; learningUnit = %s", learningProgram, learningUnit);

        List items = new ArrayList<>();
        // Numbers start at 1 and grow only for items that are added, so skipped items leave no
        // gaps. With A kept, B not allowed and C kept, A gets 1 and C gets 2.
        int position = 1;
        for (ScenarioItem programScenarioItem : learningProgram.learningProgramScenarioItems) {
            // Kept only if manual activation is allowed and the item is enabled or persistent; it
            // must then also be a ProgramMediaSettings.
            if (programScenarioItem.manualActivationAllowed && (programScenarioItem.enabled || programScenarioItem.persistentStep)) {
                if(programScenarioItem instanceof ProgramMediaSettings) {
                    // Runs for each bound row item; only PlaybackItem rows get the learning unit,
                    // as a one-element stream, or an empty stream when it is null.
                    items.add(new StepViewModel(position, programScenarioItem, item -> {
                        if(item instanceof PlaybackItem)
                        {
                            ((PlaybackItem)item).bindContent(learningUnit != null ? Flowable.just(learningUnit) : Flowable.empty());
                        }
                    }));
                    position++;

                }
            }
        }

        // Replaces the whole list, even when no item passes the filter and the list is empty.
        adapter.replaceItems(items);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventHandler(view, savedInstanceState);
    }

    @Override
    public void disposeAll() {
        super.disposeAll();
        // Guarded so a call before onViewCreated, or a second call, does not touch a missing
        // adapter.
        if (adapter != null) {
            adapter.destroy();
            adapter = null;
        }
    }

    public interface HelpFragmentComponent {
        void inject(HelpFragment fragment);
    }
}
