/*
 * Holds the views of the profile edit screen for data binding, with a bindable
 * ProfileEditViewModel that a concrete subclass sets through setViewModel. The constructor
 * receives views already located by the subclass, keeps some of them as final fields, and
 * registers the included option layout binding as a child. languageTitle, nameLayout and
 * lessonSettings point to the very same objects as titleText, inputLayout and optionBinding, so
 * either name reaches one view.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

import city.drill.app.feature.profile.edit.model.ProfileEditViewModel;

@SuppressWarnings("unused")
public abstract class ProfileEditBindingBase extends ViewDataBinding {

    @Bindable
    protected ProfileEditViewModel viewModel;
    @NonNull
    public final OptionBindingBase optionBinding;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextInputLayout inputLayout;
    @NonNull
    public final Button saveButton;


    public final TextView languageTitle;
    public final TextInputLayout nameLayout;
    public final OptionBindingBase lessonSettings;

    protected ProfileEditBindingBase(Object bindingComponent, View root, int localFieldCount, @NonNull MaterialCardView optionCard1, @NonNull OptionBindingBase optionBinding, @NonNull MaterialCardView optionCard2, @NonNull TextView titleText, @NonNull RecyclerView recyclerView, @NonNull TextInputLayout inputLayout, @NonNull Button saveButton, @NonNull Space bottomSpacer) {
        super(bindingComponent, root, localFieldCount);
        this.optionBinding = optionBinding;
        // Makes the included option binding a child of this binding, so the two are managed as one
        // binding tree.
        setContainedBinding(this.optionBinding);
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.inputLayout = inputLayout;
        this.saveButton = saveButton;
        // The same views under the names ProfileEditFragmentBinding reads them by.
        this.languageTitle = titleText;
        this.nameLayout = inputLayout;
        this.lessonSettings = optionBinding;
    }

    public abstract void setViewModel(@Nullable ProfileEditViewModel viewModel);
}
