/*
 * Activity base that hosts one fragment of the class passed to its constructor, tagged
 * "root_fragment", inside the inflated ActivityContentBinding container. getRootFragment finds
 * that fragment by the same tag, and the base getTopFragment falls back to it when the back stack
 * is empty.
 */
package city.drill.app.ui.activity.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import city.drill.app.databinding.ActivityContentBinding;
import city.drill.app.ui.fragment.common.CommonFragment;

public abstract class CommonContentRootActivity extends CommonStyledFragmentActivity {

    final Class<? extends CommonFragment> fragmentClass;
    private ActivityContentBinding binding;

    public CommonContentRootActivity(Class<? extends CommonFragment> fragmentClass) {
        super();
        this.fragmentClass = fragmentClass;
    }

    @Override
    public Fragment getRootFragment() {
        return getSupportFragmentManager().findFragmentByTag("root_fragment");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates into getContainer(), which the base class sets in super.onCreate, so this line
        // must stay after that call.
        binding = ActivityContentBinding.inflate(getLayoutInflater(), getContainer(), true);

        try {
            // When the activity is recreated, the fragment manager has already restored the tagged
            // fragment, so a second copy is not added.
            if (getSupportFragmentManager().findFragmentByTag("root_fragment") == null) {
                FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                // newInstance needs an accessible no-argument constructor. A failure is logged and
                // rethrown as a RuntimeException, which aborts onCreate.
                tx.add(binding.container.getId(), fragmentClass.newInstance(), "root_fragment");
                tx.commit();
            }
        } catch (Exception e) {
            timber.log.Timber.e(e);
            throw new RuntimeException(e);
        }
    }

}
