/*
 * Sends a user's learning settings to the API and reports whether the save succeeded. The
 * constructor subscribes a pipeline to requests() that calls the subclass's saveSettingsRequest
 * for each settings value, maps a successful API result to true, and pairs it with the settings
 * before passing it to dataObserver. updateSettings starts a save through load, with an
 * updating-settings status message.
 */
package city.drill.app.learning.mode.settings;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.main.data.api.learning.UserLearningSettings;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import com.squareup.moshi.Moshi;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava2.Result;

/**
 * Saves learning mode settings through the API.
 */
public abstract class BaseLearningModeSaver extends ApiBackedViewModel<UserLearningSettings, Boolean> {

    public BaseLearningModeSaver(
            ApiRegistry apiRegistry,
            Moshi gson,
            KeyedCrypto crypto,
            @ForApplication Context context) {
        super(apiRegistry, gson, crypto, context);

        // saveSettingsRequest is not called here, only inside the lambda for each emitted request,
        // so a subclass's own fields are set by the time it runs.
        setupSaveFlow();
    }

    private void setupSaveFlow() {
        // onBackpressureBuffer queues requests that arrive faster than they are handled, and
        // flatMapSingle lets several saves run at once, so results may finish out of order;
        // pairing each result with its settings keeps them matched.
        addDisposable(requests().onBackpressureBuffer().flatMapSingle(settings ->
                saveSettingsRequest(settings)
                        .compose(mapApiResult("Update learning mode settings information", result -> Boolean.TRUE))
                        // Keep settings with result
                        .map(result -> Pair.of(settings, result)))
                .subscribe(dataObserver()));
    }

    /**
     * Overrides default implementation of {@link ApiBackedViewModel#updateSettings(Object)}
     */
    @Override
    public io.reactivex.Single<Result2<Boolean>> updateSettings(UserLearningSettings settings) {
        return load(settings, MessageAccessor.getMessage(PromptId.STATUS_UPDATING_USER_SETTINGS));
    }

    /**
     * The returned Single is wrapped by mapApiResult, whose label names the operation.
     */
    protected abstract io.reactivex.Single<Result<ResponseBody>> saveSettingsRequest(UserLearningSettings settings);

}
