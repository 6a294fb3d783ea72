/*
 * Start and stop callbacks; NO_OP implements both as empty methods.
 */
package city.drill.app.speech.listener;

public interface StateListener {
    StateListener NO_OP = new StateListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }
    };

    void onStart();

    void onStop();
}
