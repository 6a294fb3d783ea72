/*
 * Static setters that write injected dependencies straight into InvitationFragment's
 * package-private fields. This works only because both classes share a package. playbackHelper has
 * no setter because the fragment builds it itself.
 */
package city.drill.app.lesson.invitation.ui.fragment;

import city.drill.app.retained.task.RetainedPresenter;
import city.drill.app.util.errors.ErrorPolicy;
import city.drill.app.util.player.PlayerType;

import com.f2prateek.rx.preferences.Preference;

public final class InvitationFragmentInjector {

	public static void setErrorPolicy(InvitationFragment object, ErrorPolicy errorPolicy) {
		object.errorPolicy = errorPolicy;
	}

	public static void setViewModel(InvitationFragment object, RetainedPresenter viewModel) {
		object.viewModel = viewModel;
	}

	public static void setCacheProvider(InvitationFragment object, Preference<PlayerType> cacheProvider) {
		object.cacheProvider = cacheProvider;
	}

}
