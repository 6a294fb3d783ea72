/*
 * Abstract data-binding base for a list-with-controls layout. It exposes the controls
 * ConstraintLayout and a RecyclerView named playlist, and holds an ApplicationSelectionSection
 * that subclasses set through setViewModel.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.feature.applicationselection.ui.ApplicationSelectionSection;

public abstract class ListControlsBinding extends ViewDataBinding {

	public final ConstraintLayout controls;
	public final RecyclerView playlist;

	// view model object
	protected ApplicationSelectionSection viewModel;

	protected ListControlsBinding(
		Object obj,
		View view,
		int bindingId,
		ConstraintLayout viewGroup,
		Space space,
		RecyclerView recyclerView
	) {
		super(obj, view, bindingId);
		// Only the controls layout and the RecyclerView are stored in fields; the Space argument
		// is not kept.
		this.controls = viewGroup;
		this.playlist = recyclerView;
	}

	public abstract void setViewModel(ApplicationSelectionSection viewModel);

} //end class ListControlsBinding
