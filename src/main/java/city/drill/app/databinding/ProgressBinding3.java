/*
 * Abstract base that exposes a progress bar and a ModelProvider field, which subclasses set
 * through setDetail.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import city.drill.app.operation.ModelProvider;

public abstract class ProgressBinding3 extends ViewDataBinding {

    protected ModelProvider detail;
    public final android.widget.ProgressBar progressBar;
    protected ProgressBinding3(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
    }
    public abstract void setDetail(ModelProvider detail);

}
