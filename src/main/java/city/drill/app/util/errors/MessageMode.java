/*
 * Display modes for ErrorHandler messages; NORMAL shows a snackbar.
 */
package city.drill.app.util.errors;

public enum MessageMode {
  NORMAL
}
