/*
 * A StickyMessage that carries an authorization token and a language string, both set once in the
 * constructor and exposed as public final fields that toString prints quoted.
 */
package city.drill.app.auth.event;

import city.drill.app.bus.StickyMessage;

public class LoginCompletedEvent extends StickyMessage {
    public final String authorizationToken;
    public final String language;

    public LoginCompletedEvent(String authorizationToken, String language) {
        this.authorizationToken = authorizationToken;
        this.language = language;
    }

    @Override
    public String toString() {
        return "LoginCompletedEvent{" +
               "authorizationToken='" + authorizationToken + '\'' +
               ", language='" + language + '\'' +
               '}';
    }
}
