// Stand-in for com.google.auth.oauth2.GoogleCredentials (Google Auth Library), under the minified name the app uses.
package f.e.c.b;

import java.net.URI;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Credentials from a given access token: every request carries it as a bearer token. */
public class c extends f.e.c.a {
    private final a accessToken;
    private final Map<String, List<String>> requestMetadata;

    public c(a accessToken) {
        this.accessToken = accessToken;
        // One map for the token's life, as the real credentials cache their metadata.
        this.requestMetadata = Collections.singletonMap("Authorization",
                Collections.singletonList("Bearer " + accessToken.b()));
    }

    /** createScoped(Collection): a bearer token carries its own scopes, so the same credentials. */
    public c g(Collection<String> scopes) {
        return new c(accessToken);
    }

    @Override
    public Map<String, List<String>> a(URI uri) {
        return requestMetadata;
    }
}
