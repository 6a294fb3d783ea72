/*
 * Builds the write feature's menu on top of LearningProgramMenu. Most entries come straight from
 * inherited builders. The class adds one entry, for picking a lesson. Its enabled state follows
 * both the menu switch and the latest lesson update, and selecting it dispatches a
 * PickAndSaveLessonRequest. The numbered build methods fix which item sits in each position.
 */
package city.drill.app.write.menu;

import android.content.Context;

import city.drill.app.lesson.events.LessonUpdatedEvent;
import city.drill.app.training.presenter.lesson.steps.in.PickAndSaveLessonRequest;
import city.drill.app.features.speak.menu.unit.selection.presenter.SelectLearningUnitMenu;
import city.drill.app.features.speak.menu.main.viewmodel.LearningProgramMenu;
import city.drill.app.actions.PromptId;
import city.drill.app.item.BaseItem;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.InternalRelease;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.di.qualifiers.StandaloneActivity;

import io.reactivex.Flowable;

@RetainedFragmentScope
public class WriteMenuPresenter extends LearningProgramMenu {

    /**
     * Package-private, so only code in this package, such as WriteMenuPresenterFactory, can
     * construct it. Every argument is passed on unchanged.
     */
    WriteMenuPresenter(
        @ParentId final String parentId,
        final SelectLearningUnitMenu selectLearningUnitMenu,
        final Flowable<ProfileData> profile,
        final boolean userIsStaff,
        @InternalRelease final boolean internalRelease,
        @StandaloneActivity final boolean standaloneActivity,
        @ForApplication final Context appContext
    ) {
        super(
            parentId,
            selectLearningUnitMenu, profile, userIsStaff, internalRelease, standaloneActivity, appContext
        );
    }

    // ---- The write menu binding (LessonMenuBinding6) reads its items by position, top to bottom. ----

    public BaseItem buildItemOne() { return getAppearanceThemeItem(); }

    public BaseItem buildItemTwo() { return getHelpItem(); }

    public BaseItem buildItemThree() { return buildSpeakLearningProgramMenu(); }

    public BaseItem buildItemFour() { return buildSelectCourseMenu(); }

    /**
     * Position five is the lesson picker defined below, not an inherited item.
     */
    public BaseItem buildItemFive() { return buildMenu(); }

    public BaseItem buildItemSix() { return getReportProblemItem(); }

    public BaseItem buildItemSeven() { return buildConnectionSpeedTestMenu(); }

    /**
     * The two sub-items are numbered apart from the seven top-level positions.
     */
    public BaseItem buildSubItemOne() { return getFirstSubItem(); }

    public BaseItem buildSubItemTwo() { return getSecondSubItem(); }

    // Item is enabled only while the menu is enabled and the last updated lesson state allows it.
    public BaseItem buildMenu() {
        // The click lambda builds a new request on each selection. combineLatest emits only once
        // both sources have emitted. startWith(false) gives the lesson stream that first value, so
        // the item starts disabled until a LessonUpdatedEvent arrives. Example: menuEnabled is
        // true, and an event arrives whose state has a course, is stopped and is on its first
        // section; that gives true && true, so the item is enabled. A later event whose state is
        // not stopped gives false. The final Flowable.just(true) is a fixed flag that emits once.
        return createMenuItemWithFlags(
            PromptId.MENU_WRITE_MY_LESSONS,
            localize("Menu.SelectLesson"),
            () -> dispatch(new PickAndSaveLessonRequest()),
            Flowable.combineLatest(
                menuEnabled.asObservable(),
                getEventBus().observe(LessonUpdatedEvent.class)
                    .map(evt -> evt.lessonState.course != null
                        && evt.lessonState.isStopped()
                        && evt.lessonState.isFirstSection())
                    .startWith(false),
                (ok1, ok2) -> ok1 && ok2) ,
            Flowable.just(true)
        );
    }

}
