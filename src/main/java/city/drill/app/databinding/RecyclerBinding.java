/*
 * Abstract data-binding base whose only exposed view is the RecyclerView that subclasses pass in,
 * kept as the public list field.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding {
	public final RecyclerView list;

	protected RecyclerBinding(
	Object obj,
	View view,
	int bindingId,
	RecyclerView recyclerView) {
		super(obj, view, bindingId);
		this.list = recyclerView;
	}


}
