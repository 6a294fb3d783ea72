/*
 * Adapts a list of StepViewModel entries into step rows, turning each entry's view type into a
 * matching view model and view holder. PREVIOUS, NEXT, PLAY_PAUSE and PLAY_CONTENT_STEP each get a
 * click action that calls one of the abstract callbacks a subclass supplies. All rows share an
 * enabled flow fed by the constructor's flow, except play/pause, which uses the subclass's
 * playPauseEnabled. A bus handler tracks the active step index, so that rows built later start
 * with the right step selected.
 */
package city.drill.app.screens.learning.program.steps.adapter.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.bus.RequestMethod;
import city.drill.app.engine.lesson.episode.flow.base.view.event.ActiveLearningProgramStepUpdatedEvent;
import city.drill.app.databinding.PlayPauseStepBinding;
import city.drill.app.databinding.PreviousStepBinding;
import city.drill.app.databinding.ProgramStepPlayContentBinding;
import city.drill.app.databinding.WatchLearningProgramStepNextBinding;
import city.drill.app.screens.learning.program.steps.items.viewmodel.ActionStepItem;
import city.drill.app.screens.learning.program.steps.items.viewmodel.PlaybackItem;
import city.drill.app.screens.learning.program.steps.items.viewmodel.StepItem;
import city.drill.app.screens.learning.program.steps.model.list.StepViewModel;
import city.drill.app.ui.widget.ItemListAdapter;
import city.drill.app.watch.main.data.api.lesson.program.ProgramMediaSettings;

import hu.akarnokd.rxjava2.functions.PlainConsumer;

import io.reactivex.Flowable;

// Adapter for the steps of a learning program
public abstract class StepAdapter extends ItemListAdapter<StepViewModel, StepItem, StepAdapter.StepViewHolder<ViewDataBinding, StepItem>> {
  /**
   * Holds the latest value of the constructor's enabled flow and is the default enabled source for
   * new rows.
   */
  BooleanObservable enabledState = new BooleanObservable();
  /**
   * -1 until the first step-update event arrives, so no step with a non-negative index starts out
   * selected.
   */
  int selectedIndex = -1;

  public StepAdapter(Flowable<Boolean> enabledFlow) {
    addSubscription(enabledFlow.subscribe(enabledState.asConsumer()));
    eventBus().register(new CurrentStepHandler());
  }

  @Override
  public StepItem createViewModel(StepViewModel item) {
    // Default for every row type; PLAY_PAUSE replaces it below.
    Flowable<Boolean> checkedFlow = enabledState.toFlowable2();
    StepItem vm;
    switch (item.viewType) {
      case StepViewModel.PLAY_PAUSE:
        // Clicks for this type arrive through onActionClick, since ActionStepItem makes onClick
        // final and empty.
        vm = new ActionStepItem(item.stepIndex, item.item) {
          @Override
          public void onActionClick(View view) {
            onPlayPauseClicked();
          }
        };
        checkedFlow = playPauseEnabled();
        break;
      case StepViewModel.PLAY_CONTENT_STEP:
        vm = new PlaybackItem(item.stepIndex, (ProgramMediaSettings) item.item) {
          @Override
          public void onClick(View view) {
            // Uses the row's own stepIndex, so the callback knows which content step was tapped.
            onPlayContentClicked(stepIndex);
          }
        };
        break;
      case StepViewModel.PREVIOUS:
        vm = new StepItem(item.stepIndex, item.item) {
          @Override
          public void onClick(View view) {
            onPreviousClicked();
          }
        };
        break;
      case StepViewModel.NEXT:
        vm = new StepItem(item.stepIndex, item.item) {
          @Override
          public void onClick(View view) {
            onNextClicked();
          }
        };
        break;
      default:
        // Any view type outside the four constants is rejected here and again in
        // onCreateViewHolder, so a new type must be added in both places.
        throw new IllegalArgumentException("Invalid item type " + item.viewType);
    }
    // The enabled flow is bound before the optional extra initialization, so that code sees a row
    // that is already bound.
    vm.bindEnabled(checkedFlow);
    PlainConsumer<StepItem> extraInitialization = item.extraInitialization;
    if (extraInitialization != null) {
      extraInitialization.accept(vm);
    }
    // Runs last, so the selection reflects the current index whatever extraInitialization did. For
    // example, with selectedIndex 2, only the row whose stepIndex is 2 starts with enabled true.
    vm.setSelectedStep(selectedIndex);
    return vm;
  }

