/*
 * Edits one day's schedule as a list of task cards, followed by an "add" placeholder while the
 * remaining time limit is not negative. Long-pressing a real task starts a drag that reorders both
 * the adapter and the presenter. Selecting a card opens a duration dialog, preceded by an
 * application picker when the card is the placeholder. Confirming the selection saves the schedule
 * through the presenter, and refreshTasks rebuilds the list from the presenter's schedule after
 * every change. TaskEditHandler reacts to selection, and ConfirmHandler answers the notice and
 * picker requests sent on the bus.
 */
package city.drill.app.shell.schedule.ui.fragment;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.DrawableResources;
import city.drill.app.LayoutIds;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.k0.e.a.a.request.ShowNotificationMessageRequest;
import city.drill.app.selection.event.ItemSelectedEvent;
import city.drill.app.selection.event.ItemSelectionConfirmedEvent;
import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.schedule.model.ApplicationLimit;
import city.drill.app.schedule.model.DailySchedule;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.databinding.CardItemBinding2;
import city.drill.app.databinding.ContentBinding;
import city.drill.app.shellapp.schedule.edit.presenter.DailyScheduleEditPresenter;
import city.drill.app.feature.applicationselection.model.ApplicationInfo2;
import city.drill.app.tasks.schedule.TaskInfo;
import city.drill.app.tasks.selection.TaskSelectionItem;
import city.drill.app.tasks.selection.picker.PickApplicationRequest;
import city.drill.app.tasks.adapter.TaskSelectionAdapter;
import city.drill.app.general.common.selection.ui.fragment.BaseClosableItemSelectionFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.shell.main.taskselection.ui.fragment.TaskSelectionFragment;
import city.drill.app.ui.fragment.LessonSetupFragment;
import city.drill.app.ui.fragment.common.events.HandleResultEvent;
import city.drill.app.ui.widget.ItemListAdapter;
import city.drill.app.util.Optional;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class DailyScheduleEditFragment extends BaseClosableItemSelectionFragment<TaskInfo, ContentBinding, DailyScheduleEditPresenter> {

    /**
     * Presenter that holds the schedule being edited; it is filled in by the activity component
     * and returned by getViewModel.
     */
    DailyScheduleEditPresenter component;

    /**
     * The second argument of zero disables swiping, so onSwiped is never reached. Long-press
     * dragging is also turned off below, so drags begin only through startDrag in the adapter's
     * gesture detector.
     */
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(
            new ItemTouchHelper.SimpleCallback(51, 0) {

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    super.onSelectedChanged(viewHolder, actionState);
                    if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                        // The dragged card is dimmed here, and clearView restores full opacity
                        // when the interaction ends.
                        viewHolder.itemView.setAlpha(0.5f);
                    }
                }

                @Override
                public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    TaskSelectionAdapter adapter = (TaskSelectionAdapter) recyclerView.getAdapter();
                    // Example with 4 items: targets 0 to 2 are always allowed, and target 3 is
                    // allowed only if its task id is not negative, that is, when no placeholder
                    // was appended.
                    int targetPosition = target.getAdapterPosition();
                    // The trailing "add" placeholder (negative id) can't be displaced
                    return targetPosition < adapter.getItemCount() - 1 || adapter.getItem(targetPosition).task.id >= 0;
                }

                @Override
                public boolean isLongPressDragEnabled() {
                    // The built-in long press is off so that bindItem's detector can refuse to
                    // start a drag on the placeholder.
                    return false;
                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);

                    viewHolder.itemView.setAlpha(1.0f);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    TaskSelectionAdapter adapter = (TaskSelectionAdapter) recyclerView.getAdapter();
                    int fromPosition = viewHolder.getAdapterPosition();
                    int toPosition = target.getAdapterPosition();

                    // Adapter and presenter move with the same positions, which keeps the
                    // displayed list and the schedule's task order in step; returning true accepts
                    // the move.
                    adapter.moveItem(fromPosition, toPosition);

                    getViewModel().moveTask2(fromPosition, toPosition);

                    return true;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                }
            });

    public DailyScheduleEditFragment() {
        super("DailyScheduleEdit");
    }

    @Override
    protected void injectDependencies(ActivityComponent component) {
        ((Injector)component).inject(this);
    }

    /**
     * Runs on every onViewCreated, so each new view registers a fresh pair of bus handlers and
     * rebinds the presenter as both detail and view model.
     */
    private void setupView(View view, Bundle savedInstanceState) {
        getBus().register(new TaskEditHandler());
        getBus().register(new ConfirmHandler());

        getBinding().setDetailModel(component);
        getBinding().setViewModel(component);

        itemTouchHelper.attachToRecyclerView(getRecyclerView());
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_common_item_selection;
    }

    @Override
    protected SelectableWidget createAdapter() {
        return new TaskSelectionAdapter(u2(), requireActivity()) {
            @Override
            public void bindItem(TaskInfo item, TaskSelectionItem viewModel, CardItemBinding2 binding,
                    city.drill.app.ui.widget.DataBindingListAdapter<TaskInfo, TaskSelectionItem, CardItemBinding2>.BindingHolder holder) {
                super.bindItem(item, viewModel, binding, holder);
                // The detector starts a drag only for real tasks (id >= 0), so the placeholder
                // can't be picked up. The card's touch events go to the detector, and its return
                // value decides whether each touch is consumed.
                if (viewModel != null) {
                    // A new detector is made on every bind and replaces the card's touch listener,
                    // so the long press refers to the item just bound. When viewModel is null, the
                    // previous listener is left in place.
                    GestureDetector detector = new GestureDetector(DailyScheduleEditFragment.this.requireActivity(), new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public void onLongPress(MotionEvent e) {
                            Timber.d("onLongPress() called with: e = %s; item = %s", e, item);
                            if (item.task.id >= 0) {
                                itemTouchHelper.startDrag(holder);
                            }
                        }
                    });
                    binding.cardView.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
                }
            }
        };
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return getBinding().subtitles.recyclerView;
    }

    @Override
    protected void onItemSelected(ItemSelectionConfirmedEvent<TaskInfo> event) {
        // When today is the schedule's weekday and the presenter reports started tasks, a notice
        // is shown first, along with a two-second timer Completable, and its result is discarded.
        // Otherwise the chain starts with an already completed Completable. The schedule update
        // then runs, and on success, on the main thread, its result is posted as a
        // HandleResultEvent and the dialog is dismissed.
        addDisposable((org.threeten.bp.LocalDate.now().getDayOfWeek() == getViewModel().getSchedule().dayOfWeek && getViewModel().hasStartedTasks() ?
                sendRequest(new ShowNotificationMessageRequest(MessageAccessor.getSpannedMessage(PromptId.ACTION_SHELL_DAILY_SCHEDULE_EDIT_CHANGES_WILL_TAKE_EFFECT_TOMORROW), io.reactivex.Completable.timer(2, TimeUnit.SECONDS))).ignoreElement() :
                io.reactivex.Completable.complete()
        ).andThen(getViewModel().updateDailySchedule()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(result -> {
                    postEvent(new HandleResultEvent<>(result));
                    dismiss();
                })
                .ignoreElement()).subscribe());
    }

    /**
     * Position is a list index; after the presenter adds or updates the task there, the list is
     * rebuilt so the placeholder and its remaining time are recomputed.
     */
    public void updateTask(int position, ScheduleTask task) {
        getViewModel().addOrUpdateTask2(position, task);

        refreshTasks(getViewModel().getSchedule());
    }

    @Override
    public DailyScheduleEditPresenter getViewModel() {
        return component;
    }

    @Override
    protected TaskInfo getSelectedItem() {
        // The selection is read from the presenter rather than from the adapter.
        return component.getSelectedItem();
    }

    /**
     * After the presenter removes the task, the list is rebuilt, which can bring the placeholder
     * back once the remaining limit is no longer negative.
     */
    public void removeTask(int position) {
        getViewModel().removeTask2(position);

        refreshTasks(getViewModel().getSchedule());
    }

    /**
     * Hands the schedule, limits, tariff level and started flag to the presenter, then builds the
     * list from the schedule passed in.
     */
    public void setSchedule(DailySchedule schedule, List<ApplicationLimit> applicationLimits, Long tariffLevel, boolean hasStartedTasks) {
        Timber.d("setData() called with: schedule = %s; applicationLimits = %s; tariffLevel = %s; hasStartedTasks = %s", schedule, applicationLimits, tariffLevel, hasStartedTasks);
        component.setData4(schedule, applicationLimits, tariffLevel, hasStartedTasks);

        refreshTasks(schedule);
    }

    protected void refreshTasks(DailySchedule schedule) {
        // A null task list yields no task cards. Each scheduled task becomes a card built for its
        // application, with remaining time set to its full duration.
        List<TaskInfo> tasks = new ArrayList<>();

        if (schedule.tasks != null) {
            for (ScheduleTask task: schedule.tasks) {
                TaskInfo.Builder builder = TaskSelectionFragment.buildItemForPart(task.applicationId);
                builder.setTask(new ScheduleTask.ScheduleTaskBuilder(task)
                        .setRemainingTime(task.duration)
                        .build());
                builder.setEnabled(true);
                tasks.add(builder.build());
            }
        }

        long remainingLimit = getViewModel().getRemainingTimeLimit();
        // The placeholder gets id -1 and carries the remaining limit as its remaining time. With a
        // limit of 0 it still appears; with -1 it is omitted, so no new task can be added.
        if (remainingLimit >= 0) {
            // Add new task item
            TaskInfo.Builder builder = new TaskInfo.Builder();
            builder.setIconId(DrawableResources.shell_empty_icon);
            builder.setName(PromptId.ACTION_COMMON_PLUS);
            builder.setEnabled(true);
            builder.setTask(new ScheduleTask.ScheduleTaskBuilder()
                    .setId(-1L)
                    .setRemainingTime(remainingLimit)
                    .build());
            tasks.add(builder.build());
        }

        setItems(tasks);
        // Posting a null selection clears the selected item after the list changes;
        // TaskEditHandler ignores null items.
        postEvent(new ItemSelectedEvent<>(null));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupView(view, savedInstanceState);
    }

    public interface Injector {
        void inject(DailyScheduleEditFragment fragment);
    }

    /**
     * Bus handler for card selection. A real task goes straight to the duration dialog, while the
     * placeholder first asks for an application and builds a new task from it.
     */
    class TaskEditHandler {
        /** The editor this handler works for (LessonSetupListener reaches it here). */
        final DailyScheduleEditFragment fragment = DailyScheduleEditFragment.this;

        @RequestMethod
        public void handle(ItemSelectedEvent<TaskInfo> event) {
            if (event.item != null) {
                // A negative id marks the "add" placeholder
                boolean isNewTask = event.item.task.id < 0;
                io.reactivex.Maybe<ScheduleTask> observable;
                if (isNewTask) {
                    // An empty picker result is dropped by the filter, so no dialog opens. The
                    // application's limit must be found, because its default duration is read
                    // without a null check.
                    observable = sendRequest(new PickApplicationRequest(true, MessageAccessor.getMessage(PromptId.ACTION_OK)))
                            .filter(Optional::isPresent)
                            .map(Optional::get)
                            .map(applicationInfo -> {
                                ApplicationLimit limit = getViewModel().findApplicationLimit(applicationInfo.applicationPart);
                                // Copies the placeholder's task, keeping id -1 and its remaining
                                // time, and adds the chosen application and its default duration.
                                return new ScheduleTask.ScheduleTaskBuilder(event.item.task)
                                        .setApplicationId(applicationInfo.applicationPart)
                                        .setDuration(limit.defaultDuration)
                                        .build();
                            });
                } else {
                    observable = io.reactivex.Maybe.just(event.item.task);
                }
                boolean isNew = isNewTask;
                addDisposable(observable.flatMap(scheduleTask -> showDialogWithListener(LessonSetupFragment.class, "TASK_DURATION_EDIT", fragment -> {
                    // runWhenResumed defers filling the dialog until that fragment is resumed.
                    fragment.runWhenResumed(() -> {
                        ApplicationLimit limit = getViewModel().findApplicationLimit(scheduleTask.applicationId);
                        // Looks up the card's position in the current list by equality at that
                        // moment; the result is -1 if the item is no longer there.
                        int position = getItems().indexOf(event.item);
                        // The upper bound is the remaining limit, plus the task's own duration
                        // when an existing task is not express, clamped at 0. Example: 600 s
                        // remaining and an existing regular task of 900 s give 1500 s; a new task
                        // with -60 s remaining gives 0.
                        long max = Math.max(0, getViewModel().getRemainingTimeLimit() + (isNew || scheduleTask.type == LessonPace.EXPRESS ? 0 : scheduleTask.duration));
                        // Durations are in seconds and are converted to whole minutes by
                        // truncation, so 150 s becomes 2. Regular pace is offered only if it is
                        // allowed and max reaches the minimum duration. A delete label is passed
                        // only for existing tasks.
                        fragment.setData((int)TimeUnit.SECONDS.toMinutes(scheduleTask.duration),
                                (int)TimeUnit.SECONDS.toMinutes(limit.minimumDuration),
                                (int)TimeUnit.SECONDS.toMinutes(max),
                                limit.allowedTypes.contains(LessonPace.REGULAR) && max >= limit.minimumDuration,
                                limit.allowedTypes.contains(LessonPace.EXPRESS),
                                scheduleTask.type,
                                null,
                                isNew ? null : MessageAccessor.getMessage(PromptId.ACTION_COMMON_DELETE),
                                new LessonSetupListener(this, position, scheduleTask, isNew));
                    });
                })).ignoreElement().subscribe());
            }
        }
    }

    /**
     * Answers the two requests this fragment sends on the bus by showing the notice dialog or the
     * application picker with this fragment as host. Each returns a Maybe that the sender chains
     * on.
     */
    class ConfirmHandler {
        @ActionMethod
        public io.reactivex.Maybe<Boolean> handle(ShowNotificationMessageRequest event) {
            return ShowNotificationMessageRequest.showDialog(event, DailyScheduleEditFragment.this);
        }

        @ActionMethod
        public io.reactivex.Maybe<Optional<ApplicationInfo2>> handle(PickApplicationRequest event) {
            return PickApplicationRequest.showApplicationSelection(event, DailyScheduleEditFragment.this);
        }
    }
}
