/*
 * Binds a lesson view model's observables and a hint presenter's flags onto a toolbar of buttons,
 * images, a progress bar, two text inputs and two included listening layouts. A change to an input
 * reaches onFieldChange, which ORs one bit into the shared dirtyFlags. setViewModel and
 * invalidateAll set wider bits, and each of these paths ends in a rebind. executeBindings then
 * takes and clears the flags under the object lock. It re-reads and re-registers only the
 * observables whose masks hit, derives the search input visibility and the button elevations,
 * writes them to the matching views and finally runs the two included bindings.
 */
package city.drill.app.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.Dimen;
import city.drill.app.LayoutIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.ObservableValues;
import city.drill.app.lesson.player.TranslationViewModel;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.presenter3.LessonViewModel;

/**
 * Binds the player controls layout, whose views and fields come from SearchBarBinding, and tracks
 * every observable input as one bit of dirtyFlags so executeBindings() only touches views whose inputs changed.
 */
public class PlayerControlsBinding3
    extends SearchBarBinding {
  /**
   * Sized for the 14 slots that mapBindings fills; the static block below records which of those
   * slots host included layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(14);

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ImageView imageLeft;

  @NonNull
  private final ImageView imageRight;

  @NonNull
  private final ImageView imageBottom;

  /**
   * Bindings of the two included listening layouts; executeBindings sets their item to the lesson
   * handler and the recognition handler respectively.
   */
  @NonNull
  private final ItemBinding3 commonListeningTop;

  @NonNull
  private final ItemBinding3 commonListeningBottom;

  /**
   * Starts at -1 so every bit is set and any pending check sees work before invalidateAll() runs. Bits 0x1 to
   * 0x20000 match local field ids 0 to 17, 0x40000 is the view model, 0x80000 is never set here,
   * and 0x100000 is the full rebind bit that invalidateAll() sets.
   */
  private long dirtyFlags = -1;

  static {
    // The view at index 1 includes view_common_listening2, whose binding lands in slot 12 and
    // becomes commonListeningTop; the next line does the same for index 5 into slot 13, giving
    // commonListeningBottom.
    sIncludes.setIncludes(1, new String[] {"view_common_listening2"}, new int[] {12}, new int[] {LayoutIds.view_common_listening2});
    sIncludes.setIncludes(5, new String[] {"view_common_listening2"}, new int[] {13}, new int[] {LayoutIds.view_common_listening2});
    // No extra id-based lookups are needed, so every view is reached through the slots mapBindings
    // returns.
    sViewsWithIds = null;
  }

  public PlayerControlsBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
    // mapBindings walks the inflated roots and returns the 14 slots that the private constructor
    // casts to views and included bindings.
    this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 14, sIncludes, sViewsWithIds));
  }

  private PlayerControlsBinding3(DataBindingComponent bindingComponent, View[] roots,
      Object[] bindings) {
    // The 18 is the number of local observable fields, matching ids 0 to 17 in onFieldChange and
    // in the updateRegistration calls. The slot order of the view arguments has to match the order
    // the superclass constructor takes them.
    super(bindingComponent, roots[0], 18, (ImageButton) bindings[11], (ImageButton) bindings[10], (ImageButton) bindings[2], (ConstraintLayout) bindings[1], (View) bindings[0], (ProgressBar) bindings[8], (EditText) bindings[7], (EditText) bindings[6], (ConstraintLayout) bindings[5]
        );
    // Tags are cleared once mapBindings has used them to locate each view.
    this.backButton.setTag(null);
    this.menuButton.setTag(null);
    this.closeButton.setTag(null);
    this.topLayout.setTag(null);
    this.divider.setTag(null);
    this.commonListeningTop = (ItemBinding3) bindings[12];
    // Registers the include as a child of this binding; hasPendingBindings, invalidateAll and
    // executeBindings below also forward to it explicitly.
    setContainedBinding(this.commonListeningTop);
    this.imageLeft = (ImageView) bindings[3];
    this.imageLeft.setTag(null);
    this.imageRight = (ImageView) bindings[4];
    this.imageRight.setTag(null);
    this.commonListeningBottom = (ItemBinding3) bindings[13];
    setContainedBinding(this.commonListeningBottom);
    this.imageBottom = (ImageView) bindings[9];
    this.imageBottom.setTag(null);
    this.loadingBar.setTag(null);
    this.searchInput.setTag(null);
    this.filterInput.setTag(null);
    this.bottomLayout.setTag(null);
    // setRootTag ties the roots to this binding, and invalidateAll then schedules the first full
    // bind, so every view gets a value before any input has changed.
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reads the flags under the same lock the writers use. The included bindings are checked
    // afterwards, outside the lock, so pending work in either include also counts.
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (commonListeningTop.hasPendingBindings()) {
      return true;
    }
    if (commonListeningBottom.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces, rather than ORs, the flags with the full rebind bit, which every mask in executeBindings()
      // includes, so all views are refreshed.
      dirtyFlags = 0x100000L;
    }
    // The includes get their own full rebind, since their flags live in their own bindings and are
    // not covered by this one's bits.
    commonListeningTop.invalidateAll();
    commonListeningBottom.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the id passed to updateRegistration in executeBindings, so each case casts
    // to the observable type registered under that id; an unknown id reports no change.
    switch (localFieldId) {
      case 0 :
        return onFieldChanged0((BooleanObservable) object, fieldId);
      case 1 :
        return onFieldChanged1((BooleanObservable) object, fieldId);
      case 2 :
        return onFieldChanged2((CharSequenceObservable) object, fieldId);
      case 3 :
        return onFieldChanged3((BooleanObservable) object, fieldId);
      case 4 :
        return onFieldChanged4((BooleanObservable) object, fieldId);
      case 5 :
        return onFieldChanged5((BooleanObservable) object, fieldId);
      case 6 :
        return onFieldChanged6((BooleanObservable) object, fieldId);
      case 7 :
        return onFieldChanged7((BooleanObservable) object, fieldId);
      case 8 :
        return onFieldChanged8((BooleanObservable) object, fieldId);
      case 9 :
        return onFieldChanged9((BooleanObservable) object, fieldId);
      case 10 :
        return onFieldChanged10((BooleanObservable) object, fieldId);
      case 11 :
        return onFieldChanged11((CharSequenceObservable) object, fieldId);
      case 12 :
        return onFieldChanged12((BooleanObservable) object, fieldId);
      case 13 :
        return onFieldChanged13((BooleanObservable) object, fieldId);
      case 14 :
        return onFieldChanged14((BooleanObservable) object, fieldId);
      case 15 :
        return onFieldChanged15((BooleanObservable) object, fieldId);
      case 16 :
        return onFieldChanged16((BooleanObservable) object, fieldId);
      case 17 :
        return onFieldChanged17((BooleanObservable) object, fieldId);
    }
    return false;
  }
  /**
   * Each handler reacts only to a whole-object change (BindingIds._all), ORs its own bit into
   * dirtyFlags under the lock and returns true so a rebind follows; any other property id returns
   * false and leaves the flags alone. For example, a change of ambientMode sets 0x1, which hits
   * the 0x17fbb7 block and the 0x140001 mask and so refreshes only the loading bar.
   */
  private boolean onFieldChanged0(BooleanObservable ambientMode, int fieldId) {
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Id 1 is the lesson handler's menuLookupAvailable, shown on the close button; id 15 below is
   * the recognition handler's field of the same name, shown on the menu button.
   */
  private boolean onFieldChanged1(BooleanObservable menuLookupAvailable, int fieldId) {
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onFieldChanged2(CharSequenceObservable searchPlaceholder, int fieldId) {
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onFieldChanged3(BooleanObservable hintFlagThree, int fieldId) {
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onFieldChanged4(BooleanObservable isFilterVisible, int fieldId) {
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  /**
   * Id 5 is the recognition handler's listenAvailable, which drives the menu button's
   * availability; id 8 below is the lesson handler's, which drives the close button.
   */
  private boolean onFieldChanged5(BooleanObservable listenAvailable, int fieldId) {
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        dirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onFieldChanged6(BooleanObservable hintFlagTwo, int fieldId) {
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        dirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  private boolean onFieldChanged7(BooleanObservable isAutoPlay, int fieldId) {
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        dirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  private boolean onFieldChanged8(BooleanObservable listenAvailable, int fieldId) {
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        dirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x200, together with isAnswering's 0x20000, feeds the 0x160200 mask that decides whether
   * the search input's visibility is rewritten.
   */
  private boolean onFieldChanged9(BooleanObservable isEditRequested, int fieldId) {
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        dirtyFlags |= 0x200L;
      }
      return true;
    }
    return false;
  }
  /**
   * hintFlagOne, like hintFlagTwo and hintFlagThree, is registered from the hint presenter rather
   * than the view model, so its bit lies outside the 0x17fbb7 mask and is handled in the elevation
   * block.
   */
  private boolean onFieldChanged10(BooleanObservable hintFlagOne, int fieldId) {
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        dirtyFlags |= 0x400L;
      }
      return true;
    }
    return false;
  }
  private boolean onFieldChanged11(CharSequenceObservable searchQuery, int fieldId) {
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        dirtyFlags |= 0x800L;
      }
      return true;
    }
    return false;
  }
  private boolean onFieldChanged12(BooleanObservable isReviewing, int fieldId) {
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        dirtyFlags |= 0x1000L;
      }
      return true;
    }
    return false;
  }
  private boolean onFieldChanged13(BooleanObservable isInteractive, int fieldId) {
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        dirtyFlags |= 0x2000L;
      }
      return true;
    }
    return false;
  }
  private boolean onFieldChanged14(BooleanObservable isKeyboardEnabled, int fieldId) {
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        dirtyFlags |= 0x4000L;
      }
      return true;
    }
    return false;
  }
  private boolean onFieldChanged15(BooleanObservable menuLookupAvailable, int fieldId) {
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        dirtyFlags |= 0x8000L;
      }
      return true;
    }
    return false;
  }
  private boolean onFieldChanged16(BooleanObservable isBlocked, int fieldId) {
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        dirtyFlags |= 0x10000L;
      }
      return true;
    }
    return false;
  }
  private boolean onFieldChanged17(BooleanObservable isAnswering, int fieldId) {
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        dirtyFlags |= 0x20000L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable LessonViewModel ViewModel) {
    // model is a superclass field; executeBindings copies it once at the start of each pass.
    this.model = ViewModel;
    synchronized (this) {
      // Bit 0x40000 falls inside every 0x14xxxx mask, so a new view model re-reads and
      // re-registers every model observable, rebuilds the click listeners and resets both include
      // items. The hint masks (0x180xxx) do not contain it, so the elevations are left as they
      // are.
      dirtyFlags |= 0x40000L;
    }
    // notifyPropertyChanged reports the viewModel change to listeners on this binding, and
    // requestRebind then schedules executeBindings.
    notifyPropertyChanged(BindingIds.viewModel);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Taking the flags and zeroing them under the lock means a change that arrives during the pass
    // sets a fresh bit for the next pass instead of being wiped by this one.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // The view model and hint presenter are read once, so the whole pass works from the same
    // objects even if a setter runs meanwhile.
    LessonViewModel Model = this.model;
    HintPresenter stateModel = this.stateModel;
    BooleanObservable recognitionMenuAvailable;
    BooleanObservable isKeyboardEnabled;
    BooleanObservable ambientMode;
    BooleanObservable lessonMenuAvailable;
    BooleanObservable isBlocked;
    SecondaryClickListener secondaryListener;
    BooleanObservable isReviewing;
    BooleanObservable isAutoPlay;
    BooleanObservable isInteractive;
    CharSequenceObservable searchPlaceholder;
    ModelClickListener modelListener;
    boolean notAnswering;
    TranslationViewModel lessonActionHandler;
    CharSequenceObservable searchQuery;
    BooleanObservable isFilterVisible;
    TranslationViewModel recognitionActionHandler;
    PrimaryClickListener primaryListener;
    BooleanObservable lessonListenAvailable;
    BooleanObservable recognitionListenAvailable;

    // 0x17fbb7 is the full rebind bit, the view model bit and every model-side field bit except
    // 0x8, 0x40 and 0x400, which belong to the hint presenter. If none of them is set, the whole
    // block is skipped.
    if ((0x17fbb7L & dirtyFlags) != 0) {
      // Each observable is fetched and re-registered under its own id only when its mask hits;
      // with a null model it registers null, which unregisters that id. A value left null here is
      // never written, because its view update below uses the same mask.
      if ((dirtyFlags & 0x140001L) != 0) {
        if (Model != null) {
          ambientMode = Model.ambientMode;
        } else {
          ambientMode = null;
        }
        updateRegistration(0, ambientMode);
      } else {
        ambientMode = null;
      }
      if ((dirtyFlags & 0x140004L) != 0) {
        if (Model != null) {
          searchPlaceholder = Model.searchPlaceholder;
        } else {
          searchPlaceholder = null;
        }
        updateRegistration(2, searchPlaceholder);
      } else {
        searchPlaceholder = null;
      }
      if ((dirtyFlags & 0x140010L) != 0) {
        if (Model != null) {
          isFilterVisible = Model.isFilterVisible;
        } else {
          isFilterVisible = null;
        }
        updateRegistration(4, isFilterVisible);
      } else {
        isFilterVisible = null;
      }
      if ((dirtyFlags & 0x140080L) != 0) {
        if (Model != null) {
          isAutoPlay = Model.isAutoPlay;
        } else {
          isAutoPlay = null;
        }
        updateRegistration(7, isAutoPlay);
      } else {
        isAutoPlay = null;
      }
      if ((dirtyFlags & 0x140800L) != 0) {
        if (Model != null) {
          searchQuery = Model.searchQuery;
        } else {
          searchQuery = null;
        }
        updateRegistration(11, searchQuery);
      } else {
        searchQuery = null;
      }
      if ((dirtyFlags & 0x141000L) != 0) {
        if (Model != null) {
          isReviewing = Model.isReviewing;
        } else {
          isReviewing = null;
        }
        updateRegistration(12, isReviewing);
      } else {
        isReviewing = null;
      }
      if ((dirtyFlags & 0x142000L) != 0) {
        if (Model != null) {
          isInteractive = Model.isInteractive;
        } else {
          isInteractive = null;
        }
        updateRegistration(13, isInteractive);
      } else {
        isInteractive = null;
      }
      // The handler is re-read when the model changes or when either of its own observables (0x20
      // listen, 0x8000 menu) changes, since both are reached through it.
      if ((0x148020L & dirtyFlags) != 0) {
        if (Model != null) {
          recognitionActionHandler = Model.recognitionActionHandler;
        } else {
          recognitionActionHandler = null;
        }
        if ((dirtyFlags & 0x140020L) != 0) {
          if (recognitionActionHandler != null) {
            recognitionListenAvailable = recognitionActionHandler.listenAvailable;
          } else {
            recognitionListenAvailable = null;
          }
          updateRegistration(5, recognitionListenAvailable);
        } else {
          recognitionListenAvailable = null;
        }
        // This listener is rebuilt only when the model itself changes. One instance is created on
        // first use and afterwards only pointed at the new handler.
        if ((dirtyFlags & 0x140000L) != 0 && recognitionActionHandler != null) {
          SecondaryClickListener listener = this.secondaryClickListener;
          if (listener == null) {
            listener = new SecondaryClickListener();
            this.secondaryClickListener = listener;
          }
          secondaryListener = listener.setValue(recognitionActionHandler);
        } else {
          secondaryListener = null;
        }
        if ((dirtyFlags & 0x148000L) != 0) {
          if (recognitionActionHandler != null) {
            recognitionMenuAvailable = recognitionActionHandler.menuLookupAvailable;
          } else {
            recognitionMenuAvailable = null;
          }
          updateRegistration(15, recognitionMenuAvailable);
        } else {
          recognitionMenuAvailable = null;
        }
      } else {
        secondaryListener = null;
        recognitionMenuAvailable = null;
        recognitionActionHandler = null;
        recognitionListenAvailable = null;
      }
      if ((dirtyFlags & 0x144000L) != 0) {
        if (Model != null) {
          isKeyboardEnabled = Model.isKeyboardEnabled;
        } else {
          isKeyboardEnabled = null;
        }
        updateRegistration(14, isKeyboardEnabled);
      } else {
        isKeyboardEnabled = null;
      }
      // modelFlags is non-zero only on a full rebind or a view model change; it gates the back
      // button and close button listeners.
      long modelFlags = dirtyFlags & 0x140000L;
      if (modelFlags != 0 && Model != null) {
        ModelClickListener listener = this.modelClickListener;
        if (listener == null) {
          listener = new ModelClickListener();
          this.modelClickListener = listener;
        }
        modelListener = listener.setValue(Model);
      } else {
        modelListener = null;
      }
      // 0x140102 covers the lesson handler plus its menu flag (0x2) and its listen flag (0x100),
      // both read through the handler.
      if ((dirtyFlags & 0x140102L) != 0) {
        if (Model != null) {
          lessonActionHandler = Model.lessonActionHandler;
        } else {
          lessonActionHandler = null;
        }
        if ((dirtyFlags & 0x140002L) != 0) {
          if (lessonActionHandler != null) {
            lessonMenuAvailable = lessonActionHandler.menuLookupAvailable;
          } else {
            lessonMenuAvailable = null;
          }
          updateRegistration(1, lessonMenuAvailable);
        } else {
          lessonMenuAvailable = null;
        }
        if ((dirtyFlags & 0x140100L) != 0) {
          if (lessonActionHandler != null) {
            lessonListenAvailable = lessonActionHandler.listenAvailable;
          } else {
            lessonListenAvailable = null;
          }
          updateRegistration(8, lessonListenAvailable);
        } else {
          lessonListenAvailable = null;
        }
        if (modelFlags != 0 && lessonActionHandler != null) {
          PrimaryClickListener listener = this.primaryClickListener;
          if (listener == null) {
            listener = new PrimaryClickListener();
            this.primaryClickListener = listener;
          }
          primaryListener = listener.setValue(lessonActionHandler);
        } else {
          primaryListener = null;
        }
      } else {
        lessonActionHandler = null;
        lessonMenuAvailable = null;
        primaryListener = null;
        lessonListenAvailable = null;
      }
      if ((dirtyFlags & 0x150000L) != 0) {
        if (Model != null) {
          isBlocked = Model.isBlocked;
        } else {
          isBlocked = null;
        }
        updateRegistration(16, isBlocked);
      } else {
        isBlocked = null;
      }
      // answeringFlags is non-zero when isAnswering (0x20000) or isEditRequested (0x200) changed,
      // or on a model change or a full rebind. Both inputs are then re-evaluated, because the
      // search input depends on both.
      long answeringFlags = dirtyFlags & 0x160200L;
      if (answeringFlags != 0) {
        ObservableValue isAnswering;
        if (Model != null) {
          isAnswering = Model.isAnswering;
        } else {
          isAnswering = null;
        }
        updateRegistration(17, isAnswering);
        // safeUnbox turns a null observable or a null value into false, so with no model
        // notAnswering comes out true.
        notAnswering = !ViewDataBinding.safeUnbox(isAnswering != null ? (Boolean) isAnswering.getValue() : null);
        if (answeringFlags != 0) {
          // The local bits 0x4000000 and 0x2000000 lie above every stored flag and record this
          // branch only for the rest of the pass, where isEditRequested is read only under
          // 0x4000000. For example, with isAnswering true the bit 0x2000000 is set,
          // isEditRequested is not read and the search input is written as hidden.
          if (notAnswering) {
            dirtyFlags |= 0x4000000L;
          } else {
            dirtyFlags |= 0x2000000L;
          }
        }
      } else {
        notAnswering = false;
      }
    } else {
      // Nothing model-side changed, so these nulls are never applied: every model-driven view
      // write below is guarded by a mask that is also zero here.
      lessonActionHandler = null;
      secondaryListener = null;
      notAnswering = false;
      modelListener = null;
      primaryListener = null;
      isInteractive = null;
      recognitionActionHandler = null;
      recognitionListenAvailable = null;
      isFilterVisible = null;
      isAutoPlay = null;
      lessonListenAvailable = null;
      isReviewing = null;
      recognitionMenuAvailable = null;
      searchPlaceholder = null;
      searchQuery = null;
      isKeyboardEnabled = null;
      ambientMode = null;
      lessonMenuAvailable = null;
      isBlocked = null;
    }

    float backTranslationZ;
    float menuTranslationZ;
    float closeTranslationZ;
    // 0x180448 is the full rebind bit, 0x80000 and the three hint flag bits 0x8, 0x40 and 0x400.
    // Each flag picks one of two dimension resources for the elevation of one button.
    if ((dirtyFlags & 0x180448L) != 0) {
      long closeHintFlags = dirtyFlags & 0x180008L;
      if (closeHintFlags != 0) {
        ObservableValue hintFlagThree;
        if (stateModel != null) {
          hintFlagThree = stateModel.hintFlagThree;
        } else {
          hintFlagThree = null;
        }
        updateRegistration(3, hintFlagThree);
        boolean aboveHint = ViewDataBinding.safeUnbox(hintFlagThree != null ? (Boolean) hintFlagThree.getValue() : null);
        if (closeHintFlags != 0) {
          // Example: hintFlagThree true gives hint_translation_above_hint for the close button;
          // false or null gives hint_translation_none.
          dirtyFlags |= aboveHint ? 0x1000000L : 0x800000L;
        }
        Resources resources;
        int dimenId;
        if (aboveHint) {
          resources = closeButton.getResources();
          dimenId = Dimen.hint_translation_above_hint;
        } else {
          resources = closeButton.getResources();
          dimenId = Dimen.hint_translation_none;
        }
        // getDimension returns the resource as a float in pixels, which setTranslationZ takes
        // directly.
        closeTranslationZ = resources.getDimension(dimenId);
      } else {
        closeTranslationZ = 0.0F;
      }
      long backHintFlags = dirtyFlags & 0x180040L;
      if (backHintFlags != 0) {
        ObservableValue hintFlagTwo;
        if (stateModel != null) {
          hintFlagTwo = stateModel.hintFlagTwo;
        } else {
          hintFlagTwo = null;
        }
        updateRegistration(6, hintFlagTwo);
        // hintFlagTwo sets the back button's elevation by the same rule, and hintFlagOne below
        // sets the menu button's.
        boolean aboveHint = ViewDataBinding.safeUnbox(hintFlagTwo != null ? (Boolean) hintFlagTwo.getValue() : null);
        if (backHintFlags != 0) {
          dirtyFlags |= aboveHint ? 0x10000000L : 0x8000000L;
        }
        Resources resources;
        int dimenId;
        if (aboveHint) {
          resources = backButton.getResources();
          dimenId = Dimen.hint_translation_above_hint;
        } else {
          resources = backButton.getResources();
          dimenId = Dimen.hint_translation_none;
        }
        backTranslationZ = resources.getDimension(dimenId);
      } else {
        backTranslationZ = 0.0F;
      }
      long menuHintFlags = dirtyFlags & 0x180400L;
      if (menuHintFlags != 0) {
        ObservableValue hintFlagOne;
        if (stateModel != null) {
          hintFlagOne = stateModel.hintFlagOne;
        } else {
          hintFlagOne = null;
        }
        updateRegistration(10, hintFlagOne);
        boolean aboveHint = ViewDataBinding.safeUnbox(hintFlagOne != null ? (Boolean) hintFlagOne.getValue() : null);
        if (menuHintFlags != 0) {
          dirtyFlags |= aboveHint ? 0x400000L : 0x200000L;
        }
        Resources resources;
        int dimenId;
        if (aboveHint) {
          resources = menuButton.getResources();
          dimenId = Dimen.hint_translation_above_hint;
        } else {
          resources = menuButton.getResources();
          dimenId = Dimen.hint_translation_none;
        }
        menuTranslationZ = resources.getDimension(dimenId);
      } else {
        menuTranslationZ = 0.0F;
      }
    } else {
      menuTranslationZ = 0.0F;
      backTranslationZ = 0.0F;
      closeTranslationZ = 0.0F;
    }

    // The search input is shown only while an edit is requested and no answer is in progress
    boolean searchInputVisible;
    // Runs only when the answering block found no answer in progress, so an edit request is not
    // read while an answer is under way.
    if ((dirtyFlags & 0x4000000L) != 0) {
      ObservableValue isEditRequested;
      if (Model != null) {
        isEditRequested = Model.isEditRequested;
      } else {
        isEditRequested = null;
      }
      updateRegistration(9, isEditRequested);
      searchInputVisible = ViewDataBinding.safeUnbox(isEditRequested != null ? (Boolean) isEditRequested.getValue() : null);
    } else {
      searchInputVisible = false;
    }
    // Reuses the answering mask, so the visibility is written only when isAnswering,
    // isEditRequested, the model or a full rebind has changed it.
    long searchInputFlags = dirtyFlags & 0x160200L;
    if (searchInputFlags == 0 || !notAnswering) {
      searchInputVisible = false;
    }

    // Listeners and include items depend only on the model, so they are set only on a full rebind
    // or a view model change. A null listener leaves that button without a click handler.
    if ((dirtyFlags & 0x140000L) != 0) {
      this.backButton.setOnClickListener(modelListener);
      this.menuButton.setOnClickListener(secondaryListener);
      this.closeButton.setOnClickListener(primaryListener);
      this.commonListeningTop.setItem(lessonActionHandler);
      this.commonListeningBottom.setItem(recognitionActionHandler);
    }
    if ((dirtyFlags & 0x140080L) != 0) {
      BindingAdapters.bindToggle(this.backButton, isAutoPlay);
    }
    if ((dirtyFlags & 0x142000L) != 0) {
      BindingAdapters.bindAvailability(this.backButton, isInteractive);
    }
    // setTranslationZ exists only from API 21, so older devices skip it; setActivated below is
    // likewise gated at API 11.
    if ((dirtyFlags & 0x180040L) != 0 && ViewDataBinding.getBuildSdkInt() >= 21) {
      this.backButton.setTranslationZ(backTranslationZ);
    }
    if ((0x148000L & dirtyFlags) != 0) {
      this.menuButton.setVisibility(ObservableValues.getVisibility(recognitionMenuAvailable));
    }
    if ((dirtyFlags & 0x140010L) != 0) {
      if (ViewDataBinding.getBuildSdkInt() >= 11) {
        this.menuButton.setActivated(ObservableValues.getBooleanValue(isFilterVisible));
      }
      // The filter visibility drives both the menu button's activated state and the bottom image's
      // state.
      BindingAdapters.bindImageState(this.imageBottom, isFilterVisible);
    }
    if ((0x140020L & dirtyFlags) != 0) {
      BindingAdapters.bindAvailability(this.menuButton, recognitionListenAvailable);
    }
    if ((dirtyFlags & 0x180400L) != 0 && ViewDataBinding.getBuildSdkInt() >= 21) {
      this.menuButton.setTranslationZ(menuTranslationZ);
    }
    if ((0x140002L & dirtyFlags) != 0) {
      this.closeButton.setVisibility(ObservableValues.getVisibility(lessonMenuAvailable));
    }
    if ((0x140100L & dirtyFlags) != 0) {
      BindingAdapters.bindAvailability(this.closeButton, lessonListenAvailable);
    }
    if ((dirtyFlags & 0x180008L) != 0 && ViewDataBinding.getBuildSdkInt() >= 21) {
      this.closeButton.setTranslationZ(closeTranslationZ);
    }
    if ((0x150000L & dirtyFlags) != 0) {
      this.imageLeft.setVisibility(ObservableValues.getVisibility(isBlocked));
    }
    if ((dirtyFlags & 0x141000L) != 0) {
      this.imageRight.setVisibility(ObservableValues.getVisibility(isReviewing));
    }
    if ((dirtyFlags & 0x140001L) != 0) {
      this.loadingBar.setVisibility(ObservableValues.getVisibility(ambientMode));
    }
    if (searchInputFlags != 0) {
      // visibilityOf converts the derived boolean, whereas the other visibility writes pass the
      // observable itself.
      this.searchInput.setVisibility(ObservableValues.visibilityOf(searchInputVisible));
    }
    if ((dirtyFlags & 0x140800L) != 0) {
      BindingAdapters.bindText(this.searchInput, searchQuery);
    }
    if ((0x144000L & dirtyFlags) != 0) {
      this.filterInput.setVisibility(ObservableValues.getVisibility(isKeyboardEnabled));
    }
    if ((dirtyFlags & 0x140004L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.filterInput, ObservableValues.getCharSequenceValue(searchPlaceholder));
    }
    // The included bindings run their pending work in this same pass, after this binding has set
    // their items.
    ViewDataBinding.executeBindingsOn(this.commonListeningTop);
    ViewDataBinding.executeBindingsOn(this.commonListeningBottom);
  }
  // Listener Stub Implementations
  public static class ModelClickListener implements View.OnClickListener{
    private LessonViewModel model;
    /**
     * setValue stores the model and returns null for a null model, so the caller passes null to
     * setOnClickListener instead of a listener with no target.
     */
    public ModelClickListener setValue(LessonViewModel model) {
      this.model = model;
      return model == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
      // Forwards the clicked view to the prompt handler of the model last given to setValue.
      this.model.onPromptClicked(arg0);
    }
  }
  public static class PrimaryClickListener implements View.OnClickListener{
    private TranslationViewModel model;
    /**
     * Bound to the lesson handler and set on the close button. The secondary listener below has
     * the same shape but is bound to the recognition handler and set on the menu button, and both
     * call onListenClicked2.
     */
    public PrimaryClickListener setValue(TranslationViewModel model) {
      this.model = model;
      return model == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
      this.model.onListenClicked2(arg0);
    }
  }
  public static class SecondaryClickListener implements View.OnClickListener{
    private TranslationViewModel model;
    public SecondaryClickListener setValue(TranslationViewModel model) {
      this.model = model;
      return model == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
      this.model.onListenClicked2(arg0);
    }
  }
    /**
     * Each listener instance is created once in executeBindings and then kept, so later rebinds
     * only swap the target it forwards to.
     */
    private PlayerControlsBinding3.ModelClickListener modelClickListener;
    private PlayerControlsBinding3.PrimaryClickListener primaryClickListener;
    private PlayerControlsBinding3.SecondaryClickListener secondaryClickListener;
}
