package city.drill.app.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents that open an e-mail app with a prepared message.
 */
public final class EmailIntents {

    private EmailIntents() {
    }

    /** An e-mail with the given body and subject (either may be null) and no recipient yet. */
    public static Intent createEmailIntent(String body, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        return intent;
    }
}
