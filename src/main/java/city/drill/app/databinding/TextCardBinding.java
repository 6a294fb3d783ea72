package city.drill.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import city.drill.app.feature.reader.help.ui.model.BooksHelpScreen;

/**
 * Binding for a text card with title, subtitle, detail, caption, footer and an action button, all
 * fed from one BooksHelpScreen.
 */
public abstract class TextCardBinding extends ViewDataBinding
{
    public final Button actionButton;
    public final TextView caption;
    public final TextView detail;
    public final TextView footer;
    public final TextView subtitle;
    public final TextView title;
    protected BooksHelpScreen mViewModel;
    
    /**
     * The View and Space arguments are accepted but never stored; only the text views and the
     * button are kept as fields.
     */
    protected TextCardBinding(final Object o, final View view, final int n, final TextView title, final View view2, final TextView subtitle, final View view3, final TextView detail, final View view4, final TextView caption, final View view5, final TextView footer, final View view6, final Button actionButton, final Space space) {
        super(o, view, n);
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
        this.caption = caption;
        this.footer = footer;
        this.actionButton = actionButton;
    }
    
    /**
     * Implementations store the model and schedule a rebind.
     */
    public void setModel(final BooksHelpScreen model) {
        setViewModel(model);
    }

    /** The layout's binding (BooksHelpBinding) takes the model under this name. */
    public abstract void setViewModel(BooksHelpScreen model);
}
