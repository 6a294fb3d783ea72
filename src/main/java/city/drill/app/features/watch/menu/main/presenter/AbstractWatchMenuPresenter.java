/*
 * Base menu for the watch screen. It builds menu items whose actions each send a request and
 * ignore its result, and it attaches the media list presenter as a child entry during
 * construction. Subclasses fix the build flags and scope. The settings item's visibility follows
 * the debug flag, and the report entry reuses the program-error item.
 */
package city.drill.app.features.watch.menu.main.presenter;

import android.content.Context;

import city.drill.app.item.BaseItem;
import city.drill.app.item.request.PickAndSaveMediaRequest;
import city.drill.app.actions.PromptId;
import city.drill.app.training.request.HandleProgramErrorRequest;
import city.drill.app.training.request.SelectLearningProgramRequest;
import city.drill.app.menu.viewmodel.MenuViewModel;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.InternalRelease;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.StandaloneActivity;
import city.drill.app.screens.learning.media.list.presenter.ScopedMediaListPresenter;
import city.drill.app.settings.watch.learningprogram.ShowLearningProgramSettings;

import io.reactivex.Flowable;

public abstract class AbstractWatchMenuPresenter extends MenuViewModel {

    /**
     * Attached as a child entry in bindActions, and package-visible so subclasses in this package
     * can reach it.
     */
    final ScopedMediaListPresenter parent;

    AbstractWatchMenuPresenter(
            @ParentId
                    String id,
            Flowable<ProfileData> client,
            ScopedMediaListPresenter parent,
            @InternalRelease
                    boolean internalRelease,
            boolean debugBuild,
            @StandaloneActivity
                    boolean standaloneActivity,
            @ForApplication
                    Context context
    ) {
        super(id, internalRelease, debugBuild, standaloneActivity, client, context);
        // Must be assigned before bindActions runs, because bindActions reads this field; swapping
        // the two lines would attach null as the child.
        this.parent = parent;

        bindActions();
    }

    private void bindActions() {

        addChildEntry(parent, false);
        mergeActionRequests();
    }

    @Override
    public BaseItem errorProgramMenu() {
        // The program-error request is sent with a null argument, and requestIgnoreResult drops
        // its result.
        return createMenuItem(PromptId.MENU_REPORT_PROBLEM, qualifiedName("Menu.ErrorProgram"), () -> requestIgnoreResult(new HandleProgramErrorRequest(null)));
    }

    /** The watch menu's report entry is its program-error item (both are keyed MENU_REPORT_PROBLEM). */
    @Override
    public BaseItem reportProblemMenu() {
        return errorProgramMenu();
    }

    @Override
    public BaseItem settingsMenu() {
        BaseItem me = super.settingsMenu();
        // The base item is reused but is shown only when debugBuild is true.
        me.visibleState.set(debugBuild);
        return me;
    }

    public BaseItem learningProgramMenu() {
        return createMenuItem(PromptId.MENU_WATCH_LEARNING_PROGRAM, qualifiedName("Menu.LearningProgram"), () -> requestIgnoreResult(new SelectLearningProgramRequest()));
    }

    public BaseItem selectMediaMenu() {
        return createMenuItem(PromptId.MENU_SELECT_MEDIA, qualifiedName("Menu.SelectLearningUnit"), () -> requestIgnoreResult(new PickAndSaveMediaRequest()));
    }

    public BaseItem subtitlesSizeMenu() {
        // The action sends a ShowLearningProgramSettings request, and as with the other items its
        // result is ignored.
        return createMenuItem(PromptId.MENU_WATCH_SUBTITLES_SIZE_SETTINGS, qualifiedName("Menu.SubtitlesSizeSettings"), () -> requestIgnoreResult(new ShowLearningProgramSettings()));
    }

}
