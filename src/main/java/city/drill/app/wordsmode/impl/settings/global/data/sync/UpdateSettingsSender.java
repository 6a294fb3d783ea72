/*
 * Saves a user's learning-mode settings to the words API. It passes the registry, Moshi, the
 * crypto helper and the context to BaseLearningModeSaver and supplies only the update request.
 */
package city.drill.app.wordsmode.impl.settings.global.data.sync;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.main.data.api.learning.UserLearningSettings;
import city.drill.app.learning.mode.settings.BaseLearningModeSaver;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.words.main.data.api.WordsApiService;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

public class UpdateSettingsSender extends BaseLearningModeSaver {
    public UpdateSettingsSender(ApiRegistry apiRegistry,
                                Moshi gson, KeyedCrypto util,
                                @ForApplication Context context) {
        super(apiRegistry, gson, util, context);
    }

    /**
     * The result wraps the raw response body of type okhttp3.ResponseBody, not the single type from io.reactivex that the
     * method returns.
     */
    @Override
    protected Single<Result<okhttp3.ResponseBody>> saveSettingsRequest(UserLearningSettings data) {
        // The settings object is sent as given, through a service created anew on each call, with
        // the response delivered as a Retrofit Result rather than as a stream error.
        return createService(WordsApiService.class).updateLearningModeSettings(data);
    }
}
