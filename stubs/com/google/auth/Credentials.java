// Stand-in for com.google.auth.Credentials (Google Auth Library, not served here), under its real name.
package com.google.auth;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Map;

public abstract class Credentials {
    /** getRequestMetadata(URI): the headers to send with a request to that URI. */
    public abstract Map<String, List<String>> getRequestMetadata(URI uri) throws IOException;
}
