/*
 * Presenter for the watch help view. It holds one closeable fields model, titled by the watch-help
 * prompt and given two empty streams.
 */
package city.drill.app.media.watch.ui.help.presenter;

import city.drill.app.model.ActionModel;
import city.drill.app.selection.ui.CloseableFieldsModel;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.di.qualifiers.ParentId;

import io.reactivex.Flowable;

public class WatchHelpPresenter extends ActionModel {
    public final CloseableFieldsModel contentModel;

    public WatchHelpPresenter(@ParentId String parentId) {
        // The name is set first because the child model reads it; a parent of "watch" yields
        // "watch.Help".
        setModelName(parentId + ".Help");
        contentModel = new CloseableFieldsModel(
                getModelName(),
                MessageAccessor.getMessageMedia(PromptId.ACTION_WATCH_HELP_TITLE).getText(),
                Flowable.empty(),
                Flowable.empty()
        );
        addChild(contentModel);
        finishInitialization();
    }
}
