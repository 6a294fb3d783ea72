/*
 * Hosts a WebFragment inside a styled fragment activity and builds the intent that starts it.
 * getCallingIntent stores the URL, the authentication flag and an optional exit intent as extras
 * under the same keys that WebFragment.handleIntent reads, so the two sets of key strings must
 * match. createComponent builds the activity-scoped WebComponent, which the fragment uses to
 * attach itself. An intent delivered to a running instance is passed on to the fragment found by
 * its view id.
 */
package city.drill.app.general.web.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import city.drill.app.ApplicationComponent;
import city.drill.app.ViewIds;
import city.drill.app.databinding.WebActivityBinding;
import city.drill.app.general.web.ui.fragment.WebFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.ui.activity.common.CommonStyledFragmentActivity;

public class WebActivity extends CommonStyledFragmentActivity {
    /**
     * exitActivityIntent may be null; the fragment then starts nothing on exit.
     */
    public static Intent getCallingIntent(String url, boolean authenticationRequired, Intent exitActivityIntent, Context context) {
        timber.log.Timber.d("getCallingIntent() called with: url = %s; authenticationRequired = %s; exitActivityIntent = %s; context = %s", url, authenticationRequired, exitActivityIntent, context);
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("AUTHENTICATION_REQUIRED", authenticationRequired);
        intent.putExtra("EXIT_ACTIVITY", exitActivityIntent);
        return intent;
    }

    @Override
    public Fragment getRootFragment() {
        return getWebFragment();
    }

    @Override
    protected ActivityComponent createComponent(ApplicationComponent applicationComponent) {
        WebComponent.WebComponentBuilder webComponentBuilder = applicationComponent.getWebActivityComponent();
        webComponentBuilder.setModule(new WebActivityModule(this));
        return webComponentBuilder
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated layout holds the fragment at web_fragment, so getWebFragment only finds it
        // after this call.
        WebActivityBinding.inflate(getLayoutInflater(), getContainer(), true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets an already running activity show new extras without being recreated.
        getWebFragment().handleIntent(intent);
    }

    public WebFragment getWebFragment() {
        // The cast assumes the view with that id hosts a WebFragment.
        return (WebFragment) getSupportFragmentManager().findFragmentById(ViewIds.web_fragment);
    }
}
