/*
 * Hands every menu view to the WordsMenuBinding constructor, then keeps its own final reference to
 * each item so subclasses reach the same view instances under the menu's item names. The Space
 * goes only to the parent and gets no field here.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

/**
 * The training lesson's side menu (view_words_menu) as LessonMenuBinding3 sees it: the views of
 * WordsMenuBinding under the menu's item names; the variable is WordsMenuBinding's MyLessonsMenu.
 */
public abstract class LessonMenuBindingBase extends WordsMenuBinding {

    public final MenuItemBinding2 appearanceThemeItem;
    public final MenuItemBinding2 courseItem;
    public final MenuItemBinding2 helpItem;
    public final MenuItemBinding2 learningProgramItem;
    public final MenuItemBinding2 myLessonsItem;
    public final MenuItemBinding2 reportProblemItem;
    public final MenuItemBinding2 speedtestItem;
    public final LinearLayout menuContainer;

    /**
     * Arguments reach the parent in the order they are received, so callers must keep this
     * positional order. Swapping two MenuItemBinding2 arguments still compiles but binds the wrong
     * item.
     */
    protected LessonMenuBindingBase(Object bindingComponent, View root, int localFieldCount,
                                    MenuItemBinding2 appearanceThemeItem, MenuItemBinding2 courseItem,
                                    MenuItemBinding2 helpItem, Space space, MenuItemBinding2 learningProgramItem,
                                    MenuItemBinding2 myLessonsItem, MenuItemBinding2 reportProblemItem,
                                    LinearLayout menuContainer, MenuItemBinding2 speedtestItem) {
        super(bindingComponent, root, localFieldCount, appearanceThemeItem, courseItem, helpItem, space,
                learningProgramItem, myLessonsItem, reportProblemItem, menuContainer, speedtestItem);
        // These fields are set only after super returns, so they are still null while the parent
        // constructor runs.
        this.appearanceThemeItem = appearanceThemeItem;
        this.courseItem = courseItem;
        this.helpItem = helpItem;
        this.learningProgramItem = learningProgramItem;
        this.myLessonsItem = myLessonsItem;
        this.reportProblemItem = reportProblemItem;
        this.speedtestItem = speedtestItem;
        this.menuContainer = menuContainer;
    }
}
