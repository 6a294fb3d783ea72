// Stand-in for androidx.appcompat.app.AppCompatActivity: a FragmentActivity (the framework supplies the action bar and theming).
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

/** Base of the app's activities; the fragment host work is in FragmentActivity. */
public class AppCompatActivity extends FragmentActivity {

    public AppCompatActivity() {
    }
}
