/*
 * Declares an abstract binding for a hint layout that holds a HintPresenter in mState and exposes
 * twelve views as public final fields: five ImageViews, six Spaces and one Guideline. Subclasses
 * implement setLessonInfo to receive the presenter.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import city.drill.app.hint.presenter.HintPresenter;

public abstract class LessonInfoBinding extends ViewDataBinding {
    // variables
    protected HintPresenter mState;

    /**
     * Every one of the twelve arguments is stored, each in the field whose name drops the hint
     * prefix, for example hintGuide goes to guide and hintBottomRightIcon goes to bottomRightIcon.
     */
    protected LessonInfoBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull Space hintLeftSpace, @NonNull ImageView hintLeftIcon, @NonNull Space hintCenterSpace, @NonNull ImageView hintCenterIcon, @NonNull ImageView hintRightIcon, @NonNull Space hintRightSpace, @NonNull ImageView hintBottomLeftIcon, @NonNull ImageView hintBottomRightIcon, @NonNull Guideline hintGuide, @NonNull Space hintTopSpace, @NonNull Space hintMiddleSpace, @NonNull Space hintBottomSpace) {
        super(bindingComponent, root, localFieldCount);
        this.leftSpace = hintLeftSpace;
        this.leftIcon = hintLeftIcon;
        this.centerSpace = hintCenterSpace;
        this.centerIcon = hintCenterIcon;
        this.rightIcon = hintRightIcon;
        this.rightSpace = hintRightSpace;
        this.bottomLeftIcon = hintBottomLeftIcon;
        this.bottomRightIcon = hintBottomRightIcon;
        this.guide = hintGuide;
        this.topSpace = hintTopSpace;
        this.middleSpace = hintMiddleSpace;
        this.bottomSpace = hintBottomSpace;
    }

    /**
     * Abstract; its parameter name differs from the mState field it shares a type with.
     */
    public abstract void setLessonInfo(@Nullable HintPresenter mLessonInfo);

    /**
     * Each view field is non-null and fixed at construction, so it can be read without checks once
     * the binding exists.
     */
    @NonNull
    public final Space leftSpace;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final Space centerSpace;
    @NonNull
    public final ImageView centerIcon;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final Space rightSpace;
    @NonNull
    public final ImageView bottomLeftIcon;
    @NonNull
    public final ImageView bottomRightIcon;
    @NonNull
    public final Guideline guide;
    @NonNull
    public final Space topSpace;
    @NonNull
    public final Space middleSpace;
    @NonNull
    public final Space bottomSpace;
}
