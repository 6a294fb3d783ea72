/*
 * Binds the lesson bottom bar layout, including one nested view_lesson_bottombar_button binding,
 * to a CommandListBar. Views are located once in the constructor by mapBindings. setViewModel and
 * invalidateAll record work as bits in dirtyFlags and request a rebind. executeBindings later
 * reads and clears those bits to decide what to update: the outer frame's click goes to the view
 * model's onOutsideClick, and the nested button gets the view model's commandsIcon.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.bottombar.BottomBarCommand;
import city.drill.app.commands.CommandListBar;
import city.drill.app.actions.PromptId;
import city.drill.app.binding.HintBindingAdapters;

public class LessonBottombarBinding extends FavouriteCommandsBinding {

	private final FrameLayout bottomBarFrame;
	private final ViewLessonBottombarButtonBinding includedButton;

	private BottombarClickListener bottombarClickListener;

	/**
	 * Bit 1 means a new view model was set and bit 2 means everything must be rebound; the -1
	 * start value is replaced by 2 when the constructor calls invalidateAll.
	 */
	private long dirtyFlags = -1L;

	private final static SparseIntArray viewIdMap = new SparseIntArray();

	private final static ViewDataBinding.IncludedLayouts includes;

	static {
		// There are twelve slots. Slot 2 (the button frame) holds the include, whose binding lands
		// in slot 3, and the id map below fills slots 4 to 11.
		includes = new ViewDataBinding.IncludedLayouts(12);
		includes.setIncludes(2, new String[]{"view_lesson_bottombar_button"}, new int[]{3},
			new int[]{LayoutIds.view_lesson_bottombar_button});
		viewIdMap.put(ViewIds.container, 4);
		viewIdMap.put(ViewIds.popup, 5);
		viewIdMap.put(ViewIds.list, 6);
		viewIdMap.put(ViewIds.commands_block_bottom, 7);
		viewIdMap.put(ViewIds.bottombar_right_border, 8);
		viewIdMap.put(ViewIds.bottombar_borders, 9);
		viewIdMap.put(ViewIds.fake_button, 10);
		viewIdMap.put(ViewIds.fake_button2, 11);
	}

/**
 *
 * constructor
 *
 */
	public LessonBottombarBinding(
		DataBindingComponent bindingComponent,
		View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includes, viewIdMap));
	}

	private LessonBottombarBinding(
		DataBindingComponent component,
		View view,
		Object[] objs
	) {
		// Slot indexes pick the view for each superclass parameter, so they must stay in step with
		// the include and id tables; slot 0 is the outer frame.
		super(
			component, view, 0,
			(FrameLayout) objs[2],
			(View) objs[9],
			(Guideline) objs[8],
			(Space) objs[7],
			(ConstraintLayout) objs[4],
			(Space) objs[10],
			(Space) objs[11],
			(RecyclerView) objs[6],
			(CardView) objs[5],
			(TextView) objs[1]
		);
		buttonFrame.setTag(null);
		bottomBarFrame = (FrameLayout) objs[0];
		bottomBarFrame.setTag(null);
		includedButton = (ViewLessonBottombarButtonBinding) objs[3];
		setContainedBinding(includedButton);
		commandsView.setTag(null);
		setRootTag(view);
		// Begins fully dirty, so the first executeBindings applies the hint prompt and clears the
		// click listener even before any view model is set.
		invalidateAll();
	}

	public static class BottombarClickListener implements View.OnClickListener {

		private CommandListBar viewModel;

		/**
		 * Returns null for a null view model, so the frame gets no click listener instead of one
		 * whose onClick would dereference null; one instance is reused across rebinds.
		 */
		public BottombarClickListener withViewModel(CommandListBar viewModel) {
			this.viewModel = viewModel;
			return (viewModel == null) ? null : this;
		}

		@Override
		public void onClick(View view) {
			this.viewModel.onOutsideClick(view);
		}

	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (dirtyFlags != 0L) return true;
		}
		// Pending work in the nested button binding also counts, so the binding reports dirty
		// until both are bound.
		if (includedButton.hasPendingBindings()) return true;
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 2L;
		}
		includedButton.invalidateAll();
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(
		int localFieldId,
		Object object,
		int fieldId) {
		return false;
	}

	@Override
	public void setViewModel(CommandListBar viewModel) {
		this.viewModel = viewModel;
		synchronized (this) {
			// Sets only bit 1, so the next pass rewires the listener and button data but skips the
			// hint prompt, which needs bit 2.
			dirtyFlags |= 1L;
		}
		notifyPropertyChanged(BindingIds.viewModel);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long localDirtyFlags;
		synchronized (this) {
			// Flags are copied and cleared under the lock, so changes arriving during binding set
			// fresh bits and trigger another pass.
			localDirtyFlags = dirtyFlags;
			dirtyFlags = 0L;
		}
		BottomBarCommand browseCommand = null;
		CommandListBar viewModel = this.viewModel;
		BottombarClickListener localListener = null;
			{
				// Example: after setViewModel alone, flags are 1. Since 1 & 3 is non-zero, the
				// listener and commandsIcon are refreshed; since 1 & 2 is zero, the hint step is
				// skipped. With a null view model, both values stay null and are still applied.
				if (((localDirtyFlags & 3L) != 0) && (viewModel != null)) {
						browseCommand = viewModel.commandsIcon;
						if (bottombarClickListener == null)
							bottombarClickListener = new BottombarClickListener();
						localListener = bottombarClickListener.withViewModel(viewModel);
				}
				if ((localDirtyFlags & 3) != 0) {
					bottomBarFrame.setOnClickListener(localListener);
					includedButton.setData(browseCommand);
				}
				if ((localDirtyFlags & 2) != 0) {
					HintBindingAdapters.bindHintPrompt(commandsView, PromptId.ACTION_COMMANDS);
				}
		}
		// Runs the nested button binding in the same pass, after its data was set above.
		executeBindingsOn(includedButton);
	}
}
