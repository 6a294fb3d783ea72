package city.drill.app.util;

import android.content.Context;

/**
 * The app-wide file crypto as the loaders and senders name it: their constructors take it as
 * "errorHandler" and hand it on to the view-model bases, which hold it as a {@link KeyedCrypto}.
 */
public class ErrorHandler extends KeyedCrypto {

    public ErrorHandler(Context context, String key) {
        super(context, key);
    }
}
