/*
 * Grammar lesson menu on top of LearningProgramMenu, adding items for the lesson description,
 * lesson selection and the lesson video. Each item's enabled flag joins actionsAvailable with a
 * condition read from each LessonUpdatedEvent on the event bus. combineLatest emits only after
 * both sources have emitted, so startWith(false) gives each flag a value, disabled, before the
 * first update arrives. The get methods expose the items to the menu binding by running the
 * matching create method.
 */
package city.drill.app.menu.grammar.lesson;

import android.content.Context;

import city.drill.app.data.api.model.ProfileData;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.InternalRelease;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.di.qualifiers.StandaloneActivity;
import city.drill.app.grammar.main.data.api.extras.LessonExtras;
import city.drill.app.lesson.next.request.GetCurrentLessonExtrasRequest;
import city.drill.app.lesson.next.request.ShowLessonDescriptionRequest;
import city.drill.app.lesson.next.request.ShowVideoLessonRequest;
import city.drill.app.grammar.di.lesson.GrammarLessonState;
import city.drill.app.counter.LessonSession;
import city.drill.app.lesson.events.LessonUpdatedEvent;
import city.drill.app.training.presenter.lesson.steps.in.PickAndSaveLessonRequest;
import city.drill.app.features.speak.menu.main.viewmodel.LearningProgramMenu;
import city.drill.app.features.speak.menu.unit.selection.presenter.SelectLearningUnitMenu;
import city.drill.app.item.BaseItem;
import city.drill.app.actions.PromptId;
import city.drill.app.util.StringUtils;

import io.reactivex.Flowable;

@RetainedFragmentScope
public class GrammarLessonMenu extends LearningProgramMenu {

    GrammarLessonMenu(@ParentId String parentId, SelectLearningUnitMenu menuData, Flowable<ProfileData> lessons, boolean scheduleResumed, @InternalRelease boolean internalRelease, @StandaloneActivity boolean standalone, @ForApplication Context context) {
        super(parentId, menuData, lessons, scheduleResumed, internalRelease, standalone, context);
    }

    /** The grammar items under the names the grammar menu binding (CommonLessonMenuBinding) reads. */
    public BaseItem getLessonDescriptionItem() {
        return createLessonDescriptionItem();
    }

    public BaseItem getMyLessonsItem() {
        return createMyLessonsItem();
    }

    public BaseItem getVideoItem() {
        return createVideoLessonItem();
    }

    /**
     * Enabled only while actions are available and the lesson's extras carry a non-empty wikiPage.
     * The event's state is cast to GrammarLessonState and its extras to LessonExtras, so a state
     * of another type fails the cast. Selecting the item sends a ShowLessonDescriptionRequest.
     */
    public BaseItem createLessonDescriptionItem() {
        return createMenuItemWithFlags(PromptId.MENU_GRAMMAR_LESSON_DESCRIPTION, localize("Menu.LessonDescription"), () ->
                sendRequest(new ShowLessonDescriptionRequest())
        , Flowable.combineLatest(actionsAvailable.f(), getEventBus().observe(LessonUpdatedEvent.class)
                .map(event -> (GrammarLessonState) event.lessonState)
                .map(lessonState -> lessonState.getExtras() != null && !StringUtils.isEmpty(((LessonExtras) lessonState.getExtras()).wikiPage))
                .startWith(false), (c, restartPossible) -> c && restartPossible
        ), Flowable.just(true));
    }

    /**
     * Enabled only while actions are available and the lesson has a course, is stopped and is
     * still in its first section. Selecting it sends a PickAndSaveLessonRequest.
     */
    public BaseItem createMyLessonsItem() {
        return createMenuItemWithFlags(PromptId.MENU_GRAMMAR_MY_LESSONS, localize("Menu.SelectLesson"),
                () -> sendRequest(new PickAndSaveLessonRequest()),
                Flowable.combineLatest(actionsAvailable.f(), getEventBus().observe(LessonUpdatedEvent.class)
                .map(event -> {
                    LessonSession lessonState = event.lessonState;
                    return lessonState.course != null && lessonState.isStopped() && event.lessonState.isFirstSection();
                }).startWith(false), (c, replaceable) -> c && replaceable)
                , Flowable.just(true));
    }

    /**
     * Selecting it requests the current lesson's extras, wraps them in a ShowVideoLessonRequest,
     * requests that and discards the result, all run through execute. It is enabled only while
     * actions are available and the extras carry a video; it uses the same casts as the
     * description item.
     */
    public BaseItem createVideoLessonItem() {
        return createMenuItemWithFlags(PromptId.MENU_GRAMMAR_VIDEO_LESSON, localize("Menu.VideoLesson"), () -> execute(
                request(new GetCurrentLessonExtrasRequest()).map(ShowVideoLessonRequest::new).flatMap(this::request).ignoreElement()
        ), Flowable.combineLatest(actionsAvailable.f(), getEventBus().observe(LessonUpdatedEvent.class)
                .map(event -> (GrammarLessonState) event.lessonState)
                .map(lessonState -> lessonState.getExtras() != null && ((LessonExtras)lessonState.getExtras()).video != null)
                .startWith(false), (c, restartPossible) -> c && restartPossible
        ), Flowable.just(true));
    }
}
