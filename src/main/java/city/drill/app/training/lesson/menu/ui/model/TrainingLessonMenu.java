package city.drill.app.training.lesson.menu.ui.model;

import android.content.Context;

import city.drill.app.item.BaseItem;
import city.drill.app.menu.viewmodel.MenuViewModel;
import city.drill.app.data.api.model.ProfileData;

import j.c.i_2;

/**
 * The training lesson's side menu (view_words_menu): the common menu plus seven top items and two
 * sub items, each a BaseItem the menu rows bind to.
 */
public class TrainingLessonMenu extends MenuViewModel {

    private final BaseItem appearanceThemeItem;
    private final BaseItem courseItem;
    private final BaseItem helpItem;
    private final BaseItem learningProgramItem;
    private final BaseItem myLessonsItem;
    private final BaseItem reportProblemItem;
    private final BaseItem speedtestItem;
    private final BaseItem firstSubItem;
    private final BaseItem secondSubItem;

    public TrainingLessonMenu(String modelName, boolean debugBuild, boolean standaloneFlag, boolean internalFlag,
                              i_2<ProfileData> userStream, Context context, BaseItem appearanceThemeItem, BaseItem courseItem, BaseItem helpItem,
                              BaseItem learningProgramItem, BaseItem myLessonsItem, BaseItem reportProblemItem,
                              BaseItem speedtestItem, BaseItem firstSubItem, BaseItem secondSubItem) {
        super(modelName, debugBuild, standaloneFlag, internalFlag, userStream, context);
        this.appearanceThemeItem = appearanceThemeItem;
        this.courseItem = courseItem;
        this.helpItem = helpItem;
        this.learningProgramItem = learningProgramItem;
        this.myLessonsItem = myLessonsItem;
        this.reportProblemItem = reportProblemItem;
        this.speedtestItem = speedtestItem;
        this.firstSubItem = firstSubItem;
        this.secondSubItem = secondSubItem;
    }

    public BaseItem getAppearanceThemeItem() {
        return appearanceThemeItem;
    }

    public BaseItem getCourseItem() {
        return courseItem;
    }

    public BaseItem getHelpItem() {
        return helpItem;
    }

    public BaseItem getLearningProgramItem() {
        return learningProgramItem;
    }

    public BaseItem getMyLessonsItem() {
        return myLessonsItem;
    }

    public BaseItem getReportProblemItem() {
        return reportProblemItem;
    }

    public BaseItem getSpeedtestItem() {
        return speedtestItem;
    }

    public BaseItem getFirstSubItem() {
        return firstSubItem;
    }

    public BaseItem getSecondSubItem() {
        return secondSubItem;
    }
}
