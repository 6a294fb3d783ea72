// Stand-in for com.google.auth.Credentials (Google Auth Library, not served here), under the minified name the app uses.
package f.e.c;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Map;

public abstract class a {
    /** getRequestMetadata(URI): the headers to send with a request to that URI. */
    public abstract Map<String, List<String>> a(URI uri) throws IOException;
}
