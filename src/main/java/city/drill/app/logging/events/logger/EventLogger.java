package city.drill.app.logging.events.logger;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.auth.ui.viewmodel.AuthorizationTokenViewModel;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

/**
 * The authorization token view model under the name the words lesson controller gives it: it
 * fetches the token under which the lesson's events are logged to the server.
 */
public class EventLogger extends AuthorizationTokenViewModel {

    public EventLogger(ApiRegistry apiRegistry, Moshi gson, KeyedCrypto crypto, @ForApplication Context context) {
        super(apiRegistry, gson, crypto, context);
    }
}
