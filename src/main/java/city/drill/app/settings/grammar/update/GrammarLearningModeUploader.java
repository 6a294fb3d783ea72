/*
 * Supplies BaseLearningModeSaver with the grammar API call that uploads UserLearningSettings.
 */
package city.drill.app.settings.grammar.update;

import android.content.Context;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.grammar.main.data.api.GrammarApiService;
import city.drill.app.learning.mode.settings.BaseLearningModeSaver;
import city.drill.app.lesson.main.data.api.learning.UserLearningSettings;
import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

public class GrammarLearningModeUploader extends BaseLearningModeSaver {

    public GrammarLearningModeUploader(ApiRegistry app, Moshi settings, KeyedCrypto result, @ForApplication Context context) {
        super(app, settings, result, context);
    }

    @Override
    protected Single<Result<okhttp3.ResponseBody>> saveSettingsRequest(UserLearningSettings settings) {
        // A new GrammarApiService is created on every call. The Single carries retrofit's Result
        // wrapper around the raw response body, so transport errors arrive inside a Result and not
        // as an error signal.
        return createService(GrammarApiService.class).updateLearningModeSettings(settings);
    }
}
