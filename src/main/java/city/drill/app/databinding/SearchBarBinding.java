/*
 * Base binding for a search bar made of top and bottom ConstraintLayouts, back, menu and close
 * buttons, a loading bar and search and filter inputs. It exposes each view as a public final
 * field, three of them under a second name, and keeps two protected model fields for subclasses.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.presenter3.LessonViewModel;

public abstract class SearchBarBinding extends ViewDataBinding {
    protected SearchBarBinding(final Object undefined, final View view, final int localFieldCount, final ImageButton backButton,
            final ImageButton menuButton, final ImageButton closeButton, final ConstraintLayout topLayout,
            final View view3, final ProgressBar loadingBar, final EditText searchEditText,
            final EditText filterEditText, final ConstraintLayout bottomLayout) {
        super(undefined, view, localFieldCount);
        this.backButton = backButton;
        this.menuButton = menuButton;
        this.closeButton = closeButton;
        this.topLayout = topLayout;
        this.view3 = view3;
        this.loadingBar = loadingBar;
        this.searchEditText = searchEditText;
        this.filterEditText = filterEditText;
        this.bottomLayout = bottomLayout;
        // The same views under the names PlayerControlsBinding3 reads them by.
        this.divider = view3;
        this.searchInput = searchEditText;
        this.filterInput = filterEditText;
    }

    /**
     * divider, searchInput and filterInput point to view3, searchEditText and filterEditText, so
     * writes through either name reach the same view.
     */
    public final View divider;
    public final EditText searchInput, filterInput;
    public final ImageButton backButton;
    public final ImageButton menuButton;
    public final ImageButton closeButton;
    public final ConstraintLayout topLayout;
    public final View view3;

    public final ProgressBar loadingBar;
    public final EditText searchEditText;
    public final EditText filterEditText;
    public final ConstraintLayout bottomLayout;

    /**
     * Only model is set through the abstract setViewModel. stateModel is a separate HintPresenter
     * field that this class never assigns.
     */
    protected LessonViewModel model;
    protected HintPresenter stateModel;


    public abstract void setViewModel (final LessonViewModel model);

}
