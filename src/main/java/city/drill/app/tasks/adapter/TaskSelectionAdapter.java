/*
 * Adapter that turns TaskInfo models into TaskSelectionItem view models and shows them through
 * CardItemBinding2 layouts. createViewModel builds each item with the adapter's tag and context
 * and marks it against the current selection, and bindItem only hands that item to the binding.
 * Every row uses the same layout id, and two models count as having the same contents when their
 * task ids match.
 */
package city.drill.app.tasks.adapter;

import android.content.Context;

import city.drill.app.LayoutIds;
import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.databinding.CardItemBinding2;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.tasks.schedule.TaskInfo;
import city.drill.app.tasks.selection.TaskSelectionItem;
import city.drill.app.ui.widget.DataBindingListAdapter;

public class TaskSelectionAdapter extends SelectableWidget<TaskInfo,
    TaskSelectionItem, CardItemBinding2>
{

    final Context context;

    public TaskSelectionAdapter(@ParentId String tag, Context context)
    {
        // The '.TaskSelection' suffix is the same one TaskSelectionPresenter appends to its parent
        // id, so an adapter and a presenter created with one parent id carry matching tags.
        setTag(tag + ".TaskSelection");

        this.context = context;
    }

    @Override
    public int getItemViewType(int viewType)
    {
        // The argument is ignored, so every position gets the same layout.
        return LayoutIds.item_task_selection;
    }

    @Override
    public boolean isSameContents(TaskInfo lftModel, TaskInfo rgtModel)
    {
        // Only task ids are compared, so a change to the name, icon or enabled flag of a task with
        // the same id does not count as a content change here.
        return lftModel.task.id == rgtModel.task.id;
    }

    @Override
    public void bindItem(TaskInfo model, TaskSelectionItem itemView, CardItemBinding2 binding,
                         DataBindingListAdapter<TaskInfo, TaskSelectionItem, CardItemBinding2>.BindingHolder holder)
    {
        binding.setViewModel(itemView);
    }

    @Override
    public TaskSelectionItem createViewModel(TaskInfo model)
    {
        TaskSelectionItem item = new TaskSelectionItem(getTag(), model, context);
        // Each new item is checked against the selection at the moment it is created, so freshly
        // built rows show the current selection.
        item.selectItemWith(getSelectedItem());
        return item;
    }
}
