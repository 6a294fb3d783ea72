/*
 * Abstract data-binding base for a card layout made of a header view and two constraint layouts.
 * It holds a ReaderLessonViewModel, which concrete subclasses receive through setViewModel.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import city.drill.app.reader.lesson.ui.ReaderLessonViewModel;

public abstract class CardBindingBase extends ViewDataBinding {

	public final ConstraintLayout footer;
	public final ConstraintLayout content;
	public final View header;

	protected ReaderLessonViewModel viewModel;

	protected CardBindingBase(
		Object obj,
		View view,
		int bindingId,
		View view2,
		ConstraintLayout constraintLayout,
		ConstraintLayout constraintLayout2
	) {
		super(obj, view, bindingId);
		// Arguments are matched by position: view2 becomes header, the first ConstraintLayout
		// becomes content and the second becomes footer.
		this.header = view2;
		this.content = constraintLayout;
		this.footer = constraintLayout2;
	}

	public abstract void setViewModel(ReaderLessonViewModel viewModel);
}