  public abstract Flowable<Boolean> playPauseEnabled();

  public abstract void onPlayPauseClicked();

  public abstract void onPlayContentClicked(int stepIndex);

  public abstract void onPreviousClicked();

  public abstract void onNextClicked();

  @Override
  public int getItemViewType(int position) {
    // Assumes every list item is a StepViewModel; its viewType picks both the view model in
    // createViewModel and the holder below.
    return ((StepViewModel) getItem(position)).viewType;
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }

  @Override
  public StepViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    StepViewHolder holder;
    // Each view type's holder takes the same view model class that createViewModel makes for that
    // type, e.g. ActionViewHolder for the ActionStepItem of PLAY_PAUSE.
    switch (viewType) {
      case StepViewModel.PREVIOUS:
        PreviousStepBinding previousStepBinding = PreviousStepBinding.inflate(inflater, parent, false);
        holder = new TextStepViewHolder(previousStepBinding);
        break;
      case StepViewModel.PLAY_PAUSE:
        PlayPauseStepBinding playPause = PlayPauseStepBinding.inflate(inflater, parent, false);
        holder = new ActionViewHolder(playPause);
        break;
      case StepViewModel.NEXT:
        WatchLearningProgramStepNextBinding nextStep = WatchLearningProgramStepNextBinding.inflate(inflater, parent, false);
        holder = new StepRowViewHolder(nextStep);
        break;
      case StepViewModel.PLAY_CONTENT_STEP:
        ProgramStepPlayContentBinding contentStepBinding = ProgramStepPlayContentBinding.inflate(inflater, parent, false);
        holder = new PlaybackViewHolder(contentStepBinding);
        break;
      default:
        throw new IllegalArgumentException("Invalid item type " + viewType);
    }
    return holder;
  }

  public abstract class StepViewHolder<BINDING extends ViewDataBinding, VM extends StepItem> extends ItemListAdapter.BindingViewHolder<BINDING, StepViewModel, VM> {
    public StepViewHolder(BINDING binding) {
      super(binding);
    }
  }

  class TextStepViewHolder extends StepViewHolder<PreviousStepBinding, StepItem> {
    public TextStepViewHolder(PreviousStepBinding binding) {
      super(binding);
    }

    @Override
    public void bindViews(StepViewModel stepViewModel, StepItem item, PreviousStepBinding binding) {
      binding.setItem(item);
    }
  }

  class StepRowViewHolder extends StepViewHolder<WatchLearningProgramStepNextBinding, StepItem> {
    public StepRowViewHolder(WatchLearningProgramStepNextBinding binding) {
      super(binding);
    }

    @Override
    public void bindViews(StepViewModel stepViewModel, StepItem item, WatchLearningProgramStepNextBinding binding) {
      binding.setViewModel(item);
    }
  }

  class PlaybackViewHolder extends StepViewHolder<ProgramStepPlayContentBinding, PlaybackItem> {
    public PlaybackViewHolder(ProgramStepPlayContentBinding binding) {
      super(binding);
    }

    @Override
    public void bindViews(StepViewModel stepViewModel, PlaybackItem item, ProgramStepPlayContentBinding binding) {
      binding.setStepContent(item);
    }
  }

  class ActionViewHolder extends StepViewHolder<PlayPauseStepBinding, ActionStepItem> {
    public ActionViewHolder(PlayPauseStepBinding binding) {
      super(binding);
    }

    @Override
    public void bindViews(StepViewModel stepViewModel, ActionStepItem item, PlayPauseStepBinding binding) {
      binding.setViewModel(item);
    }
  }

  class CurrentStepHandler {
    @RequestMethod
    public void handle(ActiveLearningProgramStepUpdatedEvent switchRequest) {
      // Only rows created after this event pick up the new index here; StepItem registers its own
      // handler for the same event type.
      selectedIndex = switchRequest.step;
    }
  }
}
