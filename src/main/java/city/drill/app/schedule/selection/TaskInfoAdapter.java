/*
 * Lists one day's TaskInfo entries inside a DaySelectionAdapter row. Each entry is bound to a
 * TaskSelectionItem created with this adapter's tag and context, and entries count as the same
 * item when their tasks share an id.
 */
package city.drill.app.schedule.selection;

import android.content.Context;

import city.drill.app.LayoutIds;
import city.drill.app.databinding.ImageBinding;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.tasks.schedule.TaskInfo;
import city.drill.app.tasks.selection.TaskSelectionItem;
import city.drill.app.ui.widget.DataBindingListAdapter;

public class TaskInfoAdapter extends DataBindingListAdapter<TaskInfo, TaskSelectionItem, ImageBinding>
    {
    final Context context;

    public TaskInfoAdapter(@ParentId String parentId, Context context)
        {
        // The tag is the parent id plus ".TaskInfo", e.g. "<day tag>.TaskInfo" when created from
        // DaySelectionAdapter.
        setTag(parentId + ".TaskInfo");
        this.context = context;
        }

    @Override
    public int getItemViewType(int viewType)
        {
        // Every entry uses the same layout, whatever the argument.
        return LayoutIds.item_schedule_task_info_short;
        }

    //----------------------------------------------------------------------------------------------

    @Override
    public boolean isSameItem(TaskInfo o, TaskInfo n)
        {
        // Matching follows the task id, so an entry whose other fields change is still paired with
        // its old row.
        return o.task.id == n.task.id;
        }

    //----------------------------------------------------------------------------------------------

    @Override
    public void bindItem(TaskInfo firstItem, TaskSelectionItem presenter, ImageBinding dataBinding, DataBindingListAdapter<TaskInfo, TaskSelectionItem, ImageBinding>.BindingHolder itemHolder)
        {
        // Only the view model is set on the binding.
        dataBinding.setViewModel(presenter);
        }

    //----------------------------------------------------------------------------------------------

    @Override
    public TaskSelectionItem createViewModel(TaskInfo firstItem)
        {
        // A new TaskSelectionItem per entry, sharing this adapter's tag and context.
        return new TaskSelectionItem(getTag(), firstItem, this.context);
        }

    //----------------------------------------------------------------------------------------------
    }
