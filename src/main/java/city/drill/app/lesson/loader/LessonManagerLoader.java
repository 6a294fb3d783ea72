package city.drill.app.lesson.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractStoppableLearningUnit;
import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.moshi.ObjectDiskStorage;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import f.g.a.y;

import j.c.d0;
import j.c.n_2;

import java.io.File;

import q.a.c;

/**
 * Loads a lesson manager for a learning unit, preferring state saved on disk over a fresh load.
 */
public abstract class LessonManagerLoader<LEARNING_UNIT extends LearningUnit, MANAGER extends AbstractStoppableLearningUnit> extends ApiBackedViewModel<LessonManagerLoader.LearningUnitRequest<LEARNING_UNIT>, MANAGER> {

    final AppPart settings;
    final Class<MANAGER> managerClass;

    public LessonManagerLoader(AppPart settings,
                               Class<MANAGER> managerClass,
                               ApiRegistry apiRegistry,
                               y schedulers,
                               KeyedCrypto errorHandler,
                               @ForApplication Context context) {
        super(apiRegistry, schedulers, errorHandler, context);
        this.settings = settings;
        this.managerClass = managerClass;
        // Subscribes to requests once per instance, so subclasses that rebind must detach these
        // streams first.
        bindActions();
    }

    private void bindActions() {
        // Waits until the loader is not busy, then serves one request at a time; a newer request
        // for another unit ends the current one as cancelled (one for the same unit waits its turn).
        addDisposable(
                requests()
                        .a0(data -> awaitingState.f().t0(busy -> !busy))
                        .b1(j.c.t0.a.b())
                        .I0(data -> d0.e(
                                requests()
                                        .t0(next -> next.learningUnit != data.learningUnit)
                                        .w0()
                                        .N(next -> Result2.<MANAGER>ofStatus(DataStatus.CANCELLED)),
                                loadWatchLesson(data.learningUnit)
                        ).N(loadedData -> Pair.of(data, loadedData)), false, 1)
                        .b1(j.c.j0.c.a.c())
                        .m0(m -> c.a("Loaded data: %1$s", m))
                        .y1(dataObserver())
        );
    }

    public AppPart getSettings() {
        return settings;
    }

    protected Class<MANAGER> getManagerClass() {
        return managerClass;
    }

    /**
     * Reads a saved manager on a background thread; any read error is reported and turned into an
     * empty result, so callers fall through to the next source.
     */
    public n_2<MANAGER> loadFromFile(File file) {
        return ObjectDiskStorage.read(file, managerClass, getSchedulers(), getErrorHandler())
                .a0(j.c.t0.a.b())
                .Q(j.c.j0.c.a.c())
                .v(errorObserverAction())
                .T(n_2.z());
    }

    public d0<Result2<MANAGER>> loadData4(final LEARNING_UNIT data) {
        c.a("loadData: learningUnit=%s", data);
        return loadData3(new LearningUnitRequest<>(data));
    }

    @Override
    public d0<Result2<MANAGER>> loadData3(final LearningUnitRequest<LEARNING_UNIT> request) {
        return load(request, MessageAccessor.getMessage(PromptId.STATUS_LOADING_LAST_LESSON));
    }

    /**
     * Decides whether a restored manager is usable; an empty result makes the loader fall back to
     * a fresh load.
     */
    protected abstract n_2<Result2<MANAGER>> processManager(MANAGER manager);

    /**
     * Tries the saved state file, then the pending file; stopped managers are skipped, and if
     * nothing usable remains the unit is loaded anew.
     */
    protected d0<Result2<MANAGER>> loadWatchLesson(final LEARNING_UNIT learningUnit) {
        // Saved state first; otherwise the pending state, which then replaces the saved file.
        return n_2.m(loadFromFile(LessonFiles.getStateFile(learningUnit.id, settings, getContext()))
                        .c0(
                                n_2.G(() -> LessonFiles.getStateFile(learningUnit.id, settings, getContext()).delete())
                        ),
                loadFromFile(LessonFiles.getPendingStateFile(learningUnit.id, settings, getContext()))
                        .y(h -> LessonFiles.getPendingStateFile(learningUnit.id, settings, getContext())
                                .renameTo(LessonFiles.getStateFile(learningUnit.id, settings, getContext()))
                        )
        ).v0()
                .y(h -> c.a("Loaded watch lesson manager from state %s", h))
                .A(manager -> !manager.isStopped())
                .y(manager -> c.a("Processing value %s", manager))
                .y(manager -> manager.setLearningUnit(learningUnit))
                .B(this::processManager)
                .Q(j.c.j0.c.a.c())
                .v(errorObserverAction())
                .T(n_2.z())
                .d0(loadLessonForUnit(learningUnit));
    }

    protected abstract d0<Result2<MANAGER>> loadLessonForUnit(final LEARNING_UNIT learningUnit);

    /**
     * Wraps the unit so each request is a distinct object whose result goes to its own caller.
     */
    static class LearningUnitRequest<LEARNING_UNIT> {

        final LEARNING_UNIT learningUnit;

        public LearningUnitRequest(LEARNING_UNIT learningUnit) {
            this.learningUnit = learningUnit;
        }
    }
}
