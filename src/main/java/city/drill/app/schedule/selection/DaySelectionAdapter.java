/*
 * Shows a week of DailySchedule items, one row per day, each with a nested TaskInfoAdapter list of
 * that day's tasks. getDayView keeps one nested adapter per DayOfWeek in dayViews and refills it
 * with fresh TaskInfo entries on every bind. destroy tears down all cached adapters and empties
 * the map. Each row's presenter is a ScheduleEditBasePresenter that gets a click whenever a single
 * tap lands on the nested list.
 */
package city.drill.app.schedule.selection;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import city.drill.app.LayoutIds;
import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.schedule.model.DailySchedule;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.databinding.ListBinding2;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.shellapp.schedule.edit.presenter.ScheduleEditBasePresenter;
import city.drill.app.tasks.schedule.TaskInfo;
import city.drill.app.shell.main.taskselection.ui.fragment.TaskSelectionFragment;
import city.drill.app.ui.widget.DataBindingListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.threeten.bp.DayOfWeek;

//--------------------------------------------------------------------------------------------------

public class DaySelectionAdapter extends SelectableWidget<DailySchedule, ScheduleEditBasePresenter, ListBinding2>
    {
    //----------------------------------------------------------------------------------------------

    final Context context;

    /**
     * The tag is the parent id plus ".DaySelection"; nested adapters extend it further with the
     * day.
     */
    public DaySelectionAdapter(@ParentId String parentId, Context context)
        {
        setTag(parentId + ".DaySelection");
        this.context = context;
        }

    @Override
    public void destroy()
        {
        // Base cleanup runs first, then every cached per-day adapter is destroyed. Clearing the
        // map makes a later getDayView build fresh adapters instead of reusing destroyed ones.
        super.destroy();
        for (TaskInfoAdapter dayView : this.dayViews.values())
            {
            dayView.destroy();
            }
        this.dayViews.clear();
        }

    @Override
    public int getItemViewType(int viewType)
        {
        // Every row uses the same layout, whatever the argument.
        return LayoutIds.item_schedule_day_selection;
        }

    //----------------------------------------------------------------------------------------------

    @Override
    public boolean isSameItem(DailySchedule o, DailySchedule n)
        {
        // Rows match by day alone, so a day whose tasks changed still counts as the same item.
        // Comparing the enum with == is enough.
        return o.dayOfWeek == n.dayOfWeek;
        }

    //----------------------------------------------------------------------------------------------

    @Override
    public void bindItem(final DailySchedule firstItem, final ScheduleEditBasePresenter presenter, ListBinding2 dataBinding, DataBindingListAdapter<DailySchedule, ScheduleEditBasePresenter, ListBinding2>.BindingHolder itemHolder)
        {
        // The presenter is set even when null; the nested list and tap handling are wired only
        // when it is not null.
        dataBinding.setItemModel(presenter);
        if (presenter != null)
            {
            // Returns the day's cached adapter, already refilled with this schedule's tasks.
            final TaskInfoAdapter selectedAdapter = getDayView(firstItem);
            dataBinding.recyclerView.setAdapter(selectedAdapter);

            // A new detector is created on each bind. Its single-tap handler calls
            // presenter.onClick(null), so taps on the nested list still reach the row's presenter.
            GestureDetector gd = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
                {
                @Override
                public boolean onSingleTapUp(MotionEvent e)
                    {
                    timber.log.Timber.d("onSingleTapUp() called with: e = %s", e);
                    presenter.onClick(null);
                    return super.onSingleTapUp(e);
                    }
                });

            // The listener returns the detector's result; when that is false, the RecyclerView's
            // own touch handling still runs.
            dataBinding.recyclerView.setOnTouchListener((v, event) -> gd.onTouchEvent(event));
            }
        }

    //----------------------------------------------------------------------------------------------

    @Override
    protected void unbindViewModel(ScheduleEditBasePresenter itemViewModel)
        {
        // Only defers to the base class.
        super.unbindViewModel(itemViewModel);
        }

    //----------------------------------------------------------------------------------------------

    @Override
    public ScheduleEditBasePresenter createViewModel(DailySchedule firstItem)
        {
        // The presenter gets the adapter's tag and the day, then the adapter's current selection
        // through selectItemWith.
        final ScheduleEditBasePresenter item = new ScheduleEditBasePresenter(getTag(), firstItem);
        item.selectItemWith(getSelectedItem());
        return item;
        }

    //----------------------------------------------------------------------------------------------

    Map<DayOfWeek, TaskInfoAdapter> dayViews = new HashMap<>();

    TaskInfoAdapter getDayView(DailySchedule dailySchedule)
        {
        // Cache lookup by day. The first call for a day creates and stores its adapter, tagged
        // with the adapter's tag plus "." and the day, e.g. "<tag>.MONDAY".
        TaskInfoAdapter selectedAdapter = this.dayViews.get(dailySchedule.dayOfWeek);
        if (selectedAdapter == null)
            {
            selectedAdapter = new TaskInfoAdapter(getTag() + "." + dailySchedule.dayOfWeek, this.context);
            this.dayViews.put(dailySchedule.dayOfWeek, selectedAdapter);
            }
        // The list is rebuilt on every call, so the cached adapter always mirrors the schedule
        // passed in.
        final List<TaskInfo> taskInfos = new ArrayList<>();


        {
        List<ScheduleTask> tasks = dailySchedule.tasks;
        // A null task list leaves the list empty, which clears that day's adapter.
        if (tasks != null)
            {
            for (ScheduleTask task : tasks)
                {
                // Each task becomes an enabled entry built from its applicationId's defaults plus
                // the task itself. For example, three tasks give three entries in the same order.
                final TaskInfo.Builder builder = TaskSelectionFragment.buildItemForPart(task.applicationId);
                builder.setTask(task);
                builder.setEnabled(true);
                taskInfos.add(builder.build());
                }
            }
        }

        // Replaces the adapter's whole contents before it is returned for binding.
        selectedAdapter.replaceItems(taskInfos);
        return selectedAdapter;
        }

    //----------------------------------------------------------------------------------------------
    }
