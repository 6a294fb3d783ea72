/*
 * Mutable wrapper around a single language code string.
 */
package city.drill.app.data.api.model;

public class LanguageCode {
    public String code;
}
