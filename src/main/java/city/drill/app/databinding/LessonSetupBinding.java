/*
 * Abstract binding for a lesson setup layout. It exposes two buttons, a frame container, a
 * guideline and two spacers as public final fields. It declares setters for a LessonSetupPresenter
 * and the LessonSetupFragment, which a concrete subclass implements to store the value and rebind.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import city.drill.app.lesson.duration.ui.LessonSetupPresenter;
import city.drill.app.ui.fragment.LessonSetupFragment;

public abstract class LessonSetupBinding extends ViewDataBinding {

    /**
     * Filled through the abstract setters. They are protected so the subclass's executeBindings
     * can read them.
     */
    protected LessonSetupPresenter lessonSetupModel;

    protected LessonSetupFragment fragment;

    public final Space bottomSpacer;
    public final Button endButton;
    public final Guideline guideline;
    public final FrameLayout containerLayout;
    public final Button startButton;
    public final Space topSpacer;

    /**
     * The parameter order differs from the field order (containerLayout comes before guideline),
     * so a subclass must pass its views in this parameter order.
     */
    protected LessonSetupBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Space bottomSpacer, Button endButton, FrameLayout containerLayout, Guideline guideline,
        Button startButton, Space topSpacer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomSpacer = bottomSpacer;
        this.endButton = endButton;
        this.guideline = guideline;
        this.containerLayout = containerLayout;
        this.startButton = startButton;
        this.topSpacer = topSpacer;
    }

    public abstract void setLessonSetupModel(LessonSetupPresenter lessonSetupModel);

    public abstract void setFragment(LessonSetupFragment fragment);

}
