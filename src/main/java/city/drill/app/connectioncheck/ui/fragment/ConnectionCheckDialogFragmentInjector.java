/*
 * Static setter that writes the presenter into the fragment's package-private field, so injection
 * code outside the class can supply it.
 */
package city.drill.app.connectioncheck.ui.fragment;

import city.drill.app.connectivity.check.presentation.ConnectionCheckPresenter;

public final class ConnectionCheckDialogFragmentInjector {
    public static void setPresenter(ConnectionCheckDialogFragment instance, ConnectionCheckPresenter presenter) {
        instance.presenter = presenter;
    }
}
