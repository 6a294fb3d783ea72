/*
 * The two kinds of content: a phrase or a program.
 */
package city.drill.app.data.api.model;

public enum ContentKind {
    PHRASE,
    PROGRAM
}
