/*
 * Immutable value that holds a ScheduleTask together with its name and description prompt ids, an
 * enabled flag and an icon resource id, assembled through the nested Builder. The Builder's copy
 * constructor lets a caller start from an existing TaskInfo, change some fields and build a new
 * one. equals compares all five fields, while hashCode uses only the task id.
 */
package city.drill.app.tasks.schedule;

import city.drill.app.actions.PromptId;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.util.ObjectUtils;

/**
 * Schedule task along with its name and description prompts.
 */
public class TaskInfo
{
    public final PromptId name;
    public final PromptId description;
    public final boolean enabled;
    public final int iconId;
    public final ScheduleTask task;

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;

        if (o == null || TaskInfo.class != o.getClass())
            return false;

        TaskInfo taskInfo = (TaskInfo) o;

        // name and description are compared by reference with ==, while task goes through
        // ObjectUtils.areEqual.
        return enabled == taskInfo.enabled &&
               iconId == taskInfo.iconId &&
               name == taskInfo.name &&
               description == taskInfo.description &&
               ObjectUtils.areEqual(task, taskInfo.task);
    }

    @Override
    public int hashCode()
    {
        // Only task.id feeds the hash, so task must be set before a TaskInfo is hashed, for
        // example when it is put into a HashSet.
        return ObjectUtils.hashAll(task.id);
    }

    @Override
    public String toString()
    {
        return "TaskInfo" + "{" +
               "name=" + name +
               ", description=" + description +
               ", enabled=" + enabled +
               ", iconId=" + iconId +
               ", task=" + task +
               '}';
    }

    private TaskInfo(Builder builder)
    {
        name = builder.name;
        description = builder.description;
        enabled = builder.enabled;
        iconId = builder.iconId;
        task = builder.task;
    }

    public static final class Builder
    {
        private PromptId name;
        private PromptId description;
        /**
         * Fields left unset build as null, false or 0. TaskSelectionItem reads model.task.type and
         * model.task.state without a null check, so a TaskInfo shown there needs a task.
         */
        private boolean enabled;
        private int iconId;
        private ScheduleTask task;

        public Builder()
        {
        }

        public TaskInfo build()
        {
            return new TaskInfo(this);
        }

        public Builder setDescription(PromptId val)
        {
            description = val;
            return this;
        }

        public Builder setEnabled(boolean val)
        {
            enabled = val;
            return this;
        }

        public Builder setIconId(int val)
        {
            iconId = val;
            return this;
        }

        public Builder setName(PromptId val)
        {
            name = val;
            return this;
        }

        public Builder setTask(ScheduleTask val)
        {
            task = val;
            return this;
        }


        /**
         * Copies all five fields, so build() on an unmodified copy gives a TaskInfo equal to the
         * source.
         */
        public Builder(TaskInfo copy)
        {
            this.name = copy.name;
            this.description = copy.description;
            this.enabled = copy.enabled;
            this.iconId = copy.iconId;
            this.task = copy.task;
        }
    }
}
