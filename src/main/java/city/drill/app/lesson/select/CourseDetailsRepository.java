/*
 * Loads course details by id. loadData queues an id through the superclass load along with a
 * loading message. The pipeline bound in the constructor fetches each queued id and feeds the
 * outcome to dataObserver. That pipeline is subscribed once and held through addDisposable.
 */
package city.drill.app.lesson.select;

import android.content.Context;

import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.api.ApiRegistry;
import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

public abstract class CourseDetailsRepository extends ApiBackedViewModel<String, Course> {

  public CourseDetailsRepository(ApiRegistry apiRegistry, Moshi schedulersProvider, KeyedCrypto errors, @ForApplication Context context) {
    super(apiRegistry, schedulersProvider, errors, context);
    bindActions();
  }

  protected abstract Single<Result<Course>> fetchCourseDetails(String id);

  // Fetches details for each queried id and publishes them paired with that id
  private void bindActions() {
    // onBackpressureBuffer keeps every queued id when requests arrive faster than they are
    // fetched. flatMapSingle with maxConcurrency 1 fetches one id at a time, in arrival order, on
    // the io scheduler. Each result is paired with its own id before it reaches dataObserver.
    addDisposable(requestStream()
        .onBackpressureBuffer()
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .flatMapSingle(id -> fetchCourseDetails(id)
            .compose(mapApiResult("Get course details", PredicateUtils.identity()))
            .map(result -> Pair.of(id, result)), false, 1)
        .subscribe(dataObserver()));
  }

  /** Same as loadData (the name CourseSelectPresenter uses). */
  public Single<Result2<Course>> getCourseDetailsSource(String id) { return loadData(id); }

  @Override
  public Single<Result2<Course>> loadData(String id) {
    return load(id, MessageAccessor.getMessage(PromptId.STATUS_LOADING_COURSE_DETAILS));
  }
}
