/*
 * Abstract data-binding base for the reader settings screen. It holds nested option and filter row
 * bindings, text input layouts, buttons, icons and texts from the inflated layout, and it exposes
 * some of them under a second set of field names. The inflate helpers load the
 * fragment_reader_settings layout through the data-binding runtime and cast the result to this
 * type. setViewModel is left to the concrete subclass, which binds a ReaderSettings through
 * mViewModel.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

abstract public class ReaderSettingsBinding extends ViewDataBinding {
    /**
     * Fields typed OptionBindingBase and FilterBinding are nested bindings; the others are plain
     * views.
     */
    public final OptionBindingBase mInfoRow;
    public final OptionBindingBase mSizeRow;
    public final OptionBindingBase mSpacingRow;
    public final TextView mTitleText;
    public final ConstraintLayout mRootLayout;
    public final FilterBinding mFontRow;
    public final TextInputLayout mFontLayout;
    public final FilterBinding mFontSizeRow;
    public final TextInputLayout mFontSizeLayout;
    public final FilterBinding mLineRow;
    public final TextInputLayout mLineLayout;
    public final OptionBindingBase mThemeRow;
    public final ImageView mThemeIcon;
    public final TextView mThemeText;
    public final OptionBindingBase mMarginRow;
    public final TextView mMarginText;
    public final ImageView mMarginIcon;
    public final TextView mMarginValue;
    public final OptionBindingBase mAlignRow;
    public final OptionBindingBase mAlignDivider;
    public final OptionBindingBase mBrightnessRow;
    public final FilterBinding mSpinnerRow;
    public final TextInputLayout mSpinnerLayout;
    public final OptionBindingBase mToggleRow;
    public final Button mButtonA;
    public final Button mButtonB;
    public final Button mButtonC;
    public final ImageView mToolbarIcon;
    public final OptionBindingBase mLastRow;
    /**
     * Both are assigned in the constructor as aliases of mMarginIcon and mToolbarIcon, so each
     * pair refers to one view.
     */
    public final ImageView mInfoIcon, mHeaderIcon;
    /**
     * mSpacingLayout and mPauseForReadingRow alias mSpinnerLayout and mAlignDivider; each pair
     * holds the same object.
     */
    public final TextInputLayout mSpacingLayout;
    public final OptionBindingBase mPauseForReadingRow;

    protected city.drill.app.reader.settings.ReaderSettings mViewModel;

    /**
     * The spacer views and icons, the margin spacer view and the toolbar are accepted but not kept
     * in any field.
     */
    protected ReaderSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , OptionBindingBase infoRow
        , OptionBindingBase sizeRow
        , OptionBindingBase spacingRow
        , TextView titleText
        , ConstraintLayout rootLayout
        , FilterBinding fontRow
        , TextInputLayout fontLayout
        , FilterBinding fontSizeRow
        , TextInputLayout fontSizeLayout
        , FilterBinding lineRow
        , TextInputLayout lineLayout
        , OptionBindingBase themeRow
        , ImageView themeIcon
        , Space themeSpacer
        , ImageView themeIconSpacer
        , TextView themeText
        , Space themeTextSpacer
        , OptionBindingBase marginRow
        , TextView marginText
        , View marginSpacer
        , ImageView marginIcon
        , Space marginIconSpacer
        , ImageView marginValueSpacer
        , TextView marginValue
        , Space marginValueSpace
        , OptionBindingBase alignRow
        , OptionBindingBase alignDivider
        , OptionBindingBase brightnessRow
        , FilterBinding spinnerRow
        , TextInputLayout spinnerLayout
        , OptionBindingBase toggleRow
        , Button buttonA
        , Button buttonB
        , Button buttonC
        , Toolbar toolbar
        , ImageView toolbarIcon
        , OptionBindingBase lastRow
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mInfoRow = infoRow;
        // Every nested row is registered as a contained binding, so its rebind requests pass
        // through this parent; plain views are only stored.
        setContainedBinding(this.mInfoRow);
        this.mSizeRow = sizeRow;
        setContainedBinding(this.mSizeRow);
        this.mSpacingRow = spacingRow;
        setContainedBinding(this.mSpacingRow);
        this.mTitleText = titleText;
        this.mRootLayout = rootLayout;
        this.mFontRow = fontRow;
        setContainedBinding(this.mFontRow);
        this.mFontLayout = fontLayout;
        this.mFontSizeRow = fontSizeRow;
        setContainedBinding(this.mFontSizeRow);
        this.mFontSizeLayout = fontSizeLayout;
        this.mLineRow = lineRow;
        setContainedBinding(this.mLineRow);
        this.mLineLayout = lineLayout;
        this.mThemeRow = themeRow;
        setContainedBinding(this.mThemeRow);
        this.mThemeIcon = themeIcon;
        this.mThemeText = themeText;
        this.mMarginRow = marginRow;
        setContainedBinding(this.mMarginRow);
        this.mMarginText = marginText;
        this.mMarginIcon = marginIcon;
        this.mMarginValue = marginValue;
        this.mAlignRow = alignRow;
        setContainedBinding(this.mAlignRow);
        this.mAlignDivider = alignDivider;
        setContainedBinding(this.mAlignDivider);
        this.mBrightnessRow = brightnessRow;
        setContainedBinding(this.mBrightnessRow);
        this.mSpinnerRow = spinnerRow;
        setContainedBinding(this.mSpinnerRow);
        this.mSpinnerLayout = spinnerLayout;
        this.mToggleRow = toggleRow;
        setContainedBinding(this.mToggleRow);
        this.mButtonA = buttonA;
        this.mButtonB = buttonB;
        this.mButtonC = buttonC;
        this.mToolbarIcon = toolbarIcon;
        this.mLastRow = lastRow;
        // The same views under the names LessonSettingsBinding2 reads them by.
        this.mInfoIcon = marginIcon;
        this.mHeaderIcon = toolbarIcon;
        this.mSpacingLayout = spinnerLayout;
        // mAlignDivider is already registered as contained above, so this alias adds no second
        // registration.
        this.mPauseForReadingRow = alignDivider;
        setContainedBinding(this.mLastRow);
    }
    public abstract void setViewModel(city.drill.app.reader.settings.ReaderSettings ViewModel);

    /**
     * Uses the default DataBindingComponent from DataBindingUtil.
     */
    public static ReaderSettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ReaderSettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
            // inflateInternal inflates the layout into root, attaching it when attachToRoot is
            // true, passes component through and returns the binding, cast here to this abstract
            // type.
            return (ReaderSettingsBinding)ViewDataBinding.inflateInternal(inflater, city.drill.app.LayoutIds.fragment_reader_settings, root, attachToRoot, component);
    }
}
