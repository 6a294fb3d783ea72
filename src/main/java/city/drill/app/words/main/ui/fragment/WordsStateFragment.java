/*
 * Holds the words screen's retained injection component and answers lesson selection requests. The
 * component is built on the first getComponent call; the fragment then injects itself, registers a
 * request handler on the action bus and starts observing the manager, and later calls return the
 * cached component. The handler answers PickLearningUnitRequest and PickLessonRequest with Maybe
 * results looked up through the words settings addresses.
 */
package city.drill.app.words.main.ui.fragment;

import city.drill.app.ApplicationComponent;
import city.drill.app.bus.ActionMethod;
import city.drill.app.training.request.PickLearningUnitRequest;
import city.drill.app.core.messaging.address.settings.SettingsAddresses;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.training.presenter.lesson.steps.in.PickLessonRequest;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.ui.fragment.BaseLessonStateFragment;
import city.drill.app.lesson.main.ui.fragment.LessonFragmentModule;
import city.drill.app.words.activity.WordsActivityData;
import city.drill.app.ui.activity.common.CommonFragmentActivity;
import city.drill.app.ui.fragment.common.utils.FragmentUtils;
import city.drill.app.util.Optional;

public class WordsStateFragment extends BaseLessonStateFragment<WordsActivityData> {

    public interface WordsStateFragmentInjector { void injectFragment(WordsStateFragment fragment); }

    /**
     * Null until the first getComponent call; this null check keeps the setup steps below from
     * running more than once per fragment instance.
     */
    private WordsStateComponent component;

    /**
     * After the first call the applicationComponent argument is ignored and the cached component
     * is returned.
     */
    public WordsStateComponent getComponent(ApplicationComponent applicationComponent) {
        if (component == null) {
            WordsStateComponent.WordsStateComponentBuilder builder = applicationComponent.wordsStateComponentBuilder();
            builder.setFragmentModule(new LessonFragmentModule(this));
            builder.setWordsModule(new WordsFragmentModule());
            component = builder.build();
            // Injection runs before the handler is registered and the manager is observed, so both
            // start on an injected fragment.
            component.injectFragment(this);
            getActionBus().register(new WordsStateRequestHandler());
            observeManager();
        }
        return component;
    }

    /**
     * An inner class, so its handlers can call the fragment's isRecordingEnabled and fetch
     * methods; the two handlers are overloads that differ only in request type.
     */
    class WordsStateRequestHandler {

        @ActionMethod
        public io.reactivex.Maybe<Optional<Course>> handle(PickLearningUnitRequest<Course> data) {
            // While recording is enabled the answer is an empty Maybe, so no course is supplied;
            // otherwise the learning unit is fetched through the words unit-selection address.
            return isRecordingEnabled() ? io.reactivex.Maybe.empty() :
                    fetchLearningUnit(SettingsAddresses.SETTINGS_WORDS_LEARNING_UNIT_SELECTION_ADDRESS, Course.class);
        }

        @ActionMethod
        public io.reactivex.Maybe<Optional<Course>> handle(PickLessonRequest data) {
            // The resolver builds the message for each lookup from the lesson-selection address,
            // the values it receives and the request's learningUnitId, which ties the result to
            // the unit named in the request.
            return fetchLearningUnitWithResolver((tag, valueUpdated, course) ->
                    MessageAccessor.getMessage(SettingsAddresses.SETTINGS_WORDS_LESSON_SELECTION_ADDRESS, tag, valueUpdated, course, data.learningUnitId),
                    Course.class);
        }
    }
    /**
     * Goes through FragmentUtils.getOrAddFragment with this class and the activity's support
     * fragment manager; WordsActivity calls this in each createComponent.
     */
    public static WordsStateFragment create(CommonFragmentActivity activity) {
        return FragmentUtils.getOrAddFragment(WordsStateFragment.class, activity.getSupportFragmentManager());
    }
}
