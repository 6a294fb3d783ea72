/*
 * Abstract binding for a layout with a progress bar and a LollipopFixedWebView, exposed as fields.
 * It declares setViewModel for a ProgressModel variable, which a concrete subclass binds.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import city.drill.app.model.ProgressModel;
import city.drill.app.ui.widget.LollipopFixedWebView;

public abstract class WebViewProgressBinding extends ViewDataBinding {

    protected ProgressModel viewModel;

    public final ProgressBar progressBar;
    public final LollipopFixedWebView webView;

    protected WebViewProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ProgressBar progressBar, LollipopFixedWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.webView = webView;
    }

    public abstract void setViewModel(ProgressModel viewModel);

}
