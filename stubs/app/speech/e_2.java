// Stand-in for app.speech.LockController under the minified name the app's speech module also uses (RecognitionSession extends it; RecognizerController.start takes it).
package app.speech;

/** The same lock binder as {@link LockController}, so a session passes wherever a controller is wanted. */
public class e_2 extends LockController {
    /** setLocked(boolean). */
    public void d(boolean locked) {
        setLocked(locked);
    }
}
