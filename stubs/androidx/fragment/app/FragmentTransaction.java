// Stand-in for androidx.fragment.app.FragmentTransaction (fragment is an AAR; the app subclasses it).
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of fragment operations applied together, optionally kept on the back stack so a pop
 * reverses them.
 */
public class FragmentTransaction implements FragmentManager.BackStackEntry {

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
    public FragmentTransaction() {
        this(null);
    }

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return add(0, fragment, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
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

    public FragmentTransaction remove(Fragment fragment) {
        ops.add(new Op(OP_REMOVE, fragment));
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        ops.add(new Op(OP_HIDE, fragment));
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        ops.add(new Op(OP_SHOW, fragment));
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        ops.add(new Op(OP_DETACH, fragment));
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        ops.add(new Op(OP_ATTACH, fragment));
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        addToBackStack = true;
        this.name = name;
        return this;
    }

    /** Schedules the operations; returns the back-stack id or -1. */
    public int commit() {
        return commitInternal();
    }

    /**
     * Does the same as commit in this stub. In androidx, commit throws once the manager's state is
     * saved, and this method lets the commit go through.
     */
    public int commitAllowingStateLoss() {
        return commitInternal();
    }

    /**
     * Unlike androidx, this stub keeps an addToBackStack request and runs every pending
     * transaction. androidx throws for a back-stack transaction here and runs only this one.
     */
    public void commitNow() {
        commitInternal();
        manager.executePendingTransactions();
    }

    public void commitNowAllowingStateLoss() {
        commitNow();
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

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getId() {
        return index;
    }
}
