/*
 * A dialog that edits a weekly schedule as a list of seven days, ordered from the first day of the
 * week for the current locale. Choosing a day opens the daily editor as a child dialog. When that
 * editor returns a week, the day is recorded and the whole list is rebuilt from the new week.
 * Dismissing the dialog posts the set of changed days as its result. The presenter keeps the week
 * and the day with started tasks, so the daily editor can read its limits from there.
 */
package city.drill.app.shell.schedule.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.R;
import city.drill.app.bus.RequestMethod;
import city.drill.app.k0.e.a.a.request.HandleDataStatusRequest;
import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.selection.event.ItemSelectedEvent;
import city.drill.app.selection.event.ItemSelectionConfirmedEvent;
import city.drill.app.schedule.model.DailySchedule;
import city.drill.app.schedule.model.WeeklySchedule;
import city.drill.app.databinding.ContentBinding;
import city.drill.app.schedule.selection.DaySelectionAdapter;
import city.drill.app.shellapp.schedule.edit.presenter.WeeklyScheduleEditPresenter;
import city.drill.app.general.common.selection.ui.fragment.BaseClosableItemSelectionFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.ui.fragment.common.events.HandleResultEvent;
import city.drill.app.util.ListUtils;
import city.drill.app.util.Optional;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.temporal.WeekFields;

public class WeeklyScheduleEditFragment extends BaseClosableItemSelectionFragment<DailySchedule, ContentBinding, WeeklyScheduleEditPresenter> {
    public interface Injector {
        void inject(WeeklyScheduleEditFragment fragment);
    }

    /**
     * setData6 reads this with blockingFirst, so it must be injected and emit before setData6
     * runs, or the calling thread waits.
     */
    Flowable<Locale> localeProvider;

    /**
     * Keeps each changed day once, in the order it was first changed.
     */
    private Set<DayOfWeek> changedDays = new LinkedHashSet<>();

    @Override protected void onInject(ActivityComponent component) {
        ((Injector) component).inject(this);
    }

    public WeeklyScheduleEditFragment() {
        super("WeeklyScheduleEdit");
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_common_item_selection;
    }

    @Override protected SelectableWidget createAdapter() {
        return new DaySelectionAdapter(u2(), requireActivity());
    }

    @Override protected RecyclerView getRecyclerView() {
        return getBinding().subtitles.recyclerView;
    }

    /**
     * Registers the opener on the event bus, so that selecting a day opens the daily editor.
     */
    private void setupView(View contentView, Bundle instanceState) {
        getEventBus().register(new DailyScheduleOpener());
        getBinding().setViewModel(presenter);
        getBinding().subtitles.titleView.setVisibility(View.GONE);
        // The bottom padding repeats the top padding
        getBinding().subtitles.recyclerView.setPadding(
                getBinding().subtitles.recyclerView.getPaddingLeft(), getBinding().subtitles.recyclerView.getPaddingTop(),
                getBinding().subtitles.recyclerView.getPaddingRight(), getBinding().subtitles.recyclerView.getPaddingTop());
        // A null selection is posted before restoreSelection runs.
        presenter.postSelection(null);
        restoreSelection();
    }

    @Override protected void onItemSelected(ItemSelectionConfirmedEvent<DailySchedule> e) {
    }

    WeeklyScheduleEditPresenter presenter;

    @Override public WeeklyScheduleEditPresenter getViewModel() {
        return presenter;
    }

    @Override protected DailySchedule getSelectedItem() {
        return presenter.getSelectedItem();
    }

