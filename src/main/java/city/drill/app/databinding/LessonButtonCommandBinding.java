/*
 * Abstract binding for the view_lesson_button_command layout, exposing its image and text views
 * and holding an ExpandableTextItem view model set through the abstract setViewModel. inflate
 * delegates to inflateWithComponent with the default DataBindingComponent. That method inflates
 * the layout through ViewDataBinding.inflateInternal and casts the result.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.item.ExpandableTextItem;

public abstract class LessonButtonCommandBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final TextView textView;

    protected ExpandableTextItem viewModel;

    protected LessonButtonCommandBinding(Object component, View root, int localFieldCount, ImageView imageView, Guideline guideline, TextView textView) {
        super(component, root, localFieldCount);
        this.imageView = imageView;
        this.textView = textView;
    }

    public static LessonButtonCommandBinding inflate(LayoutInflater source, ViewGroup viewGroup, boolean attachToParent) {
        // attachToParent is passed through unchanged; with false, the caller must add the root
        // view to viewGroup itself.
        return inflateWithComponent(source, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setViewModel(ExpandableTextItem viewModel);

    @Deprecated
    public static LessonButtonCommandBinding inflateWithComponent(LayoutInflater source, ViewGroup viewGroup, boolean attachToParent, Object component) {
        // The cast holds only if the layout's binding class extends this type; otherwise a
        // ClassCastException is thrown here.
        return (LessonButtonCommandBinding) ViewDataBinding.inflateInternal(source, LayoutIds.view_lesson_button_command, viewGroup, attachToParent, component);
    }
}
