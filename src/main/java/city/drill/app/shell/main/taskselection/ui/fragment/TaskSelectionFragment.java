/*
 * Shows the current schedule's tasks as a selectable list and hands back the task the user
 * confirms. setData turns a CurrentSchedule into TaskInfo items through buildItemForPart, picks
 * which item to select, and posts selection events. onItemSelected posts the confirmed task as a
 * HandleResultEvent, which getResults exposes. For a shell task it first asks for an application
 * through a PickApplicationRequest, which the TaskSelectionModule registered in setupView answers.
 * The presenter must be injected before onViewCreated, because setupView uses it at once.
 */
package city.drill.app.shell.main.taskselection.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.DrawableResources;
import city.drill.app.LayoutIds;
import city.drill.app.bus.ActionMethod;
import city.drill.app.part.AppPart;
import city.drill.app.selection.event.ItemSelectedEvent;
import city.drill.app.selection.event.ItemSelectionConfirmedEvent;
import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.actions.PromptId;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.databinding.OverlayBinding;
import city.drill.app.feature.applicationselection.model.ApplicationInfo2;
import city.drill.app.tasks.schedule.CurrentSchedule;
import city.drill.app.tasks.schedule.TaskInfo;
import city.drill.app.tasks.selection.TaskSelectionPresenter;
import city.drill.app.tasks.selection.event.AllTasksCompletedEvent;
import city.drill.app.tasks.selection.picker.PickApplicationRequest;
import city.drill.app.tasks.adapter.TaskSelectionAdapter;
import city.drill.app.general.common.selection.ui.fragment.BaseClosableItemSelectionFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.ui.fragment.common.events.HandleResultEvent;
import city.drill.app.util.DeviceId;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.Optional;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaskSelectionFragment extends BaseClosableItemSelectionFragment<TaskInfo, OverlayBinding,
        TaskSelectionPresenter> {
    /**
     * Package-private so TaskSelectionFragmentInjector in the same package can assign it; it stays
     * null until injected, yet setupView, getViewModel, getSelectedItem and setData all
     * dereference it.
     */
    TaskSelectionPresenter presenter;

    public TaskSelectionFragment() {
        super("TaskSelection");
    }

    /**
     * The presenter's selection is cleared with null before restoreSelection runs, so a restored
     * selection is applied after the reset and not overwritten by it.
     */
    private void setupView(View view, Bundle savedInstanceState) {
        getEventBus().register(new TaskSelectionModule());
        getBinding().setViewModel(presenter);
        presenter.postSelection(null);
        restoreSelection();
    }

    /**
     * Returns a builder rather than a built item so the caller can still set the task and enabled
     * flag, and can replace the icon for completed tasks.
     */
    public static TaskInfo.Builder buildItemForPart(AppPart part)
    {
        TaskInfo.Builder builder;

        switch (part)
        {
            case GRAMMAR:
                builder = new TaskInfo.Builder();
                builder.setName(PromptId.ACTION_SHELL_APPLICATION_SELECTION_GRAMMAR_APP_NAME);
                builder.setDescription(PromptId.ACTION_SHELL_APPLICATION_SELECTION_GRAMMAR_APP_DESCRIPTION);
                builder.setIconId(DrawableResources.grammar_icon);
                break;

            case WORDS:
                builder = new TaskInfo.Builder();
                builder.setName(PromptId.ACTION_SHELL_APPLICATION_SELECTION_WORDS_APP_NAME);
                builder.setDescription(PromptId.ACTION_SHELL_APPLICATION_SELECTION_WORDS_APP_DESCRIPTION);
                builder.setIconId(DrawableResources.words_icon);
                break;

            case WRITE:
                builder = new TaskInfo.Builder();
                builder.setName(PromptId.ACTION_SHELL_APPLICATION_SELECTION_WRITE_APP_NAME);
                builder.setDescription(PromptId.ACTION_SHELL_APPLICATION_SELECTION_WRITE_APP_DESCRIPTION);
                builder.setIconId(DrawableResources.write_icon);
                break;

            case LISTEN:
                builder = new TaskInfo.Builder();
                builder.setName(PromptId.ACTION_SHELL_APPLICATION_SELECTION_BOOKS_APP_NAME);
                builder.setDescription(PromptId.ACTION_SHELL_APPLICATION_SELECTION_BOOKS_APP_DESCRIPTION);
                builder.setIconId(DrawableResources.books_icon);
                break;

            case WATCH:
                builder = new TaskInfo.Builder();
                builder.setName(PromptId.ACTION_SHELL_APPLICATION_SELECTION_FILMS_APP_NAME);
                builder.setDescription(PromptId.ACTION_SHELL_APPLICATION_SELECTION_FILMS_APP_DESCRIPTION);
                builder.setIconId(DrawableResources.films_icon);
                break;

            case SHELL:
                builder = new TaskInfo.Builder();
                builder.setName(PromptId.ACTION_SHELL_APPLICATION_SELECTION_MOOD_APP_NAME);
                builder.setDescription(PromptId.ACTION_SHELL_APPLICATION_SELECTION_MOOD_APP_DESCRIPTION);
                builder.setIconId(DrawableResources.shell_icon);
                break;

            // Reached for any AppPart constant not listed above, which aborts setData for a
            // schedule containing such a task; a null part throws NullPointerException at the
            // switch instead.
            default:
                throw new IllegalArgumentException("Invalid application part specified " + part);
        }

        return builder;
    }

    /**
     * The component is cast to TaskSelectionComponent, so an activity whose component does not
     * implement it fails here with ClassCastException.
     */
    @Override
    protected void inject(ActivityComponent component) {
        ((TaskSelectionComponent) component).inject(this);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_task_selection;
    }

    @Override
    protected SelectableWidget createAdapter() {
        return new TaskSelectionAdapter(u2(), requireActivity());
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return getBinding().includedButton.recyclerView;
    }

    /**
     * Non-shell tasks are posted as the result immediately; shell tasks are posted only after an
     * application has been picked.
     */
    @Override
    protected void onItemSelected(ItemSelectionConfirmedEvent<TaskInfo> event) {
        TaskInfo item = event.item;

        // A shell task lets the user pick the application first; the task is then rewritten to that application
        if (item.task.applicationId == AppPart.SHELL) {
            PickApplicationRequest request = new PickApplicationRequest();
            // An empty Optional from the picker is filtered out, so no result is posted; otherwise
            // the task is copied with its applicationId replaced by the chosen part and wrapped in
            // a TaskInfo builder seeded from the confirmed item.
            subscribeTo(request(request)
                    .filter(Optional::isPresent)
                    .map(Optional::get)
                    .map(selectedApp -> {
                        ScheduleTask originalTask = event.item.task;
                        ScheduleTask.ScheduleTaskBuilder taskBuilder = new ScheduleTask.ScheduleTaskBuilder(originalTask)
                                .setApplicationId(selectedApp.applicationPart);

                        TaskInfo.Builder taskInfoBuilder = new TaskInfo.Builder(event.item);
                        taskInfoBuilder.setTask(taskBuilder.build());
                        return taskInfoBuilder.build();
                    }), result -> sendEvent(new HandleResultEvent<>(result)));
        } else
            sendEvent(new HandleResultEvent<>(item));
    }

    @Override
    public TaskSelectionPresenter getViewModel() {
        return presenter;
    }

    @Override
    protected TaskInfo getSelectedItem() {
        return presenter.getSelectedItem();
    }

    /** The tasks this picker hands back (each HandleResultEvent it posts). */
    public Flowable<TaskInfo> getResults() {
        return onDialogEvents();
    }

    /**
     * The presenter's stored schedule is what the next call compares against, so it is updated at
     * the end even when the schedule is empty.
     */
    public void setData(Optional<CurrentSchedule> schedule) {
        timber.log.Timber.d("setData() called with: schedule = %s", schedule);

        // For example, lesson 3 replaced by lesson 3 keeps the list and selection; lesson 3
        // replaced by lesson 4, an empty schedule or no stored schedule clears both first.
        boolean sameLesson = schedule.isPresent() && getViewModel().getSelectedSchedule() != null && schedule.get().lessonNumber == getViewModel().getSelectedSchedule().lessonNumber;

        if (!sameLesson) {
            setItems(Collections.emptyList());
            sendEvent(new ItemSelectedEvent<TaskInfo>(null));
        }

        if (schedule.isPresent()) {
            // Set once the loop passes the task whose id matches the previous selection; from then
            // on the first enabled task is kept as the candidate replacement.
            boolean weAreDoneWithPreviousTask = false;
            TaskInfo previouslySelectedTask = getSelectedItem();

            TaskInfo selectedItem = null;
            TaskInfo firstIncompleteItem = null;

            List<TaskInfo> items = new ArrayList<>();

            for (ScheduleTask task : schedule.get().tasks) {
                TaskInfo.Builder builder = buildItemForPart(task.applicationId);

                // A completed task overrides its part icon with the empty shell icon.
                if (task.state == ScheduleTask.ScheduleTaskState.COMPLETED)
                    builder.setIconId(DrawableResources.shell_empty_icon);

                builder.setTask(task);

                // A started task stays available only on the device that started it
                boolean isEnabled = (task.state == ScheduleTask.ScheduleTaskState.NOT_STARTED || task.state == ScheduleTask.ScheduleTaskState.STARTED && ObjectUtils.areEqual(task.associatedDevice, DeviceId.getDeviceId()));
                builder.setEnabled(isEnabled);

                TaskInfo taskInfo = builder.build();

                items.add(taskInfo);

                // Holds the first enabled task, which may be one already started on this device.
                if (firstIncompleteItem == null && taskInfo.enabled)
                    firstIncompleteItem = taskInfo;

                // First enabled task after the previously selected one
                if (weAreDoneWithPreviousTask && selectedItem == null && taskInfo.enabled)
                    selectedItem = taskInfo;

                // The old item is swapped for the freshly built one, so its enabled flag reflects
                // the new schedule.
                if (previouslySelectedTask != null && previouslySelectedTask.task.id == task.id)
                {
                    previouslySelectedTask = taskInfo;
                    weAreDoneWithPreviousTask = true;
                }
            }

            setItems(items);

            // Example: tasks A (completed), B (previously selected, now completed), C (not
            // started) selects C; if B were last, the first enabled task overall is used; with
            // none enabled the selection becomes null.
            if (previouslySelectedTask != null)
            {
                if (previouslySelectedTask.enabled)
                    selectedItem = previouslySelectedTask;
                else
                {
                    if (selectedItem == null)
                        selectedItem = firstIncompleteItem;
                }
            }
            else
                selectedItem = firstIncompleteItem;

            sendEvent(new ItemSelectedEvent<>(selectedItem));

            // Raised only when something had been selected and no task is now enabled, so a
            // freshly loaded schedule with nothing enabled does not raise it.
            if (previouslySelectedTask != null && firstIncompleteItem == null)
                sendEvent(new AllTasksCompletedEvent());
        }

        presenter.setSelectedSchedule(schedule);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView(view, savedInstanceState);
    }

    public interface TaskSelectionComponent {

        void inject(TaskSelectionFragment fragment);
    }

    /**
     * Inner class so handle can pass the enclosing fragment when it shows the application
     * selection for a PickApplicationRequest.
     */
    class TaskSelectionModule {

        @ActionMethod
        public Maybe<Optional<ApplicationInfo2>> handle(PickApplicationRequest action) {
            return PickApplicationRequest.showApplicationSelection(action, TaskSelectionFragment.this);
        }
    }
}