    /**
     * Builds exactly seven entries by walking from the locale's first day. For example, with a US
     * locale (week starts on Sunday) and a schedule that holds only MONDAY, the list is Sunday
     * empty, then the stored Monday, then empty schedules from Tuesday to Saturday.
     */
    public void setData6(WeeklySchedule schedule, DayOfWeek hasStartedTasksDay) {
        timber.log.Timber.d("setData() called with: schedule = %s; hasStartedTasksDay = %s", schedule, hasStartedTasksDay);

        Locale locale = localeProvider.blockingFirst();

        List<DailySchedule> list = new ArrayList<>();

        DailySchedule selectedItem = getSelectedItem();

        DayOfWeek dayOfWeek = WeekFields.of(locale).getFirstDayOfWeek();

        // One entry per day of the week, starting at the locale's first day; missing days get an empty schedule
        for (int i = 0 ; i < DayOfWeek.values().length; i++) {
            // A null schedule list gives -1 for every day, so all seven days get empty schedules.
            // Days are matched with == because DayOfWeek is an enum.
            int scheduleIndex = schedule.schedule == null ? -1 : ListUtils.indexOf(dayOfWeek, schedule.schedule,
                    (dayOfWeek_, DailySchedule_) -> dayOfWeek_ == DailySchedule_.dayOfWeek
            );

            DailySchedule dailySchedule;
            if (scheduleIndex == -1) {
                DailySchedule.DailyScheduleBuilder builder = new DailySchedule.DailyScheduleBuilder();
                builder.setDayOfWeek(dayOfWeek);
                builder.setTasks(Collections.emptyList());
                dailySchedule = builder.build();
            } else {
                dailySchedule = schedule.schedule.get(scheduleIndex);
            }

            list.add(dailySchedule);

            if (selectedItem != null && selectedItem.dayOfWeek == dailySchedule.dayOfWeek) {
                selectedItem = dailySchedule;
            }

            // plus wraps around, so SATURDAY is followed by SUNDAY and seven steps cover each day
            // once.
            dayOfWeek = dayOfWeek.plus(1L);

        }

        setItems(list);

        // The null item clears the selection, and DailyScheduleOpener ignores null items, so
        // rebuilding the list never opens an editor.
        postEvent(new ItemSelectedEvent<DailySchedule>(null));
        // The week and the started-task day stored here are read back through getViewModel when a
        // daily editor opens.
        presenter.setWeekAndDay(schedule, hasStartedTasksDay);
    }

    /** The days changed while this editor was open, handed back when it closes. */
    public Flowable<Set<DayOfWeek>> getResults() {
        return onDialogEvents();
    }

    /** Passes a data status request from the daily editor on to this screen's host. */
    void handleRequest(HandleDataStatusRequest request) {
        requestIgnoreResult(request);
    }

    /**
     * The changed days are posted before super.dismiss closes the dialog.
     */
    @Override public void dismiss() {
        postEvent(new HandleResultEvent<>(changedDays));

        super.dismiss();
    }

    @Override public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupView(view, bundle);
    }

    /**
     * Handles day selections posted on this fragment's event bus.
     */
    class DailyScheduleOpener {
        @RequestMethod public void handle(ItemSelectedEvent<DailySchedule> e) {
            if (e.item == null) {
                return;
            }

            // Only a present Optional from the daily editor goes on to update this screen.
            addDisposable(
                    showDialogForResultByTag(Optional.<WeeklySchedule>empty(), DailyScheduleEditFragment.class, "DAILY_SCHEDULE_EDIT", (fragment, onResult) -> fragment
                            .runWhenResumed(() -> {
                                // The daily editor is set up only once it is resumed. The last
                                // argument is true when the chosen day is the one with started
                                // tasks.
                                fragment.setSchedule(
                                        e.item,
                                        getViewModel().getWeek().applicationLimits,
                                        getViewModel().getWeek().tariffLevel,
                                        getViewModel().getDayOfWeek() == e.item.dayOfWeek
                                );
                                // Data status requests raised by the daily editor are passed on
                                // through this fragment's handleRequest.
                                fragment.addViewDisposable(fragment.getEventBus().observeRequests(HandleDataStatusRequest.class, true).subscribe(WeeklyScheduleEditFragment.this::handleRequest));
                                // The daily editor's first dialog event is wrapped in an Optional
                                // and becomes the result.
                                fragment.subscribeTo(fragment.<WeeklySchedule>onDialogEvents().firstElement().map(Optional::of), onResult::onSuccess);
                            })
                    )
                            .filter(Optional::isPresent)
                            .map(Optional::get)
                            .doOnSuccess((schedule) -> {
                                // The day is recorded before the list is rebuilt from the returned
                                // week, which keeps the same started-task day.
                                changedDays.add(e.item.dayOfWeek);
                                WeeklyScheduleEditFragment.this.setData6(schedule, WeeklyScheduleEditFragment.this.getViewModel().getDayOfWeek());
                            })
                            .ignoreElement().subscribe()
            );
        }
    }
}
