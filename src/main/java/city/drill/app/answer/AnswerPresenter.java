/*
 * Holds the answer state and view texts of a recognition screen and keeps them in step with the
 * bus. The inner handler, registered in the constructor, answers three action requests by changing
 * these fields and posting AnswerStateUpdated or ViewStateTextUpdated events. Answer updates go to
 * a working state, and only operational suggestion results are also kept as the state that can be
 * restored. A restore request posts the stored texts and answer state again as events. copyState
 * copies all fields and getChildren resets them.
 */
package city.drill.app.answer;

import city.drill.app.bus.ActionMethod;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.engine.lesson.episode.flow.base.view.request.RestoreViewStateRequest;
import city.drill.app.training.content.group.sets.ContentTypeGroups;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.HintType;
import city.drill.app.recognition.result.RecognitionState;
import city.drill.app.counter.BaseManager;
import city.drill.app.answer.event.AnswerStateUpdated;
import city.drill.app.answer.event.ViewStateTextUpdated;
import city.drill.app.answer.update.SetUpdateFunctionRequest;
import city.drill.app.answer.update.SetViewStateTextRequest;

import io.reactivex.Single;
import io.reactivex.Maybe;

public class AnswerPresenter extends BaseManager<AnswerPresenter> {


    class StateHandler {

        @ActionMethod
        public Maybe<Boolean> handle(SetUpdateFunctionRequest p) {

            // The callable runs on subscription and returns true only when the update changed the
            // state; toMaybe turns that Single into the Maybe the bus expects.
            return Single.fromCallable(() -> {

                // The request's function maps the current working state to a new one, and equals
                // decides whether anything changed, so an equal result posts nothing and yields
                // false.
                RecognitionState newState = p.updateFunction.apply(mTransientAnswerState);
                if (!newState.equals(mTransientAnswerState)) {
                    mTransientAnswerState = newState;
                    postEvent(new AnswerStateUpdated(mTransientAnswerState));

                    // only operational suggestion states are kept as the restorable answer state
                    if (ContentTypeGroups.operationalSuggestionTypes.contains(newState.contentType)) {
                        mAnswerState = newState;
                    }
                    
                    return true;
                } else {
                    return false;
                }
            })
                    .toMaybe();
        }

        @ActionMethod
        public Maybe<Boolean> handle(SetViewStateTextRequest p) {

            return Single.fromCallable(() -> {

                // Each display type has its own field, and only PHRASE also records a content
                // type, which is why the restore handler sends STATUS and HINT with
                // ContentKind.NONE.
                switch (p.displayType) {
                    case STATUS:
                        mStatus = p.text;
                        break;

                    case HINT:
                        mHintStatus = p.text;
                        break;

                    case PHRASE:
                        mListeningTextContentType = p.contentType;
                        mListeningText = p.text;
                        break;
                }

                // The event is posted after the switch for every request, even when no case above
                // stored the text.
                postEvent(new ViewStateTextUpdated(p.text, p.displayType, p.contentType));

                return true;
            })
                    .toMaybe()
                    ;
        }

        @ActionMethod
        public Maybe<Boolean> handle(RestoreViewStateRequest a) {
            return Maybe.fromCallable(() -> {
                postEvent(new ViewStateTextUpdated(mStatus, HintType.STATUS, ContentKind.NONE));
                postEvent(new ViewStateTextUpdated(mHintStatus, HintType.HINT, ContentKind.NONE));
                postEvent(new ViewStateTextUpdated(mListeningText, HintType.PHRASE, mListeningTextContentType));
                // The working state goes back to the last restorable state, so any non-operational
                // update made since then is dropped.
                mTransientAnswerState = mAnswerState;
                postEvent(new AnswerStateUpdated(mAnswerState));

                return true;
            });
        }

    }
    // This data represents the actual state of the View

    private String mStatus;

    private String mHintStatus;

    private ContentType mListeningTextContentType;

    private String mListeningText;

    /**
     * Last state whose content type was in the operational suggestion group; restore brings this
     * one back.
     */
    private RecognitionState mAnswerState;

    /**
     * Working state that every update function is applied to; transient keeps it out of default
     * Java serialization, and copyState, getChildren and restore set it equal to mAnswerState.
     */
    private transient RecognitionState mTransientAnswerState;

    public AnswerPresenter() {
        getBus().register(new StateHandler());
        // getChildren gives the fields their starting values here: null texts and an empty built
        // RecognitionState.
        getChildren();
    }

    @Override
    public void copyState(AnswerPresenter from, AnswerPresenter to, ControllerState policy) {

        super.copyState(from, to, policy);

        if (from == null) return;
        to.mStatus = from.mStatus;
        to.mHintStatus = from.mHintStatus;
        to.mListeningText = from.mListeningText;
        to.mListeningTextContentType = from.mListeningTextContentType;
        // A null answer state is replaced by an empty built one, so the target never holds null,
        // and its working state starts equal to it.
        to.mAnswerState = from.mAnswerState == null ? new RecognitionState.Builder().build() : from.mAnswerState;
        to.mTransientAnswerState = to.mAnswerState;
    }

    @Override
    public void getChildren() {
        super.getChildren();

        mStatus = null;
        mHintStatus = null;
        mListeningText = null;
        mListeningTextContentType = null;
        mAnswerState = new RecognitionState.Builder().build();
        mTransientAnswerState = mAnswerState;
    }
}
