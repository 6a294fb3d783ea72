/*
 * Abstract binding for a search bar: back button, clear and search icons, a search container, a
 * separator, query and reply text inputs and a footer layout, bound to a HintPresenter and a
 * LessonViewModel. The constructor forwards the component, root and observable-slot count to
 * ViewDataBinding and stores each view; a concrete subclass implements the two setters that feed
 * the models into the layout.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.presenter3.LessonViewModel;

public abstract class SearchBarBinding2 extends ViewDataBinding {
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final ImageView clearIcon;
    @NonNull
    public final ImageView searchIcon;
    @NonNull
    public final ConstraintLayout searchContainer;
    @NonNull
    public final View separator;
    @NonNull
    public final EditText queryInput;
    @NonNull
    public final EditText replyInput;
    @NonNull
    public final ConstraintLayout footerLayout;
    /**
     * Protected and bindable so the concrete subclass can read both models while binding; neither
     * is final and either may be null.
     */
    @Bindable
    protected HintPresenter progressModel;

    @Bindable
    protected LessonViewModel sessionModel;

    protected SearchBarBinding2(Object _bindingComponent, View _root, int _localFieldCount,
        ImageButton backButton, ImageView clearIcon, ImageView searchIcon,
        ConstraintLayout searchContainer, View separator, EditText queryInput, EditText replyInput,
        ConstraintLayout footerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.clearIcon = clearIcon;
        this.searchIcon = searchIcon;
        this.searchContainer = searchContainer;
        this.separator = separator;
        this.queryInput = queryInput;
        this.replyInput = replyInput;
        this.footerLayout = footerLayout;
    }

    public abstract void setProgressModel(@Nullable
    HintPresenter progressModel);

    /** The lesson session model; null unbinds it. */
    public abstract void setSessionModel(@Nullable LessonViewModel sessionModel);
}
