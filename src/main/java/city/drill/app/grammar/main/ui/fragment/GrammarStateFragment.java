/*
 * Holds the grammar lesson state in a fragment attached to the activity, and owns the graph from
 * which each activity graph is derived. buildComponent creates that graph once, injects the
 * fragment, registers handlers for learning-unit and lesson pick requests, and starts observing
 * the lesson manager. Later calls return the cached graph. Web results asking to play a lesson
 * video are turned into a video request on the main router before the base handling runs.
 */
package city.drill.app.grammar.main.ui.fragment;

import city.drill.app.ApplicationComponent;
import city.drill.app.core.address.constants.settings.SettingsAddress;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.bus.ActionMethod;
import city.drill.app.training.request.PickLearningUnitRequest;
import city.drill.app.webresult.WebResult;
import city.drill.app.grammar.di.lesson.GrammarLessonState;
import city.drill.app.lesson.next.request.ShowVideoLessonRequest;
import city.drill.app.grammar.main.data.api.extras.LessonExtras;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.ui.fragment.BaseLessonStateFragment;
import city.drill.app.lesson.main.ui.fragment.LessonFragmentModule;
import city.drill.app.training.presenter.lesson.steps.in.PickLessonRequest;
import city.drill.app.ui.activity.common.CommonFragmentActivity;
import city.drill.app.ui.fragment.common.utils.FragmentUtils;
import city.drill.app.util.Optional;

import io.reactivex.Maybe;

import java.io.IOException;

public class GrammarStateFragment extends BaseLessonStateFragment<GrammarLessonState> {

    public interface StateInjector {
        void inject(GrammarStateFragment fragment);
    }

    /**
     * Null until the first buildComponent call, and non-null for the rest of this fragment
     * instance's life.
     */
    private GrammarStateComponent component;

    public static GrammarStateFragment obtain(CommonFragmentActivity activity) {
        // GrammarActivity calls this first and then buildComponent on the result. Finding an
        // existing fragment is what lets its cached component be reused.
        return FragmentUtils.getOrAddFragment(GrammarStateFragment.class, activity.getSupportFragmentManager());
    }

    public GrammarStateComponent buildComponent(ApplicationComponent applicationComponent) {
        // The null check makes the setup run once per fragment instance. A second call neither
        // registers another DataHandler nor observes the manager again.
        if (component == null) {
            GrammarStateComponent.Builder builder = applicationComponent.grammarStateComponentBuilder();
            builder.module(new LessonFragmentModule(this));
            builder.fragmentModule(new GrammarModule());
            component = builder.build();

            // Injection comes before handler registration and observeManager, so anything they
            // rely on from injected fields is already set.
            component.inject(this);

            getActionBus().register(new DataHandler());

            observeManager();

        }

        return component;
    }

    @Override
    protected <T> void handleWebResult(WebResult<T> result) {
        // Only PLAY_LESSON_VIDEO gets extra handling here. Every result, including that one, still
        // reaches the base handler afterwards.
        switch (result.webResultCode) {
            case PLAY_LESSON_VIDEO:
                // The extra data carries the lesson extras as a serialized string
                try {
                    // extraData is cast to String and parsed by the router's JSON adapter. If
                    // parsing throws IOException, the error is logged, no video request is made,
                    // and the base handler still runs.
                    LessonExtras extras = getRouter().adapter(LessonExtras.class)
                        .fromJson((String) result.extraData);
                    // The result of the video request is not awaited.
                    getMainRouter().requestIgnoreResult(new ShowVideoLessonRequest(extras));
                } catch (IOException exception) {
                    timber.log.Timber.e(exception);
                }
                break;
        }

        super.handleWebResult(result);
    }

    class DataHandler {
        @ActionMethod
        public Maybe<Optional<Course>> handle(PickLearningUnitRequest<Course> request) {
            // While recording is enabled, the pick yields an empty Maybe and no course is chosen.
            // Otherwise the course is fetched from the grammar learning-unit selection address.
            return (isRecordingEnabled()) ? Maybe.empty() : fetchLearningUnit(
                SettingsAddress.SETTINGS_GRAMMAR_LEARNING_UNIT_SELECTION_ADDRESS, Course.class);
        }

        @ActionMethod
        public Maybe<Optional<Course>> handle(PickLessonRequest request) {
            // The resolver formats the grammar lesson-selection address with its arguments and the
            // request's learningUnitId. Unlike the learning-unit handler, this one has no
            // recording check.
            return fetchLearningUnitWithResolver((url2, tags, method) -> MessageAccessor.getFormattedMessage(
                SettingsAddress.SETTINGS_GRAMMAR_LESSON_SELECTION_ADDRESS, url2, tags, method,
                request.learningUnitId), Course.class);
        }
    }

}
