/*
 * Abstract binding for a list layout: the title, RecyclerView and subtitle are fixed at
 * construction from views the subclass resolves, and a RadioItem held in viewModel is bound by the
 * subclass through setViewModel.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.selection.ui.RadioItem;
import city.drill.app.ui.widget.WrapWidthTextView;

public abstract class LessonListBinding extends ViewDataBinding {

    public final WrapWidthTextView title;
    public final RecyclerView list;
    public final TextView subtitle;

    /**
     * Null until setViewModel is called on the concrete subclass.
     */
    protected RadioItem viewModel;

    protected LessonListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , WrapWidthTextView title
        , RecyclerView list
        , TextView subtitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.list = list;
        this.subtitle = subtitle;
    }
    public abstract void setViewModel(RadioItem viewModel);

}
