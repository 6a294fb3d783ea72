/*
 * Provides the learning menu view model. The constructor hands the shared menu settings to
 * MenuViewModel, adds the book select presenter as a child entry and then attaches the children.
 * Two item builders make the book and learning program entries. Each entry sends its request when
 * activated and drops the result, so the menu does not wait on what the selection returns.
 */
package city.drill.app.learning.menu;

import city.drill.app.binding.BooleanObservable;

import android.content.Context;

import city.drill.app.actions.PromptId;
import city.drill.app.bookselect.BookSelectPresenter;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.InternalRelease;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.di.qualifiers.StandaloneActivity;
import city.drill.app.item.BaseItem;
import city.drill.app.item.request.PickAndSaveMediaRequest;
import city.drill.app.menu.viewmodel.MenuViewModel;
import city.drill.app.training.request.SelectLearningProgramRequest;

import io.reactivex.Flowable;

@RetainedFragmentScope public class LearningMenu extends MenuViewModel {

    final BookSelectPresenter bookSelectPresenter;

    /** Payments are offered in the books part (its tariffs are sold here), as in the shell menu. */
    public final BooleanObservable paymentEnabled = new BooleanObservable(true);

    LearningMenu(@ParentId String parentId,
                         @InternalRelease boolean internal,
                         boolean tracking,
                         @StandaloneActivity boolean standalone,
                         Flowable<ProfileData> profileData,
                         BookSelectPresenter bookSelectPresenter,
                         @ForApplication Context context) {
        super(parentId, internal, tracking, standalone, profileData, context);
        this.bookSelectPresenter = bookSelectPresenter;
        // Must run after the field is assigned, because addChildEntry reads bookSelectPresenter.
        bindActions();
    }

    private void bindActions() {
        // Order matters: a child added after buildMenu would miss attachChildren.
        addChildEntry(bookSelectPresenter, false);
        buildMenu();
    }

    /** Ties the children added so far (the book presenter) into this menu's requests. */
    private void buildMenu() {
        attachChildren();
    }

    /** The items under the names the books menu binding (LessonMenuBinding4) reads them by. */
    public BaseItem getBookItem() {
        return createSelectBookItem();
    }

    public BaseItem getLearningProgramItem() {
        return createLearningProgramItem();
    }

    public BaseItem createLearningProgramItem() {
        // Each call builds a new item whose action fires a SelectLearningProgramRequest and
        // ignores the reply.
        return createMenuItem(PromptId.MENU_BOOKS_LEARNING_PROGRAM, qualifiedName("Menu.LearningProgram"),
                () -> requestIgnoreResult(new SelectLearningProgramRequest()));
    }

    public BaseItem createSelectBookItem() {
        // Uses the same pattern for choosing a book: the action fires a PickAndSaveMediaRequest,
        // and the item is named under this menu as "Menu.SelectLearningUnit".
        return createMenuItem(PromptId.MENU_SELECT_BOOK, qualifiedName("Menu.SelectLearningUnit"),
                () -> requestIgnoreResult(new PickAndSaveMediaRequest()));
    }
}
