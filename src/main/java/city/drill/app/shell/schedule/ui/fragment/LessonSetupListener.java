/*
 * Listens to the lesson setup picker for one scheduled task and writes the choice back into the
 * daily schedule fragment at the same index. Each choice copies the held task through its builder,
 * so the original object is left unchanged.
 */
package city.drill.app.shell.schedule.ui.fragment;

import city.drill.app.lesson.model.LessonPace;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.ui.fragment.LessonSetupFragment;

import java.util.concurrent.TimeUnit;

class LessonSetupListener implements LessonSetupFragment.LessonSetupListener {
    final DailyScheduleEditFragment.TaskEditHandler owner;
    final int index;
    final ScheduleTask builder;
    final boolean autoStart;

    LessonSetupListener(DailyScheduleEditFragment.TaskEditHandler owner, int index, ScheduleTask builder, boolean autoStart) {
        this.owner = owner;
        this.index = index;
        this.builder = builder;
        this.autoStart = autoStart;
    }

    @Override public void onDurationSelected(int durationMillis)  {
        // Milliseconds are cut down to whole seconds, so 90000 becomes 90 and 1500 becomes 1, and
        // the pace is forced to REGULAR.
        owner.fragment.updateTask(index, new ScheduleTask.ScheduleTaskBuilder(builder).setDuration(TimeUnit.MILLISECONDS.toSeconds(durationMillis)).setType(LessonPace.REGULAR).build());
    }

    @Override public void onExpressSelected() {
        // Only the pace changes, and the duration copied from the held task is kept.
        owner.fragment.updateTask(index, new ScheduleTask.ScheduleTaskBuilder(builder).setType(LessonPace.EXPRESS).build());
    }

    @Override public void onLessonTypeSelected(LessonPace mode) {
    }

    /**
     * Closing the picker without a choice removes the task at this index, unless it was opened
     * with autoStart.
     */
    @Override public void onClosed() {
        if (!autoStart) {
            owner.fragment.removeTask(index);
        }
    }
}
