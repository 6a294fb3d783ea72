/*
 * A Translation subtype with no extra fields; its toString prints this class's name.
 */
package city.drill.app.data.api.model;

public class LocalizedTranslation extends Translation {
}
