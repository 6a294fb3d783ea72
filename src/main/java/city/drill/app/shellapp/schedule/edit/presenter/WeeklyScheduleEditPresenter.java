/*
 * Presenter for choosing a day in the weekly schedule editor. It holds the week being edited and
 * the chosen day, set together through setWeekAndDay, and its title observes the schedule-edit
 * title prompt.
 */
package city.drill.app.shellapp.schedule.edit.presenter;

import city.drill.app.selection.ui.ItemSelectionPresenter;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.schedule.model.DailySchedule;
import city.drill.app.schedule.model.WeeklySchedule;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.StringObservable;
import city.drill.app.operation.ModelProvider;

import io.reactivex.Flowable;

import org.threeten.bp.DayOfWeek;

public class WeeklyScheduleEditPresenter extends ItemSelectionPresenter<DailySchedule> implements ModelProvider {

    WeeklySchedule week;
    org.threeten.bp.DayOfWeek dayOfWeek;

    public WeeklyScheduleEditPresenter(@ParentId String parentId) {
        // The name is the parent id with .WeeklyScheduleEditor appended. The title prompt is the
        // first stream and the other three are empty.
        super(parentId + ".WeeklyScheduleEditor"
                , MessageAccessor.getMessageMedia(PromptId.ACTION_SHELL_SCHEDULE_EDIT_TITLE).observe()
                , Flowable.empty(), Flowable.empty(), Flowable.empty());
        bindActions();
    }

    public WeeklySchedule getWeek() {
        return week;
    }

    public org.threeten.bp.DayOfWeek getDayOfWeek() {
        return dayOfWeek;
    }

    /**
     * The parameter named day is the whole week. Both fields are replaced together and kept as
     * given.
     */
    public void setWeekAndDay(WeeklySchedule day, org.threeten.bp.DayOfWeek dayOfWeek) {
        this.week = day;
        this.dayOfWeek = dayOfWeek;
    }

    private void bindActions() {
    }

    @Override
    public BooleanObservable getLoadingState() {
        // Returns the base class's loadingState2 observable, the same one the daily editor
        // exposes.
        return loadingState2;
    }

    @Override
    public StringObservable getStatusText() {
        return statusText;
    }
}
