/*
 * A ViewSwitcher that alternates between two button views, each inflated from the bottom-bar
 * button layout and bound to a BottomBarCommand through data binding. Both constructors install
 * the view factory that inflates these views. setModel binds the command to the hidden view and
 * then calls showNext to bring that view forward. setCurrentModel rebinds the visible view in
 * place without switching.
 */
package city.drill.app.lesson.main.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ViewSwitcher;

import androidx.databinding.DataBindingUtil;

import city.drill.app.bottombar.BottomBarCommand;
import city.drill.app.databinding.ViewLessonBottombarButtonBinding;

public class BottomBarButtonSwitcher extends ViewSwitcher {
    public BottomBarButtonSwitcher(Context context) {
        super(context);
        initViewFactory();
    }

    public BottomBarButtonSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewFactory();
    }

    public static void bindModel(BottomBarButtonSwitcher view, BottomBarCommand item) {
        view.setModel(item);
    }

    /**
     * The factory is not installed in the layout editor's edit mode, so design previews do not
     * inflate the bound layout.
     */
    void initViewFactory() {
        if (!isInEditMode()) {
            setFactory(() -> ViewLessonBottombarButtonBinding.inflate(LayoutInflater.from(getContext()), this, false).getRoot());
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return BottomBarButtonSwitcher.class.getName();
    }

    public void setCurrentModel(BottomBarCommand item) {
        ((ViewLessonBottombarButtonBinding) DataBindingUtil.bind(getCurrentView())).setData(item);
    }

    public void setModel(BottomBarCommand item) {
        ViewLessonBottombarButtonBinding view = (ViewLessonBottombarButtonBinding) DataBindingUtil.bind(getNextView());
        view.setData(item);
        showNext();
    }
}
