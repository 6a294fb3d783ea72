package city.drill.app.watch.presenter;

import android.content.Context;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.shell.results.save.GenericResultsSaver;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.watch.main.data.api.lesson.WatchLessonResults;

import f.g.a.y;

/**
 * Saves watch lesson results through the generic results saver. It carries no scope annotation, so
 * each injection can produce a new instance.
 */
public class WatchPresenter extends GenericResultsSaver<WatchLessonResults>{
    public WatchPresenter(LessonPresenter component, AppPart repository,
                          ApiRegistry lessonLoader, y client,
                          KeyedCrypto scheduler,
                          @ForApplication Context appContext){
        // All dependencies are forwarded unchanged, and the results type comes only from the
        // generic argument.
        super(component, repository, lessonLoader, client, scheduler, appContext);
    }
}
