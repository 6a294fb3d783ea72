/*
 * Built-in content kinds whose key is the constant's name, e.g. "NATIVE".
 */
package city.drill.app.k0.l.c.b.content;

public enum ContentKind implements ContentType {
    NONE,
    FOREIGN,
    NATIVE,
    QUESTION;

    @Override
    public String getKey() {
        return name();
    }
}
