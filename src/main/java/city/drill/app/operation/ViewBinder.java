/*
 * Contract for a view model that supplies a message text and handles retry clicks.
 */
package city.drill.app.operation;

import android.view.View;

import city.drill.app.binding.CharSequenceObservable;

public interface ViewBinder {
    CharSequenceObservable getMessageText();

    void onRetryClicked(View view);
}
