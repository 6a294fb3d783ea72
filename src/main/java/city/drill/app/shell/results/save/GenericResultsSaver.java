/*
 * Sends lesson results by handing them to a LessonPresenter's completeLesson together with an
 * AppPart, rather than through the base sender's own posting hooks. loadData wraps that call with
 * the inherited trackLoading transformer. Both posting overrides throw
 * UnsupportedOperationException if called, so this subclass only works on paths that go through
 * loadData.
 */
package city.drill.app.shell.results.save;

import android.content.Context;

import city.drill.app.analytics.event.EventDetails;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.lesson.model.LessonResult;
import city.drill.app.api.ApiRegistry;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.util.Collection;

import retrofit2.adapter.rxjava2.Result;

public class GenericResultsSaver<RESULTS extends LessonResult<?, ?>> extends ResultsSender<RESULTS> {

    /**
     * Receives every completeLesson call made by loadData.
     */
    final LessonPresenter syncApi;
    /**
     * Passed unchanged as the first argument of each completeLesson call.
     */
    final AppPart resultStore;

    public GenericResultsSaver(
            LessonPresenter syncApi,
            AppPart resultStore,
            ApiRegistry _api,
            Moshi alternativesContainer,
            KeyedCrypto _crypto,
            @ForApplication Context _context
    ) {
        super(_api, alternativesContainer, _crypto, _context);
        this.syncApi = syncApi;
        this.resultStore = resultStore;
    }

    @Override
    public Single<Result2<Boolean>> loadData(RESULTS data) {
        // The tag "sendLessonSubResults" is the key given to trackLoading for this request.
        return this.syncApi.completeLesson(resultStore, data)
                .compose(this.trackLoading("sendLessonSubResults"));
    }

    @Override
    protected Single<Result<okhttp3.ResponseBody>> postAnalytics(Collection<EventDetails> events, RESULTS data) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected <T> Single<Result<T>> postResults(RESULTS data) {
        throw new UnsupportedOperationException();
    }
}
