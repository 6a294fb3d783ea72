package city.drill.app.platform.results.data.store;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

/**
 * The profile data loader under the name the words lesson controller gives it: it reads and
 * stores the profile that holds the user's lesson results.
 */
public class LessonResultStore extends ProfileDataLoader {

    public LessonResultStore(ApiRegistry apiRegistry, Moshi gson, KeyedCrypto crypto, @ForApplication Context context) {
        super(apiRegistry, gson, crypto, context);
    }
}
