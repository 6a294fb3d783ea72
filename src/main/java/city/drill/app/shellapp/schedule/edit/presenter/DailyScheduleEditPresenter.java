/*
 * Edits the task list of one day's schedule and saves it through ScheduleRepository. setData4
 * loads the schedule, the application limits, the tariff level and the started flag, and it sets
 * the next new-task id and the title. The add, move and remove methods each build a new list and a
 * new DailySchedule rather than changing the old ones. setSelectedItem enables Save only while the
 * regular tasks fit the daily time limit. updateDailySchedule sends a copy with renumbered ids and
 * emits the saved week only on success.
 */
package city.drill.app.shellapp.schedule.edit.presenter;

import android.view.View;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.StringObservable;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.part.AppPart;
import city.drill.app.selection.ui.ItemSelectionPresenter;
import city.drill.app.selection.event.ItemSelectionConfirmedEvent;
import city.drill.app.operation.ModelProvider;
import city.drill.app.k0.e.a.a.request.HandleDataStatusRequest;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.schedule.model.ApplicationLimit;
import city.drill.app.schedule.model.DailySchedule;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.schedule.model.WeeklySchedule;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.schedule.data.ScheduleRepository;
import city.drill.app.tasks.schedule.TaskInfo;
import city.drill.app.util.ListUtils;
import city.drill.app.util.r2.Analytics;
import city.drill.app.util.rx.RxOperators;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DailyScheduleEditPresenter extends ItemSelectionPresenter<TaskInfo> implements ModelProvider {

    /**
     * Stays null until setData4 runs. Every task method, and the time-limit methods, read
     * schedule.tasks.
     */
    DailySchedule schedule;
    List<ApplicationLimit> applicationLimits;
    Long tariffLevel;
    /**
     * Id for the next appended task: one more than the largest id seen in setData4, then
     * incremented on each append.
     */
    long nextTaskId;

    final ScheduleRepository repository;

    boolean hasStartedTasks;

    public DailyScheduleEditPresenter(@ParentId String parentId, ScheduleRepository repository) {
        // The name is the parent id with .DailyScheduleEdit appended. Three streams are empty, and
        // the fifth observes the common Save prompt message.
        super(parentId + ".DailyScheduleEdit", Flowable.empty(), Flowable.empty(), Flowable.empty(),
                MessageAccessor.getMessageMedia(PromptId.ACTION_COMMON_SAVE).observe());
        this.repository = repository;
        bindActions();
    }

    @Override
    public void onConfirmClicked(View source) {
        Timber.d("ongSaveClicked");
        // Records the click under the qualified name Save before the confirm event is posted.
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, qualifiedName("Save"));
        // The confirm event carries no item. Whoever handles it is expected to read the edited
        // schedule through getSchedule.
        postEvent(new ItemSelectionConfirmedEvent<>(null));
    }

    public void addOrUpdateTask2(int ix, ScheduleTask task) {
        Timber.d("addOrUpdateTask() called with: ix = %s; task = %s", ix, task);
        List<ScheduleTask> tasks = new ArrayList<>(schedule.tasks);
        // An index outside the list, such as -1 or one equal to the size, means add. For example,
        // with 2 tasks and nextTaskId 8, ix -1 appends a copy of the task with id 8, and
        // nextTaskId becomes 9.
        if (ix < 0 || ix >= tasks.size()) {
            tasks.add(new ScheduleTask.ScheduleTaskBuilder(task)
                    .setId(nextTaskId++)
                    .build()
            );
        } else {
            // In range, the task replaces the one at ix exactly as given, with its own id.
            tasks.set(ix, task);
        }

        DailySchedule.DailyScheduleBuilder b = new DailySchedule.DailyScheduleBuilder(schedule);
        b.setTasks(tasks);
        schedule = b.build();
    }

    public ApplicationLimit findApplicationLimit(AppPart applicationId) {
        // Matches by == on applicationId. How a missing id is handled depends on what
        // ListUtils.findIndex returns.
        return applicationLimits.get(ListUtils.findIndex(applicationId, applicationLimits,
                (part, limit) -> part == limit.applicationId));
    }

    public DailySchedule getSchedule() {
        return schedule;
    }

    long sumRegularTaskDuration() {
        long total = 0;
        for(ScheduleTask task : schedule.tasks) {
            // Only REGULAR tasks count toward the daily limit. For example, regular tasks of 45
            // and 30 plus one other task give a sum of 75.
            if(task.type == LessonPace.REGULAR) {
                total += task.duration;
            }
        }
        return total;
    }

    public long getRemainingTimeLimit() {
        // This can go negative. A limit of 60 with 75 of regular tasks gives -15, which disables
        // Save in setSelectedItem.
        return schedule.dailyTimeLimit - sumRegularTaskDuration();
    }

    // Returns a copy of the schedule whose task ids are renumbered from 1; the current schedule is left as is.
    DailySchedule renumberTasks() {
        List<ScheduleTask> tasks = new ArrayList<>(schedule.tasks);
        for(int ix=0, n=tasks.size(); ix < n; ++ix) {
            // Ids follow the current list order. Tasks with ids 5, 2 and 9 become 1, 2 and 3.
            tasks.set(ix, new ScheduleTask.ScheduleTaskBuilder(tasks.get(ix)).setId(ix + 1).build());
        }

        DailySchedule.DailyScheduleBuilder b = new DailySchedule.DailyScheduleBuilder(schedule);
        b.setTasks(tasks);
        return b.build();
    }

    public boolean hasStartedTasks() {
        return hasStartedTasks;
    }

    public void moveTask2(int from, int to) {
        Timber.d("moveTask() called with: from = %s; to = %s", from, to);
        List<ScheduleTask> tasks = new ArrayList<>(schedule.tasks);
        // The task is removed before it is inserted, so `to` indexes the shortened list. For
        // example, [A,B,C] with from 0 and to 2 gives [B,C,A]. Indexes out of range throw from
        // ArrayList.
        ScheduleTask task = tasks.get(from);
        tasks.remove(from);
        tasks.add(to, task);

        DailySchedule.DailyScheduleBuilder b = new DailySchedule.DailyScheduleBuilder(schedule);
        b.setTasks(tasks);
        schedule = b.build();
    }

    public void removeTask2(int ix) {
        Timber.d("removeTask() called with: ix = %s", ix);
        List<ScheduleTask> tasks = new ArrayList<>(schedule.tasks);
        // Removes by position. The remaining tasks keep their ids until renumberTasks runs on
        // save.
        tasks.remove(ix);

        DailySchedule.DailyScheduleBuilder b = new DailySchedule.DailyScheduleBuilder(schedule);
        b.setTasks(tasks);
        schedule = b.build();
    }

    public void setData4(DailySchedule schedule,
                         List<ApplicationLimit> applicationLimits,
                         Long tariffLevel,
                         boolean hasStartedTasks) {
        Timber.d("setData() called with: schedule = %s; applicationLimits = %s; tariffLevel = %s; hasStartedTasks = %s", schedule, applicationLimits, tariffLevel, hasStartedTasks);
        this.schedule = schedule;
        this.applicationLimits = applicationLimits;
        this.tariffLevel = tariffLevel;
        // The scan starts from 0, so an empty or null task list leaves nextTaskId at 1 after the
        // increment. Ids 3 and 7 give 8.
        nextTaskId = 0;
        this.hasStartedTasks = hasStartedTasks;

        if(schedule.tasks != null) {
            for(ScheduleTask task : schedule.tasks) {
                nextTaskId = Math.max(nextTaskId, task.id);
            }
        }
        ++nextTaskId;

        // The title is the day-edit prompt with the day's name filled in, so dayOfWeek must be one
        // of the seven days.
        filterHeader.firstField.setValue(MessageAccessor.getSpannedMessage(PromptId.ACTION_SHELL_DAILY_SCHEDULE_EDIT_TITLE, MessageAccessor.getMessage(ScheduleEditBasePresenter.mapDayOfWeekToAction(schedule.dayOfWeek))));
    }

    @Override
    public BooleanObservable getLoadingState() {
        return loadingState2;
    }

    @Override
    public StringObservable getStatusText() {
        return statusText;
    }

    @Override
    public void setSelectedItem(TaskInfo item) {
        super.setSelectedItem(item);
        // Save is enabled only while the remaining time is zero or more, and this is checked
        // whenever the selection changes.
        confirmEnabled.setValue(getRemainingTimeLimit() >= 0);
    }

    public Maybe<WeeklySchedule> updateDailySchedule() {
        // The repository receives a renumbered copy, while the schedule field keeps its old ids.
        // The request is tracked both under an operation name and under the updating-status
        // message.
        return repository.updateDailySchedule2(schedule.dayOfWeek, tariffLevel, renumberTasks())
                .compose(trackOperation("updateDailySchedule"))
                .compose(trackOperation(MessageAccessor.getMessage(PromptId.STATUS_SHELL_UPDATING_DAILY_SCHEDULE)))
                .doOnSuccess(RxOperators.consumeIfPredicate(PredicateFactory.negateSingle(Result2::isOk)
                        , result -> requestIgnoreResult(new HandleDataStatusRequest(result.getErrorMessage(), result.getStatus()))))
                .filter(Result2::isOk)
                .map(Result2::getData)
                ;
    }

    private void bindActions() {
    }
}
