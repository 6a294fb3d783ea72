package city.drill.app.platform.audio.playback.player;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.feature.wordinfo.base.viewmodel.AdvancedTranslationViewModel;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

/**
 * The words lesson's translation loader (the {@link AdvancedTranslationViewModel}, whose results the
 * lesson plays and shows) under the name the words lesson controller gives it.
 */
public class AudioPlayer extends AdvancedTranslationViewModel {

    public AudioPlayer(ApiRegistry apiRegistry, Moshi gson, KeyedCrypto crypto, @ForApplication Context context) {
        super(apiRegistry, gson, crypto, context);
    }
}
