/*
 * Fragment-manager helpers for popping the whole back stack and for finding a fragment by tag or
 * creating and adding it reflectively. getOrAddFragment uses the class name as the tag, adds to
 * the activity content view and swallows errors. showFragmentInContainer adds to a given
 * container, runs a configuring callback first and shows an existing fragment again if it is
 * hidden.
 */
package city.drill.app.ui.fragment.common.utils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import city.drill.app.platform.threading.ThreadChecker;
import city.drill.app.ui.fragment.common.CommonFragment;

import timber.log.Timber;

public class FragmentUtils {

    public static void popRootBackStack(FragmentManager fm) {
        if (fm.getBackStackEntryCount() == 0) {
            return;
        }

        // Popping the first entry inclusively removes every entry, and executePendingTransactions
        // makes the pop finish before the method returns; an empty stack is left alone.
        fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.executePendingTransactions();
    }

    public static <T extends CommonFragment> T getOrAddFragment(Class<T> cls, FragmentManager fm) {
        return getOrAddFragmentByTag(cls, fm, cls.getName());
    }
    public static <T extends CommonFragment> T getOrAddFragmentByTag(Class<T> cls,
                                                                    FragmentManager fm,
                                                                    String tag) {


        ThreadChecker.check();
        CommonFragment df = null;
        try {
            df = (CommonFragment) fm.findFragmentByTag(tag);
            if (df == null) {
                df = cls.newInstance();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(android.R.id.content, df, tag);
                // commit is asynchronous, so the fragment is attached only later.
                ft.commit();
            }
        } catch (Exception e) {
            // Any failure, including a failed cast or instantiation, is only logged, and the
            // method returns whatever df holds, which may be null.
            Timber.e(e, null);
        }
        return (T) df;
    }

    public static <T extends CommonFragment> T showFragmentInContainer(int id,
                                                                       Class<T> cls,
                                                                       FragmentManager fm,
                                                                       String tag,
                                                                       hu.akarnokd.rxjava2.functions.PlainConsumer<T> callback) {
        ThreadChecker.check();
        boolean addedByTag;
        CommonFragment df = (CommonFragment) fm.findFragmentByTag(tag);
        if (df != null) {
            addedByTag = true;
        } else {
            addedByTag = false;
            try {
                T val = cls.newInstance();
                df = val;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        if (callback != null) {
            ((hu.akarnokd.rxjava2.functions.PlainConsumer) callback).accept(df);
        }

        if (!addedByTag) {
            FragmentTransaction ft = fm.beginTransaction();
            // Only a new fragment goes into container id; a reused fragment stays where it was
            // first added.
            ft.add(id, df, tag);
            ft.commit();
        } else {
            if (!df.isVisible()) {
                fm.beginTransaction().show(df).commit();
            }
        }
        return (T) df;
    }
}
