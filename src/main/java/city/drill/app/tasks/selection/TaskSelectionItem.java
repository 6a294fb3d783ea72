/*
 * View model for one row of the task selection list. Construction passes the model's enabled flag
 * to enabledState and subscribes to the name prompt as the subtitle and, when a description
 * exists, to the description prompt rendered from HTML with the item's context; each subscription
 * is registered through addDisposable. getRemainingText derives the row's time label from the task
 * type, the completion state, the enabled flag and the remaining seconds.
 */
package city.drill.app.tasks.selection;

import android.content.Context;

import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.core.shell.tasks.data.model.TaskType;
import city.drill.app.feature.applicationselection.ui.BaseItemViewModel;
import city.drill.app.tasks.schedule.TaskInfo;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.RichTextUtils;

import java.util.concurrent.TimeUnit;

public class TaskSelectionItem
    extends BaseItemViewModel<TaskInfo>
{

    final Context context;

    public TaskSelectionItem(String tag, TaskInfo model, Context context)
    {
        super(tag, model);

        // Assigned before bindActions runs, because the description mapping reads this field.
        this.context = context;

        bindActions();
    }

    private void bindActions()
    {
        enabledState.m(getModel().enabled);

        addDisposable(MessageAccessor.getMessageMedia(getModel().name).f().subscribe(this::setSubtitle));
        // description is optional; without one, descriptionText is not set by this item.
        if (getModel().description != null)
        {
            addDisposable(MessageAccessor.getAudio(getModel().description).f()
                          .map(s -> RichTextUtils.fromHtmlWithContext(s, context))
                          .subscribe(descriptionText.asConsumer()));
        }
    }

    @Override
    public int getIconResId()
    {
        return getModel().iconId;
    }

    /**
     * Express tasks always get the express prompt. Otherwise text appears only for an enabled task
     * that is not completed and has remaining >= 0, and every other case gives an empty string.
     * Example: 89 s becomes 119 s, which is 1 minute; 90 s becomes 120 s, which is 2 minutes.
     */
    CharSequence buildRemainingText(long remaining)
    {
        // Remaining seconds are rounded to the nearest minute
        return getModel().task.type == TaskType.EXPRESS? MessageAccessor.getSpannedMessage(PromptId.ACTION_SHELL_TASK_SELECTION_EXPRESS_TASK) :
               !isCompleted() && getModel().enabled && remaining >= 0 ?
               MessageAccessor.getSpannedMessage(PromptId.ACTION_SHELL_TASK_SELECTION_REMAINING_TIME,
                   TimeUnit.SECONDS.toMinutes(remaining + 30)) : "";
    }

    public CharSequence getRemainingText()
    {
        return buildRemainingText(getModel().task.remainingTime);
    }

    public boolean isCompleted()
    {
        return getModel().task.state == ScheduleTask.ScheduleTaskState.COMPLETED;
    }

    @Override
    protected boolean itemsEqual(TaskInfo lftModel, TaskInfo rgtModel)
    {
        // Either model may be null, and its id is then taken as null. Items otherwise match on
        // task id alone.
        return ObjectUtils
            .areEqual(lftModel == null? null : lftModel.task.id, rgtModel != null? rgtModel.task.id : null);
    }
}
