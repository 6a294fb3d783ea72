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
    private final Collection<String> scopes;
    private final Map<String, List<String>> requestMetadata;

    public c(a accessToken) {
        this(accessToken, Collections.emptyList());
    }

    private c(a accessToken, Collection<String> scopes) {
        this.accessToken = accessToken;
        this.scopes = scopes;
        // One map for the token's life, as the real credentials cache their metadata.
        this.requestMetadata = Collections.singletonMap("Authorization",
                Collections.singletonList("Bearer " + accessToken.b()));
    }

    /** createScoped(Collection): the same token, limited to the given scopes. */
    public c g(Collection<String> scopes) {
        return new c(accessToken, scopes);
    }

    @Override
    public Map<String, List<String>> a(URI uri) {
        return requestMetadata;
    }
}
