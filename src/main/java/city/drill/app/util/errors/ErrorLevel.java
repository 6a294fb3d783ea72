/*
 * Error severities; VERBOSE and NORMAL show a snackbar, CRITICAL a dialog.
 */
package city.drill.app.util.errors;

public enum ErrorLevel {
  VERBOSE, NORMAL, CRITICAL
}
