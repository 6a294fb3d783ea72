/*
 * Non-UI fragment that holds the write lesson's state. It builds its WriteFragmentComponent once,
 * on first request, from the application component. Right after building, it injects itself,
 * registers a SelectionHandler on the action bus and starts observing the manager.
 * SelectionHandler answers requests to pick a learning unit or a lesson by fetching from the
 * settings message addresses.
 */
package city.drill.app.write.main.ui.fragment;

import city.drill.app.ApplicationComponent;
import city.drill.app.bus.ActionMethod;
import city.drill.app.training.request.PickLearningUnitRequest;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.core.messaging.address.model.MessageAddress;
import city.drill.app.training.presenter.lesson.steps.in.PickLessonRequest;
import city.drill.app.component.write.lesson.WriteLessonState;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.ui.fragment.BaseLessonStateFragment;
import city.drill.app.lesson.main.ui.fragment.LessonFragmentModule;
import city.drill.app.ui.activity.common.CommonFragmentActivity;
import city.drill.app.ui.fragment.common.utils.FragmentUtils;
import city.drill.app.util.Optional;

public class WriteStateFragment extends BaseLessonStateFragment<WriteLessonState> {

    /**
     * Cached after the first getComponent call. Later calls return it without rebuilding or
     * re-registering the handler.
     */
    private WriteFragmentComponent component;

    public static WriteStateFragment newInstance(CommonFragmentActivity activity) {
        // getOrAddFragment returns the instance already attached to the manager when there is one,
        // keeping the state across activity recreation.
        return FragmentUtils.getOrAddFragment(WriteStateFragment.class, activity.getSupportFragmentManager());
    }

    public WriteFragmentComponent getComponent(ApplicationComponent parent) {
        if (component == null) {
            WriteFragmentComponent.Builder componentBuilder = parent.writeFragmentComponent();
            // Both modules must be set before build(). The injection, bus registration and
            // observeManager steps then run in that order, so the handler and observer see
            // injected fields.
            componentBuilder.setModule(new LessonFragmentModule(this));
            componentBuilder.setWriteModule(new WriteFragmentModule());
            component = componentBuilder.build();
            component.inject(WriteStateFragment.this);
            getActionBus().register(new SelectionHandler());

            observeManager();
        }
        return component;
    }

    public interface Injector {
        void inject(WriteStateFragment fragment);
    }

    class SelectionHandler {

        @ActionMethod
        public io.reactivex.Maybe<Optional<Course>> handle(PickLearningUnitRequest<Course> request) {
            // While recording is enabled, the request completes empty, so no selection happens.
            if (isRecordingEnabled()) {
                return io.reactivex.Maybe.empty();
            }
            return fetchLearningUnit(MessageAddress.SETTINGS_WRITE_LEARNING_UNIT_SELECTION_ADDRESS, Course.class);
        }

        @ActionMethod
        public io.reactivex.Maybe<Optional<Course>> handle(PickLessonRequest request) {
            // The resolver builds the lesson-selection message from the hash, url and id it is
            // given plus the request's learningUnitId, so the fetched lesson is tied to that unit.
            return fetchLearningUnitWithResolver((hash, url, id) ->
            {
               return MessageAccessor.getFormattedMessage(MessageAddress.SETTINGS_WRITE_LESSON_SELECTION_ADDRESS, hash, url, id, request.learningUnitId);
            }, Course.class
           );
        }
    }
}
