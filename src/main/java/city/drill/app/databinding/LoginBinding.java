/*
 * Binds the login screen's views to a LoginViewModel through data binding. Observable changes and
 * setModel set bits in mDirtyFlags under a lock and request a rebind. executeBindings then takes
 * and clears those bits, reads the model's loading state, keep-logged-in flag, logged-in flag and
 * presenter inputs, registers listeners on each observable it read, and writes the results to the
 * views. Each derived choice is recorded as an extra high bit in a local copy of the flags, so
 * later steps know which branch an earlier step took. The inherited toolbar binding is
 * invalidated, checked and executed together with this one.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.actions.PromptId;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.binding.NullableStrings;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.StringObservable;
import city.drill.app.auth.ui.viewmodel.LoginPresenter;
import city.drill.app.auth.ui.viewmodel.LoginViewModel;
import city.drill.app.ui.widget.misc.BetterViewAnimator;

import com.google.android.material.textfield.TextInputLayout;

public class LoginBinding extends FragmentLoginBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Describes the one included layout: slot 0, the root, contains view_loading, and the
        // binding for that layout is stored in slot 11 of the 14-slot bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, new String[]{"view_loading"}, new int[]{11}, new int[]{LayoutIds.view_loading});
        // Views that carry plain ids but no binding expressions still get slots, data_entry at 12
        // and logout at 13, so the superclass receives them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.data_entry, 12);
        sViewsWithIds.put(ViewIds.logout, 13);
    }
    /**
     * These are the views found by binding tag in slots 1 to 10; executeBindings is the only place
     * they are written.
     */
    private final TextView mboundView1;
    private final Button mboundView10;
    private final TextInputLayout mboundView2;
    private final EditText mboundView3;
    private final TextInputLayout mboundView4;
    private final EditText mboundView5;
    private final Button mboundView6;
    private final TextView mboundView7;
    private final TextView mboundView8;
    private final Button mboundView9;
    /**
     * Click listeners are created once, on the first bind with a model, and reused afterwards;
     * later rebinds only swap the model they point at.
     */
    private KeepLoginClickListener mModelKeepLoginAndroidViewViewOnClickListener;
    private LoginClickListener mModelLoginAndroidViewViewOnClickListener;
    private LogoutClickListener mModelLogoutAndroidViewViewOnClickListener;
    /**
     * Pending-change bits: 0x1 toolbar, 0x2 password input, 0x4 loading state, 0x8 logged-in flag,
     * 0x10 email input, 0x20 keep-logged-in flag, 0x40 model replaced, 0x80 full invalidate. Bits
     * from 0x100 upward are set only in executeBindings' local copy, to record which branch a
     * derived value took. The field starts at -1, but the constructor's invalidateAll replaces
     * that with 0x80 before any bind runs.
     */
    private long mDirtyFlags = -1L;

    /**
     * Maps the inflated root into a 14-slot array using the include table and the id table, then
     * hands the array to the private constructor.
     */
    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * Casts the slots to the superclass views: slot 0 is the animator root, slots 12 and 13 are
     * the data entry and logout layouts, and slot 11 is the included loading binding. The 6 is the
     * number of observable local fields, ids 0 to 5 in onFieldChange.
     */
    private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
            , (BetterViewAnimator) bindings[0]
            , (LinearLayout) bindings[12]
            , (ProgressBinding3) bindings[11]
            , (LinearLayout) bindings[13]
            );
        // The binding tags were only needed to find these views, so clearing them leaves each
        // view's tag free.
        this.contentAnimator.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (Button) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (TextInputLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (EditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextInputLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (EditText) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (Button) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (Button) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding on the root so that DataBindingUtil can find it from the view later.
        setRootTag(root);
        // Schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning here, instead of OR-ing, drops any pending bits. That is safe because
                // every mask tested on the snapshot in executeBindings includes 0x80.
                mDirtyFlags = 0x80L;
        }
        // The toolbar binding keeps its own flags, so it is invalidated separately.
        toolbar.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has any bit set or the toolbar binding still has work;
     * the lock covers only the read of mDirtyFlags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Called when a registered observable changes; localFieldId is the id that was passed to
     * updateRegistration. Returning true records the change and makes the framework schedule a
     * rebind, while an unknown id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((ProgressBinding3) object, fieldId);
            case 1 :
                return onChangeLoginForm((StringObservable) object, fieldId);
            case 2 :
                return onChangeLoginStatus((BooleanObservable) object, fieldId);
            case 3 :
                return onChangeRemember((BooleanObservable) object, fieldId);
            case 4 :
                return onChangeRegisterForm((StringObservable) object, fieldId);
            case 5 :
                return onChangeAccountStatus((BooleanObservable) object, fieldId);
        }
        return false;
    }
    /**
     * Each of these handlers reacts only when fieldId equals BindingIds.ALL and then sets its own
     * bit; any other property id is ignored.
     */
    private boolean onChangeToolbar(ProgressBinding3 Toolbar, int fieldId) {
        if (fieldId == BindingIds.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeLoginForm(StringObservable LoginForm, int fieldId) {
        if (fieldId == BindingIds.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeLoginStatus(BooleanObservable LoginStatus, int fieldId) {
        if (fieldId == BindingIds.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeRemember(BooleanObservable Remember, int fieldId) {
        if (fieldId == BindingIds.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeRegisterForm(StringObservable RegisterForm, int fieldId) {
        if (fieldId == BindingIds.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeAccountStatus(BooleanObservable AccountStatus, int fieldId) {
        if (fieldId == BindingIds.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public void setModel(LoginViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags under the lock means a change that arrives during binding
        // sets a fresh bit and triggers another pass, instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        LoginViewModel model = mModel;
        ObservableValue modelLoadingState;
        Boolean modelLoadingStateValue;
        boolean modelLoadingStateGet;
        int modelNotNull;
        KeepLoginClickListener modelKeepLoginAndroidViewViewOnClickListener;
        LoginClickListener modelLoginAndroidViewViewOnClickListener;
        LogoutClickListener modelLogoutAndroidViewViewOnClickListener;
        LoginPresenter modelLoginPresenter;
        StringObservable modelLoginFormPasswordInput;
        StringObservable modelRegisterFormEmailInput;
        boolean notLoading;
        // 0xfe covers every source bit except the toolbar's. A toolbar-only change therefore skips
        // all model reads and leaves every local null or false.
        if ((0xfeL & dirtyFlags) != 0L) {
            // 0xe4 stands for a full invalidate, a new model, a keep-logged-in change or a
            // loading-state change.
            long loadingFlags = dirtyFlags & 0xe4L;
            if (loadingFlags != 0L) {
                if (model != null) {
                    modelLoadingState = model.getLoadingState();
                } else {
                    modelLoadingState = null;
                }
                // Registers a listener on the loading observable as local field 2, replacing any
                // earlier one; passing null simply drops the listener.
                updateRegistration(2, modelLoadingState);
                if (modelLoadingState != null) {
                    modelLoadingStateValue = (Boolean) modelLoadingState.getValue();
                } else {
                    modelLoadingStateValue = null;
                }
                // A null model, observable or value unboxes to false, so the screen counts as not
                // loading.
                modelLoadingStateGet = ViewDataBinding.safeUnbox(modelLoadingStateValue);
                notLoading = !modelLoadingStateGet;
                if (loadingFlags != 0L) {
                    // Records the loading outcome: 0x8000 and 0x80000 when not loading, 0x4000 and
                    // 0x40000 when loading. The not-loading bits later allow keepLoggedIn to be
                    // read.
                    if (notLoading) {
                        dirtyFlags = dirtyFlags | 0x8000L | 0x80000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x4000L | 0x40000L;
                    }
                }
            } else {
                modelLoadingState = null;
                modelLoadingStateValue = null;
                modelLoadingStateGet = false;
                notLoading = false;
            }
            // 0xec adds the logged-in bit to the 0xe4 set; these bits drive the choice of
            // displayed page.
            long modelFlags = dirtyFlags & 0xecL;
            if (modelFlags != 0L) {
                if (model != null) {
                    modelNotNull = 1;
                } else {
                    modelNotNull = 0;
                }
                if (modelFlags != 0L) {
                    // 0x800 (2048) marks a non-null model and 0x400 (1024) a null one; 0x800 also
                    // allows the keepLoggedIn read.
                    dirtyFlags |= modelNotNull != 0 ? 2048L : 1024L;
                }
            } else {
                modelNotNull = 0;
            }
            // Listeners are rebuilt only for a new model or a full invalidate. With a null model
            // all three stay null and the buttons lose their click handlers.
            if ((dirtyFlags & 0xc0L) != 0L && model != null) {
                KeepLoginClickListener keepLoginListener = mModelKeepLoginAndroidViewViewOnClickListener;
                if (keepLoginListener == null) {
                    keepLoginListener = new KeepLoginClickListener();
                    mModelKeepLoginAndroidViewViewOnClickListener = keepLoginListener;
                }
                // setValue points the cached listener at the model and returns it, or returns null
                // when the model is null.
                modelKeepLoginAndroidViewViewOnClickListener = keepLoginListener.setValue(model);
                LoginClickListener loginListener = mModelLoginAndroidViewViewOnClickListener;
                if (loginListener == null) {
                    loginListener = new LoginClickListener();
                    mModelLoginAndroidViewViewOnClickListener = loginListener;
                }
                modelLoginAndroidViewViewOnClickListener = loginListener.setValue(model);
                LogoutClickListener logoutListener = mModelLogoutAndroidViewViewOnClickListener;
                if (logoutListener == null) {
                    logoutListener = new LogoutClickListener();
                    mModelLogoutAndroidViewViewOnClickListener = logoutListener;
                }
                modelLogoutAndroidViewViewOnClickListener = logoutListener.setValue(model);
            } else {
                modelKeepLoginAndroidViewViewOnClickListener = null;
                modelLoginAndroidViewViewOnClickListener = null;
                modelLogoutAndroidViewViewOnClickListener = null;
            }
            // 0xd2 covers both text inputs and their sources; the presenter is read once and
            // shared by both.
            if ((dirtyFlags & 0xd2L) != 0L) {
                if (model != null) {
                    modelLoginPresenter = model.loginPresenter;
                } else {
                    modelLoginPresenter = null;
                }
                if ((dirtyFlags & 0xc2L) != 0L) {
                    if (modelLoginPresenter != null) {
                        modelLoginFormPasswordInput = modelLoginPresenter.passwordInput;
                    } else {
                        modelLoginFormPasswordInput = null;
                    }
                    // Field 1 watches the password observable, so an edit to it sets 0x2 and
                    // refreshes mboundView3.
                    updateRegistration(1, modelLoginFormPasswordInput);
                } else {
                    modelLoginFormPasswordInput = null;
                }
                if ((dirtyFlags & 0xd0L) != 0L) {
                    if (modelLoginPresenter != null) {
                        modelRegisterFormEmailInput = modelLoginPresenter.emailInput;
                    } else {
                        modelRegisterFormEmailInput = null;
                    }
                    updateRegistration(4, modelRegisterFormEmailInput);
                } else {
                    modelRegisterFormEmailInput = null;
                }
            } else {
                modelLoginFormPasswordInput = null;
                modelRegisterFormEmailInput = null;
                modelLoginPresenter = null;
            }
        } else {
            modelKeepLoginAndroidViewViewOnClickListener = null;
            modelLoginAndroidViewViewOnClickListener = null;
            notLoading = false;
            modelLoadingState = null;
            modelLoginFormPasswordInput = null;
            modelRegisterFormEmailInput = null;
            modelLoginPresenter = null;
            modelLogoutAndroidViewViewOnClickListener = null;
            modelLoadingStateValue = null;
            modelLoadingStateGet = false;
            modelNotNull = 0;
        }
        ObservableValue modelKeepLoggedIn;
        Boolean modelKeepLoggedInValue;
        boolean modelKeepLoggedInGet;
        boolean notKeepLoggedIn;
        // 0x88800 means keepLoggedIn is read when the screen is not loading or the model is
        // non-null; otherwise it stays false.
        if ((dirtyFlags & 0x88800L) != 0L) {
            if (model != null) {
                modelKeepLoggedIn = model.keepLoggedIn;
            } else {
                modelKeepLoggedIn = null;
            }
            updateRegistration(5, modelKeepLoggedIn);
            if (modelKeepLoggedIn != null) {
                modelKeepLoggedInValue = (Boolean) modelKeepLoggedIn.getValue();
            } else {
                modelKeepLoggedInValue = null;
            }
            modelKeepLoggedInGet = ViewDataBinding.safeUnbox(modelKeepLoggedInValue);
            if ((dirtyFlags & 0x10000L) != 0L) {
                if (modelKeepLoggedInGet) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
            // notKeepLoggedIn is computed only when not loading, because the login button uses it
            // only in that case.
            if ((dirtyFlags & 0x80000L) != 0L) {
                notKeepLoggedIn = !modelKeepLoggedInGet;
            } else {
                notKeepLoggedIn = false;
            }
        } else {
            modelKeepLoggedIn = null;
            modelKeepLoggedInValue = null;
            modelKeepLoggedInGet = false;
            notKeepLoggedIn = false;
        }
        // keepLoggedInWithModel is true only for a non-null model with keepLoggedIn set. Then
        // 0x2000 allows the logged-in flag to be read, and 0x1000 skips that read.
        long keepLoggedInFlags = dirtyFlags & 0xecL;
        boolean keepLoggedInWithModel;
        if (keepLoggedInFlags != 0L) {
            if (modelNotNull != 0) {
                keepLoggedInWithModel = modelKeepLoggedInGet;
            } else {
                keepLoggedInWithModel = false;
            }
            if (keepLoggedInFlags != 0L) {
                if (keepLoggedInWithModel) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
        } else {
            keepLoggedInWithModel = false;
        }
        boolean loginEnabled;
        boolean logoutEnabled;
        if ((dirtyFlags & 0xe4L) != 0L) {
            loginEnabled = !notLoading ? false : notKeepLoggedIn;
            logoutEnabled = notLoading ? modelKeepLoggedInGet : false;
        } else {
            loginEnabled = false;
            logoutEnabled = false;
        }
        ObservableValue modelLoginPresenterLoggedIn;
        Boolean modelLoginPresenterLoggedInValue;
        boolean modelLoginPresenterLoggedInGet;
        // Reads the presenter again because the earlier read ran only under 0xd2, and a
        // keep-logged-in change alone does not match that mask. Field 3 watches loggedIn.
        if ((dirtyFlags & 0x2000L) != 0L) {
            if (model != null) {
                modelLoginPresenter = model.loginPresenter;
            }
            if (modelLoginPresenter != null) {
                modelLoginPresenterLoggedIn = modelLoginPresenter.loggedIn;
            } else {
                modelLoginPresenterLoggedIn = null;
            }
            updateRegistration(3, modelLoginPresenterLoggedIn);
            if (modelLoginPresenterLoggedIn != null) {
                modelLoginPresenterLoggedInValue = (Boolean) modelLoginPresenterLoggedIn.getValue();
            } else {
                modelLoginPresenterLoggedInValue = null;
            }
            modelLoginPresenterLoggedInGet = ViewDataBinding.safeUnbox(modelLoginPresenterLoggedInValue);
        } else {
            modelLoginPresenterLoggedIn = null;
            modelLoginPresenterLoggedInValue = null;
            modelLoginPresenterLoggedInGet = false;
        }
        // The logged-in flag counts only when keepLoggedInWithModel holds; 0x200 marks it true and
        // 0x100 marks it false.
        long loggedInFlags = dirtyFlags & 0xecL;
        if (loggedInFlags != 0L) {
            if (!keepLoggedInWithModel) {
                modelLoginPresenterLoggedInGet = false;
            }
            if (loggedInFlags != 0L) {
                if (modelLoginPresenterLoggedInGet) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
        } else {
            modelLoginPresenterLoggedInGet = false;
        }
        // The loading state is read again only when the presenter does not count as logged in,
        // because a logged-in result already forces the busy state.
        if ((dirtyFlags & 0x100L) != 0L) {
            if (model != null) {
                modelLoadingState = model.getLoadingState();
            }
            updateRegistration(2, modelLoadingState);
            // If the observable is still null, the value read earlier is reused; if both are null
            // the result is false.
            modelLoadingStateGet = ViewDataBinding.safeUnbox(modelLoadingState != null ? (Boolean) modelLoadingState.getValue() : modelLoadingStateValue);
        }
        // Busy means either counted as logged in or loading. 0x20000 marks busy and 0x10000 not
        // busy, and only the not-busy case goes on to choose an entry page.
        long busyFlags = dirtyFlags & 0xecL;
        if (busyFlags != 0L) {
            if (modelLoginPresenterLoggedInGet) {
                modelLoadingStateGet = true;
            }
            if (busyFlags != 0L) {
                if (modelLoadingStateGet) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
        } else {
            modelLoadingStateGet = false;
        }
        // When not busy, keepLoggedIn is read again so that the entry page can depend on it;
        // 0x200000 marks it set.
        long keepStateFlags = dirtyFlags & 0x10000L;
        if (keepStateFlags != 0L) {
            if (model != null) {
                modelKeepLoggedIn = model.keepLoggedIn;
            }
            updateRegistration(5, modelKeepLoggedIn);
            modelKeepLoggedInGet = ViewDataBinding.safeUnbox(modelKeepLoggedIn != null ? (Boolean) modelKeepLoggedIn.getValue() : modelKeepLoggedInValue);
            if (keepStateFlags != 0L) {
                if (modelKeepLoggedInGet) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
        }
        boolean notLoggedIn;
        // notLoggedIn is read only when keepLoggedIn is set; otherwise it stays false.
        if ((dirtyFlags & 0x200000L) != 0L) {
            if (model != null) {
                modelLoginPresenter = model.loginPresenter;
            }
            if (modelLoginPresenter != null) {
                modelLoginPresenterLoggedIn = modelLoginPresenter.loggedIn;
            }
            updateRegistration(3, modelLoginPresenterLoggedIn);
            notLoggedIn = !ViewDataBinding.safeUnbox(modelLoginPresenterLoggedIn != null ? (Boolean) modelLoginPresenterLoggedIn.getValue() : modelLoginPresenterLoggedInValue);
        } else {
            notLoggedIn = false;
        }
        // Picks the entry page: logout when keepLoggedIn is set but the presenter is not logged
        // in, data entry otherwise. 0x800000 and 0x400000 record the two cases.
        long entryFlags = dirtyFlags & 0x10000L;
        int entryChildId;
        if (entryFlags != 0L) {
            if (!modelKeepLoggedInGet) {
                notLoggedIn = false;
            }
            if (entryFlags != 0L) {
                dirtyFlags |= notLoggedIn ? 8388608L : 4194304L;
            }
            entryChildId = notLoggedIn ? ViewIds.logout : ViewIds.data_entry;
        } else {
            entryChildId = 0;
        }
        // The animator shows the loading view while busy, otherwise the logout or data entry page.
        long displayedChildFlags = dirtyFlags & 0xecL;
        // Example with a non-null model, loading false, keepLoggedIn true and loggedIn false:
        // keepLoggedInWithModel becomes true, the logged-in count is false (0x100), busy is false
        // (0x10000), keepLoggedIn is set (0x200000) and notLoggedIn is true, so the logout page
        // shows. With loggedIn true instead, busy becomes true and the loading view shows.
        int displayedChildId = displayedChildFlags != 0L ? modelLoadingStateGet ? ViewIds.loading : entryChildId : 0;
        if (displayedChildFlags != 0L) {
            BindingAdapters.setDisplayedChildId(this.contentAnimator, displayedChildId);
        }
        // Runs for a new model or a full invalidate. The toolbar gets the model, and the three
        // buttons get the listeners built above, or null.
        if ((0xc0L & dirtyFlags) != 0L) {
            this.toolbar.setDetail(model);
            this.mboundView10.setOnClickListener(modelLogoutAndroidViewViewOnClickListener);
            this.mboundView6.setOnClickListener(modelLoginAndroidViewViewOnClickListener);
            this.mboundView9.setOnClickListener(modelKeepLoginAndroidViewViewOnClickListener);
        }
        // Fixed prompts are set only on a full invalidate, because they depend on no observable.
        if ((0x80L & dirtyFlags) != 0L) {
            HintBindingAdapters.setHint(this.mboundView1, PromptId.ACTION_LOGIN_HINT);
            TextViewBindingAdapter.setText(this.mboundView10, NullableStrings.toDisplayString(PromptId.ACTION_LOGOUT));
            BindingAdapters.setInputHint(this.mboundView2, NullableStrings.toDisplayString(PromptId.ACTION_LOGIN_INPUT_EMAIL));
            BindingAdapters.setInputHint(this.mboundView4, NullableStrings.toDisplayString(PromptId.ACTION_LOGIN_INPUT_KEY));
            TextViewBindingAdapter.setText(this.mboundView6, NullableStrings.toDisplayString(PromptId.ACTION_LOGIN));
            HintBindingAdapters.setRegistrationHint(this.mboundView7, PromptId.ACTION_REGISTRATION_HINT);
            TextViewBindingAdapter.setText(this.mboundView8, NullableStrings.toDisplayString(PromptId.STATUS_ALREADY_LOGGED_IN));
            TextViewBindingAdapter.setText(this.mboundView9, NullableStrings.toDisplayString(PromptId.ACTION_KEEP_LOGIN));
        }
        // Login is enabled only when not loading and keepLoggedIn is false. The logout and
        // keep-login buttons are enabled only when not loading and keepLoggedIn is true.
        if ((dirtyFlags & 0xe4L) != 0L) {
            this.mboundView10.setEnabled(logoutEnabled);
            this.mboundView6.setEnabled(loginEnabled);
            this.mboundView9.setEnabled(logoutEnabled);
        }
        // Both text fields accept input only while not loading. 0xc4 leaves out the keep-logged-in
        // bit because that bit does not affect these fields.
        if ((0xc4L & dirtyFlags) != 0L) {
            this.mboundView3.setEnabled(notLoading);
            this.mboundView5.setEnabled(notLoading);
        }
        // BindingAdapters.setText receives the observable itself, which may be null.
        if ((0xc2L & dirtyFlags) != 0L) {
            BindingAdapters.setText(this.mboundView3, modelLoginFormPasswordInput);
        }
        if ((dirtyFlags & 0xd0L) != 0L) {
            BindingAdapters.setText(this.mboundView5, modelRegisterFormEmailInput);
        }
        // Runs the toolbar's own pending bindings after this binding's, within the same pass.
        ViewDataBinding.executeBindingsOn(this.toolbar);
    }
    /**
     * Forwards a click to onKeepLoginClick on the model last given to setValue.
     */
    public static class KeepLoginClickListener implements android.view.View.OnClickListener{
        private LoginViewModel value;
        public KeepLoginClickListener setValue(LoginViewModel value) {
            this.value = value;
            // Returning null for a null model lets executeBindings pass the result straight to
            // setOnClickListener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here, because executeBindings calls setValue only with a non-null
            // model, before it attaches the listener.
            this.value.onKeepLoginClick(arg0);
        }
    }
    /**
     * Forwards a click to onLoginClick on the model last given to setValue.
     */
    public static class LoginClickListener implements android.view.View.OnClickListener{
        private LoginViewModel value;
        public LoginClickListener setValue(LoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onLoginClick(arg0);
        }
    }
    /**
     * Forwards a click to onLogoutClick on the model last given to setValue.
     */
    public static class LogoutClickListener implements android.view.View.OnClickListener{
        private LoginViewModel value;
        public LogoutClickListener setValue(LoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onLogoutClick(arg0);
        }
    }
}
