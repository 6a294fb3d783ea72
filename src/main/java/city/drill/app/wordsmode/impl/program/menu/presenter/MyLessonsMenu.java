/*
 * Words-mode variant of LearningProgramMenu that adds a "my lessons" menu entry. Tapping the entry
 * issues a PickAndSaveLessonRequest. The entry's enabled state is recomputed from two Rx streams:
 * the inherited theme flag and lesson-update events from the event bus.
 */
package city.drill.app.wordsmode.impl.program.menu.presenter;

import android.content.Context;

import city.drill.app.actions.PromptId;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.InternalRelease;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.di.qualifiers.StandaloneActivity;
import city.drill.app.item.BaseItem;
import city.drill.app.lesson.events.LessonUpdatedEvent;
import city.drill.app.training.presenter.lesson.steps.in.PickAndSaveLessonRequest;
import city.drill.app.features.speak.menu.main.viewmodel.LearningProgramMenu;
import city.drill.app.features.speak.menu.unit.selection.presenter.SelectLearningUnitMenu;

import io.reactivex.Flowable;

@RetainedFragmentScope
public class MyLessonsMenu extends LearningProgramMenu {
    /**
     * Package-private, so outside this package instances come only through the factory.
     */
    MyLessonsMenu(@ParentId String parentId,
                  SelectLearningUnitMenu selectPresenter,
                  Flowable<ProfileData> stream,
                  boolean hasUser,
                  @InternalRelease boolean internalRelease,
                  @StandaloneActivity boolean standaloneActivity,
                  @ForApplication Context context) {
        super(parentId, selectPresenter, stream, hasUser, internalRelease, standaloneActivity, context);
    }

    /** The "my lessons" row under the name the words menu binding reads it by. */
    public BaseItem getMyLessonsItem() {
        // Each call builds a brand-new item with new streams rather than returning a shared one.
        return buildMenu();
    }

    /**
     * combineLatest emits only after both sources have emitted, so startWith(false) keeps the item
     * disabled until the first LessonUpdatedEvent arrives. An event enables the lesson side only
     * if it has a course, the lesson is stopped and it is on the first section. For example, with
     * the theme flag true, the item goes false, then true after a stopped first-section event,
     * then false again after an event for a later section.
     */
    public BaseItem buildMenu() {
        // the item is enabled only while the state stream and the latest lesson update both allow it
        return createMenuItemWithFlags(PromptId.MENU_WORDS_MY_LESSONS,
                localize("Menu.SelectLesson"),
                () -> request(new PickAndSaveLessonRequest()),
                Flowable.combineLatest(themeEnabledFlag.toFlowable2(),
                        getEventBus().observe(LessonUpdatedEvent.class)
                                .map(e ->
                                        e.lessonState.course != null &&
                                                e.lessonState.isStopped() &&
                                                e.lessonState.isFirstSection())
                                .startWith(false), (hl, ll) -> hl && ll),
                Flowable.just(true));
    }
}
