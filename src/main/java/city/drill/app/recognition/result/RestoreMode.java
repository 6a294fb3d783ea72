/*
 * Lists three restore choices: basket, sequential and restore.
 */
package city.drill.app.recognition.result;

public enum RestoreMode {
    BASKET,
    SEQUENTIAL,
    RESTORE
}
