/*
 * Radio-list item for one day's schedule. It treats two schedules as the same item when their day
 * of week matches, and it fills its label from the prompt message for that day.
 */
package city.drill.app.shellapp.schedule.edit.presenter;

import city.drill.app.selection.ui.RadioItem;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.schedule.model.DailySchedule;
import city.drill.app.util.ObjectUtils;

import org.threeten.bp.DayOfWeek;

public class ScheduleEditBasePresenter extends RadioItem<DailySchedule> {

    /** The day's label; the row binding reads it as emptyTextState. */
    public final CharSequenceObservable emptyTextState = new CharSequenceObservable();
    /** Whether this day is the selected one; the row binding reads it as selectedState. */
    public final BooleanObservable selectedState = checkedState;

    public ScheduleEditBasePresenter(String name, DailySchedule i) {
        // bindActions runs after the base constructor, so the item passed in must already be
        // non-null and have a day of week.
        super(name, i);
        bindActions();
    }

    public static PromptId mapDayOfWeekToAction(org.threeten.bp.DayOfWeek dayOfWeek) {
        // Each of the seven days maps to its own prompt. A null day makes the enum switch throw
        // NullPointerException, and the default branch only throws for a value outside these
        // seven.
        switch (dayOfWeek) {
            case MONDAY:
                return PromptId.ACTION_SHELL_SCHEDULE_EDIT_MONDAY;
            case TUESDAY:
                return PromptId.ACTION_SHELL_SCHEDULE_EDIT_TUESDAY;
            case WEDNESDAY:
                return PromptId.ACTION_SHELL_SCHEDULE_EDIT_WEDNESDAY;
            case THURSDAY:
                return PromptId.ACTION_SHELL_SCHEDULE_EDIT_THURSDAY;
            case FRIDAY:
                return PromptId.ACTION_SHELL_SCHEDULE_EDIT_FRIDAY;
            case SATURDAY:
                return PromptId.ACTION_SHELL_SCHEDULE_EDIT_SATURDAY;
            case SUNDAY:
                return PromptId.ACTION_SHELL_SCHEDULE_EDIT_SUNDAY;
            default:
                throw new IllegalArgumentException("Invalid dayOfWeek parameter is specified" + dayOfWeek);
        }
    }

    @Override
    protected boolean itemsEqual(DailySchedule a, DailySchedule b) {
        // Tasks are ignored in this comparison, so an edited Monday still matches the old Monday.
        // A null schedule is compared as a null day.
        return ObjectUtils.areEqual(a == null ? null : a.dayOfWeek, b == null ? null : b.dayOfWeek);
    }

    public void setLabel(CharSequence label) {
        emptyTextState.setValue(label);
    }

    private void bindActions() {
        // Subscribes to the message for this day so that the label updates whenever the message
        // stream emits. The subscription is registered with addDisposable.
        addDisposable(MessageAccessor.getMessageMedia(mapDayOfWeekToAction(getItem().dayOfWeek)).observe()
                .subscribe(this::setLabel));
    }
}
