/*
 * Abstract binding for a screen laid out in a ConstraintLayout with a header view, a footer view
 * and an included toolbar binding. Its constructor stores each of these objects under more than
 * one field name, so code reading any of those names gets the same object. A subclass supplies
 * setLessonInfo.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import city.drill.app.registration.setup.RegistrationSetupPresenter;

public abstract class LessonSceneBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final View header;
    @NonNull
    public final LessonScreenBinding2 toolbar;
    @NonNull
    public final View footer;
    // variables
    protected RegistrationSetupPresenter lessonInfo;
    /** The variable as the watch-lesson bindings store it. */
    protected RegistrationSetupPresenter mLessonInfo;

    /** The root layout under the name VideoWatchBinding reads it by. */

    public final ConstraintLayout rootLayout;
    /** The same views under the names BaseWatchFragment reads them by. */
    public final LessonScreenBinding2 playerInclude;
    public final ConstraintLayout layoutRoot;
    public final View subtitlesPanel, endGuide;


    /**
     * rootView is the binding's root, while root is the ConstraintLayout passed separately and
     * stored under three names.
     */
    protected LessonSceneBinding(Object component, View rootView, int localFieldCount, ConstraintLayout root, View header, LessonScreenBinding2 toolbar, View footer) {
        super(component, rootView, localFieldCount);
        this.root = root;
        this.header = header;
        this.toolbar = toolbar;
        // Registers the toolbar binding as contained in this one, so a rebind it requests is
        // routed through this binding.
        this.setContainedBinding(toolbar);
        this.footer = footer;
        this.rootLayout = root;
        this.playerInclude = toolbar;
        this.layoutRoot = root;
        this.subtitlesPanel = header;
        this.endGuide = footer;
    }
    public abstract void setLessonInfo(@Nullable RegistrationSetupPresenter variable);
}
