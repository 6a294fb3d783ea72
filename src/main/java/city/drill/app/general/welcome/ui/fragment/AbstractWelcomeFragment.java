/*
 * Base fragment for a welcome screen. When created, it pushes its app part onto ActivePartStack,
 * inflates the welcome layout and hands the view model to the binding. Each value from the view
 * model's welcome status stream triggers a fresh check of the access token preference, and the
 * result goes to the subclass through onAccessTokenChanged. viewModel and accessTokenSource are
 * package-private so WelcomeFragmentSetters can assign them from outside the class.
 */
package city.drill.app.general.welcome.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import city.drill.app.part.ActivePartStack;
import city.drill.app.part.AppPart;
import city.drill.app.welcome.WelcomeStatusSource;
import city.drill.app.databinding.FragmentWelcomeBinding;
import city.drill.app.di.qualifiers.AccessToken;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.ui.fragment.common.CommonFragmentWithViewModel;

import com.f2prateek.rx.preferences.Preference;

public abstract class AbstractWelcomeFragment extends CommonFragmentWithViewModel<WelcomeStatusSource> {


    FragmentWelcomeBinding binding;
    WelcomeStatusSource viewModel;
    @AccessToken
    Preference<String> accessTokenSource;

    /**
     * The app part pushed onto ActivePartStack in onCreate, fixed by the subclass constructor.
     */
    AppPart appMode;

    public AbstractWelcomeFragment(AppPart appMode) {
        this.appMode = appMode;
    }


    /**
     * The component must implement WelcomeFragmentInjector, otherwise this cast throws
     * ClassCastException.
     */
    @Override
    protected void inject(ActivityComponent component) {
        ((WelcomeFragmentInjector) component).inject(this);
    }

    @Override
    public WelcomeStatusSource getViewModel() {
        return viewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentWelcomeBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on every creation, including re-creation after a configuration change, so the
        // part is pushed again each time.
        ActivePartStack.push(appMode);
    }

    /**
     * True when any value is stored under the preference; the stored text itself is not inspected.
     */
    public boolean hasAccessToken() {
        return accessTokenSource.isSet();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViewModel(view, savedInstanceState);
    }

    private void setupViewModel(View view, Bundle savedInstanceState) {
        binding.setViewModel(this.viewModel);
        // The emitted status is ignored; each emission only re-reads the token preference and
        // reports the result.
        bindSingle(viewModel.getWelcomeStatus(), status -> {
            onAccessTokenChanged(hasAccessToken());
        });
    }

    public abstract void onAccessTokenChanged(boolean hasAccessToken);

    public interface WelcomeFragmentInjector {

        void inject(AbstractWelcomeFragment fragment);
    }
}
