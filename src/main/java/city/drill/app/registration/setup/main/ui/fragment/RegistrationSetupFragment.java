/*
 * Root fragment of the registration setup screen, configured for the WORDS part. It hands the
 * part's name and value, plus LanguageToLearnSelectionFragment, to the shared base fragment. It
 * injects itself by casting the activity component to its Injector, and createIntent supplies
 * WordsActivity's intent. Its view model is the ReportItem that RegistrationSetupFragmentInjector
 * writes into setupComponent.
 */
package city.drill.app.registration.setup.main.ui.fragment;

import android.content.Intent;

import city.drill.app.part.AppPart;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.general.registration.setup.language.ui.fragment.LanguageToLearnSelectionFragment;
import city.drill.app.general.registration.setup.main.ui.fragment.BaseRegistrationSetupFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.report.item.ReportItem;
import city.drill.app.words.main.ui.activity.WordsActivity;

//--------------------------------------------------------------------------------------------------

public class RegistrationSetupFragment extends BaseRegistrationSetupFragment<ReportItem>
    {
    //----------------------------------------------------------------------------------------------

    ReportItem setupComponent;

    //----------------------------------------------------------------------------------------------

    public interface Injector
        {
        /**
         * RegistrationSetupComponent implements this, which is why the cast in injectComponent
         * succeeds. Any component type that does not implement it would throw ClassCastException
         * there.
         */
        void inject(RegistrationSetupFragment fragment);
        }

    //----------------------------------------------------------------------------------------------

    public RegistrationSetupFragment()
        {
        // Arguments in order are the WORDS part's name, the part itself, the first setup fragment
        // class, and null for the last base parameter.
        super(AppPart.WORDS.getName(), AppPart.WORDS, LanguageToLearnSelectionFragment.class, null);
        }

    //----------------------------------------------------------------------------------------------

    @Override
    protected void injectComponent(ActivityComponent activityComponent)
        {
        ((Injector) activityComponent).inject(this);
        }

    //----------------------------------------------------------------------------------------------
    @Override
    protected String getScreenName()
        {
        // The screen name is the WORDS message stored under SETTINGS_LOGIN_URL, so it follows that
        // message's text.
        return MessageAccessor.getMessage(PromptId.SETTINGS_LOGIN_URL, AppPart.WORDS);
        }

    //----------------------------------------------------------------------------------------------

    @Override
    protected Intent createIntent()
        {
        // requireActivity throws IllegalStateException when the fragment is detached, so this only
        // works while the fragment is attached.
        return WordsActivity.createIntent(requireActivity());
        }

    //----------------------------------------------------------------------------------------------

    @Override
    public ReportItem getViewModel()
        {
        // Null until the injector has written the field.
        return this.setupComponent;
        }

    //----------------------------------------------------------------------------------------------
    }
