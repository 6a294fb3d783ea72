/*
 * Presenter for the task selection screen whose confirm button works in two modes, depending on
 * whether a current schedule is set. setSelectedSchedule publishes schedule presence on
 * scheduleSubject and stores the schedule. bindActions reacts to that presence by updating
 * confirmEnabled and loading either the confirm label or the get-tasks label into selectionState.
 * onConfirmClicked then runs the normal selection confirm, or it tracks an analytics event and
 * sends GetTasksClickedEvent. Action links in the title prompt are resolved with DeepLinkTarget,
 * and a SCHEDULE_EDIT link issues a ScheduleEditRequest.
 */
package city.drill.app.tasks.selection;

import android.text.Spanned;
import android.view.View;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.selection.ui.ItemSelectionPresenter;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.tasks.schedule.CurrentSchedule;
import city.drill.app.tasks.schedule.TaskInfo;
import city.drill.app.tasks.selection.event.GetTasksClickedEvent;
import city.drill.app.schedule.request.ScheduleEditRequest;
import city.drill.app.util.Optional;
import city.drill.app.util.RichTextUtils;
import city.drill.app.util.r2.Analytics;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;

public class TaskSelectionPresenter extends ItemSelectionPresenter<TaskInfo>
{

    CurrentSchedule selectedSchedule;
    /**
     * Starts as FALSE, so until a schedule is set the button acts as get tasks and shows the
     * get-tasks prompt. The default also means getValue() in onConfirmClicked never returns null.
     */
    BehaviorProcessor<Boolean> scheduleSubject = BehaviorProcessor.createDefault(Boolean.FALSE);

    public TaskSelectionPresenter(@ParentId String tag)
    {
        super(tag + ".TaskSelection", Flowable.empty(), Flowable.empty(), Flowable.empty(), Flowable.empty());

        bindActions();
    }

    private void bindActions()
    {
        addDisposable(MessageAccessor.getMessageMedia(PromptId.ACTION_SHELL_TASK_SELECTION_TITLE).f().map(sequence ->
            RichTextUtils.replaceTrackingSpans(((Spanned) sequence), new RichTextUtils.ActionSpanConverter<>(DeepLinkTarget::fromUrl,
                    target -> {
                        // Only SCHEDULE_EDIT has an action, and the result of its request is
                        // ignored.
                        switch (target)
                        {
                            case SCHEDULE_EDIT:
                                requestIgnoreResult(new ScheduleEditRequest());
                                break;
                        }
                    })))
                          .subscribe(filterHeader.firstField::m)
        );

        // Confirm is disabled only when a schedule exists and nothing is selected. distinctUntilChanged skips
        // repeated values, so the label prompt reloads only when schedule presence actually
        // changes.
        addDisposable(scheduleSubject
                          .doOnNext(hasSchedule -> confirmEnabled.m(!hasSchedule || getSelectedItem() != null))
                          .distinctUntilChanged()
                          .switchMap(hasSchedule -> MessageAccessor.getMessageMedia(hasSchedule? PromptId.ACTION_SHELL_TASK_SELECTION_CONFIRM : PromptId.ACTION_SHELL_TASK_SELECTION_GET_TASKS).f())
                          .subscribe(selectionState::m));
    }

    @Override
    public void onConfirmClicked(View view)
    {
        // With no schedule the click never reaches the superclass confirm, even when an item is
        // selected.
        if (scheduleSubject.getValue())
            super.onConfirmClicked(view);
        else
        {
            timber.log.Timber.d("onGetTasksClicked");

            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, qualifiedName("GetTasks"));
            sendEvent(new GetTasksClickedEvent());
        }
    }

    public CurrentSchedule getSelectedSchedule()
    {
        return selectedSchedule;
    }

    /**
     * Presence is published before selectedSchedule is updated, so code that runs during onNext
     * and calls getSelectedSchedule still sees the previous schedule. An empty Optional stores
     * null.
     */
    public void setSelectedSchedule(Optional<CurrentSchedule> schedule)
    {
        scheduleSubject.onNext(schedule.isPresent());
        selectedSchedule = schedule.orElse(null);
    }

    public enum DeepLinkTarget
    {
        SCHEDULE_EDIT("scheduleEdit");

        String mUrlPrefix;

        DeepLinkTarget(String urlPrefix)
        {
            mUrlPrefix = urlPrefix;
        }

        /**
         * Matches by prefix in declaration order, so "scheduleEdit?id=3" resolves to
         * SCHEDULE_EDIT, and a url that matches no prefix gives null.
         */
        public static DeepLinkTarget fromUrl(String url)
        {
            for (DeepLinkTarget target : values())
                if (url.startsWith(target.getUrlPrefix()))
                    return target;

            return null;
        }

        String getUrlPrefix()
        {
            return mUrlPrefix;
        }
    }
}
