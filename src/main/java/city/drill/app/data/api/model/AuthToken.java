/*
 * Mutable holder for a single token string.
 */
package city.drill.app.data.api.model;

public class AuthToken {
    @SuppressWarnings("WeakerAccess")
    public String token;
}
