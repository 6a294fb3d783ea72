/*
 * Mutable pair of a language and a token string.
 */
package city.drill.app.data.api.model;

public class LanguageToken {
    public String language;
    public String token;
}
