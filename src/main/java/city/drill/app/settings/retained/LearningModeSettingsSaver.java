/*
 * Saves the user's learning mode settings by sending them to the write API. All other saving logic
 * lives in BaseLearningModeSaver; this class only supplies the request, returning the raw Retrofit
 * Result so the base class can inspect the response body or error.
 */
package city.drill.app.settings.retained;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.learning.mode.settings.BaseLearningModeSaver;
import city.drill.app.lesson.main.data.api.learning.UserLearningSettings;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.write.main.data.api.WriteApiService;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

public class LearningModeSettingsSaver extends BaseLearningModeSaver {
    public LearningModeSettingsSaver(ApiRegistry repository, Moshi scheduler,
                                     KeyedCrypto util, @ForApplication Context context) {
        super(repository, scheduler, util, context);
    }

    @Override
    protected Single<Result<okhttp3.ResponseBody>> saveSettingsRequest(
            UserLearningSettings userLearningSettings) {
        // A new WriteApiService is created on each save; the settings object is passed to the
        // request unchanged.
        return createService(WriteApiService.class).updateLearningModeSettings(userLearningSettings);
    }
}
