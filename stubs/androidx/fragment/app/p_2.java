// Stand-in for androidx.fragment.app.FragmentTransaction under the minified name the app uses (and subclasses).
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of fragment operations applied together, optionally kept on the back stack so a pop
 * reverses them. Minified: d add(containerId, fragment, tag), g add(fragment, tag), i addToBackStack,
 * j attach, o detach, r hide, x show, k commit, l commitAllowingStateLoss, m commitNow,
 * n commitNowAllowingStateLoss.
 */
public class p_2 implements FragmentManager.BackStackEntry {

    static final int OP_ADD = 1;
    static final int OP_REMOVE = 2;
    static final int OP_HIDE = 3;
    static final int OP_SHOW = 4;
    static final int OP_DETACH = 5;
    static final int OP_ATTACH = 6;

    static final class Op {
        final int cmd;
        final Fragment fragment;

        Op(int cmd, Fragment fragment) {
            this.cmd = cmd;
            this.fragment = fragment;
        }
    }

    final FragmentManager manager;

    final List<Op> ops = new ArrayList<>();

    boolean addToBackStack;

    String name;

    int index = -1;

    boolean committed;

    /** For subclasses that wrap another transaction. */
    public p_2() {
        this(null);
    }

    p_2(FragmentManager manager) {
        this.manager = manager;
    }

    public p_2 d(int containerViewId, Fragment fragment, String tag) {
        return add(containerViewId, fragment, tag);
    }

    public p_2 g(Fragment fragment, String tag) {
        return add(0, fragment, tag);
    }

    p_2 add(int containerViewId, Fragment fragment, String tag) {
        if (fragment.tag != null && tag != null && !tag.equals(fragment.tag)) {
            throw new IllegalStateException("Can't change tag of fragment " + fragment);
        }
        if (tag != null) {
            fragment.tag = tag;
        }
        if (containerViewId != 0) {
            if (fragment.containerId != 0 && fragment.containerId != containerViewId) {
                throw new IllegalStateException("Can't change container ID of fragment " + fragment);
            }
            fragment.containerId = containerViewId;
        }
        ops.add(new Op(OP_ADD, fragment));
        return this;
    }

    public p_2 remove(Fragment fragment) {
        ops.add(new Op(OP_REMOVE, fragment));
        return this;
    }

    /** Minified hide(Fragment). */
    public p_2 r(Fragment fragment) {
        ops.add(new Op(OP_HIDE, fragment));
        return this;
    }

    /** Minified show(Fragment). */
    public p_2 x(Fragment fragment) {
        ops.add(new Op(OP_SHOW, fragment));
        return this;
    }

    /** Minified detach(Fragment). */
    public p_2 o(Fragment fragment) {
        ops.add(new Op(OP_DETACH, fragment));
        return this;
    }

    /** Minified attach(Fragment). */
    public p_2 j(Fragment fragment) {
        ops.add(new Op(OP_ATTACH, fragment));
        return this;
    }

    /** Minified addToBackStack(String). */
    public p_2 i(String name) {
        addToBackStack = true;
        this.name = name;
        return this;
    }

    /** Minified commit(): schedules the operations; returns the back-stack id or -1. */
    public int k() {
        return commitInternal();
    }

    /** Minified commitAllowingStateLoss(). */
    public int l() {
        return commitInternal();
    }

    /** Minified commitNow(). */
    public void m() {
        commitInternal();
        manager.b0();
    }

    /** Minified commitNowAllowingStateLoss(). */
    public void n() {
        m();
    }

    int commitInternal() {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        if (manager == null) {
            throw new IllegalStateException("Transaction has no fragment manager");
        }
        committed = true;
        return manager.enqueue(this);
    }

    /** Back-stack entry name (getName). */
    @Override
    public String b() {
        return name;
    }

    /** Back-stack entry id (getId). */
    @Override
    public int e() {
        return index;
    }
}
