/*
 * Declares the address form's views that code outside the layout reads, plus the
 * AddressEditViewModel variable. A concrete subclass finds the views and implements setViewModel.
 * The constructor only stores what it is handed and passes localFieldCount through to
 * ViewDataBinding, so the subclass decides how many observables are watched. Screens read the
 * form's values through the public input fields and reach the model through getViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.cynenix.mrshop.theme_based_layouts.CustomFontTextView;
import com.cynenix.mrshop.theme_based_layouts.CustomTextInputEditText;

/**
 * The views of the address form (layout address_edit) that its screen reads, and its view model.
 */
public abstract class AddressEditBinding extends ViewDataBinding {
    @NonNull public final CustomTextInputEditText address;
    @NonNull public final CustomTextInputEditText address2;
    @NonNull public final CustomTextInputEditText alias;
    @NonNull public final CustomTextInputEditText azienda;
    @NonNull public final CustomTextInputEditText cap;
    @NonNull public final CustomTextInputEditText citta;
    @NonNull public final CustomTextInputEditText codiceFiscale;
    @NonNull public final CustomFontTextView stateText;
    /**
     * stateLayout and provinceLayout are RelativeLayouts, and postcodeLayout and dniLayout are
     * TextInputLayouts, so whole rows are reachable, not only their inputs. stateText and
     * provinceText are text views, not editable inputs.
     */
    @NonNull public final RelativeLayout stateLayout;
    @NonNull public final TextInputLayout postcodeLayout;
    @NonNull public final TextInputLayout dniLayout;
    @NonNull public final CustomTextInputEditText name;
    @NonNull public final CustomTextInputEditText note;
    @NonNull public final CustomTextInputEditText pIva;
    @NonNull public final RelativeLayout provinceLayout;
    @NonNull public final CustomFontTextView provinceText;
    @NonNull public final CustomTextInputEditText surname;
    @NonNull public final CustomTextInputEditText telefono;
    @NonNull public final CustomTextInputEditText telefonoMobile;
    /**
     * Protected so that the subclass's setViewModel can store the model. It stays null until that
     * runs.
     */
    @Nullable protected AddressEditViewModel mViewModel;

    /**
     * The views are passed in, not looked up here. Several share the type CustomTextInputEditText,
     * so a swapped argument would still compile, and the argument order must match the field order
     * exactly.
     */
    protected AddressEditBinding(DataBindingComponent component, View root, int localFieldCount,
            CustomTextInputEditText address, CustomTextInputEditText address2, CustomTextInputEditText alias,
            CustomTextInputEditText azienda, CustomTextInputEditText cap, CustomTextInputEditText citta,
            CustomTextInputEditText codiceFiscale, CustomFontTextView stateText, RelativeLayout stateLayout,
            TextInputLayout postcodeLayout, TextInputLayout dniLayout, CustomTextInputEditText name,
            CustomTextInputEditText note, CustomTextInputEditText pIva, RelativeLayout provinceLayout,
            CustomFontTextView provinceText, CustomTextInputEditText surname, CustomTextInputEditText telefono,
            CustomTextInputEditText telefonoMobile) {
        super(component, root, localFieldCount);
        this.address = address;
        this.address2 = address2;
        this.alias = alias;
        this.azienda = azienda;
        this.cap = cap;
        this.citta = citta;
        this.codiceFiscale = codiceFiscale;
        this.stateText = stateText;
        this.stateLayout = stateLayout;
        this.postcodeLayout = postcodeLayout;
        this.dniLayout = dniLayout;
        this.name = name;
        this.note = note;
        this.pIva = pIva;
        this.provinceLayout = provinceLayout;
        this.provinceText = provinceText;
        this.surname = surname;
        this.telefono = telefono;
        this.telefonoMobile = telefonoMobile;
    }

    public abstract void setViewModel(@Nullable AddressEditViewModel viewModel);

    @Nullable
    public AddressEditViewModel getViewModel() {
        return mViewModel;
    }
}
