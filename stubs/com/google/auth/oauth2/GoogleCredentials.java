// Stand-in for com.google.auth.oauth2.GoogleCredentials (Google Auth Library, not served here), under its real name.
package com.google.auth.oauth2;

import java.net.URI;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Credentials from a given access token: every request carries it as a bearer token. */
public class GoogleCredentials extends com.google.auth.Credentials {
    private final AccessToken accessToken;
    private final Map<String, List<String>> requestMetadata;

    public GoogleCredentials(AccessToken accessToken) {
        this.accessToken = accessToken;
        // One map for the token's life, as the real credentials cache their metadata.
        this.requestMetadata = Collections.singletonMap("Authorization",
                Collections.singletonList("Bearer " + accessToken.getTokenValue()));
    }

    /** createScoped(Collection): a bearer token carries its own scopes, so the same credentials. */
    public GoogleCredentials createScoped(Collection<String> scopes) {
        return new GoogleCredentials(accessToken);
    }

    @Override
    public Map<String, List<String>> getRequestMetadata(URI uri) {
        return requestMetadata;
    }
}
