/*
 * Binds an address-edit form's views to an AddressEditViewModel and keeps them updated when the
 * model's observables change. Four observables are watched: a personal-fields-hidden flag, the
 * Address configuration, the selected Country and the selected State. Each change sets a bit in
 * mDirtyFlags, and executeBindings reads those bits to recompute only the hints, labels and
 * visibilities that depend on what changed. Clicks on the country and state pickers come back
 * through onClick as numeric source ids and are forwarded to the view model.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.theme_based_layouts.CustomFontTextView;
import com.cynenix.mrshop.theme_based_layouts.CustomTextInputEditText;

/**
 * Also acts as the click target for six CallbackListener instances, each created with its own
 * source id, so a single onClick method can serve every picker view.
 */
public class AddressFormBinding extends AddressEditBinding implements CallbackListener.ClickCallback {

	// set views and their respective ids.
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Maps view ids to fixed slots 21 to 33 of the bindings array that mapBindings fills. The
	 * constructor reads these exact slot numbers, so both places must change together.
	 */
	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.name, 21);
		sViewsWithIds.put(R.id.surname, 22);
		sViewsWithIds.put(R.id.address, 23);
		sViewsWithIds.put(R.id.address_2, 24);
		sViewsWithIds.put(R.id.citta, 25);
		sViewsWithIds.put(R.id.cap, 26);
		sViewsWithIds.put(R.id.codice_fiscale, 27);
		sViewsWithIds.put(R.id.note, 28);
		sViewsWithIds.put(R.id.telefono, 29);
		sViewsWithIds.put(R.id.telefono_mobile, 30);
		sViewsWithIds.put(R.id.azienda, 31);
		sViewsWithIds.put(R.id.p_iva, 32);
		sViewsWithIds.put(R.id.alias, 33);
	}

	// fields
	private long mDirtyFlags = -1L;
	/**
	 * Two 64-bit dirty words. In mDirtyFlags the low six bits are inputs: 1 is the hidden flag, 2
	 * the address, 4 the country, 8 the state, 0x10 the view model and 0x20 a full invalidation.
	 * The higher bits of both words are set during executeBindings to mark which derived values
	 * must be computed. Both start as all ones, and invalidateAll in the constructor replaces that
	 * before the first binding pass.
	 */
	private long mDirtyFlags_1 = -1L;

	// bound views
	@NonNull
	private final TextInputLayout mboundView1;
	@NonNull
	private final CustomFontTextView mboundView10;
	@NonNull
	private final TextInputLayout mboundView14;
	@NonNull
	private final TextInputLayout mboundView15;
	@NonNull
	private final TextInputLayout mboundView16;
	@NonNull
	private final TextInputLayout mboundView17;
	@NonNull
	private final TextInputLayout mboundView18;
	@NonNull
	private final LinearLayout mboundView19;
	@NonNull
	private final TextInputLayout mboundView2;
	@NonNull
	private final TextInputLayout mboundView20;
	@NonNull
	private final TextInputLayout mboundView3;
	@NonNull
	private final TextInputLayout mboundView4;
	@NonNull
	private final TextInputLayout mboundView5;
	@NonNull
	private final CustomFontTextView mboundView7;
	@NonNull
	private final LinearLayout mboundView0;
	/**
	 * Click listeners created once in the constructor. Each carries a source id from 1 to 6 that
	 * onClick switches on. They are attached only on a full invalidation pass.
	 */
	@Nullable
	private final View.OnClickListener mCallback124;
	@Nullable
	private final View.OnClickListener mCallback125;
	@Nullable
	private final View.OnClickListener mCallback122;
	@Nullable
	private final View.OnClickListener mCallback123;
	@Nullable
	private final View.OnClickListener mCallback126;
	@Nullable
	private final View.OnClickListener mCallback127;


	/**
	 * Lets mapBindings walk the inflated tree and collect 34 views (slots 0 to 33), then delegates
	 * to the array constructor.
	 */
	public AddressFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {

		this(bindingComponent, view, ViewDataBinding.mapBindings(
				bindingComponent, view, 34, sIncludes, sViewsWithIds)
		);
	}

	public AddressFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {

		// Slots go to the superclass in the order its constructor declares. The 4 is the number of
		// observable registrations this binding uses, ids 0 to 3 in executeBindings. Changing a
		// slot index here changes which view each inherited field points to.
		super(bindingComponent, root, 4, (CustomTextInputEditText) bindings[23], (CustomTextInputEditText) bindings[24],
				(CustomTextInputEditText) bindings[33], (CustomTextInputEditText) bindings[31], (CustomTextInputEditText) bindings[26],
				(CustomTextInputEditText) bindings[25], (CustomTextInputEditText) bindings[27], (CustomFontTextView) bindings[8],
				(RelativeLayout) bindings[6], (TextInputLayout) bindings[12], (TextInputLayout) bindings[13],
				(CustomTextInputEditText) bindings[21], (CustomTextInputEditText) bindings[28], (CustomTextInputEditText) bindings[32],
				(RelativeLayout) bindings[9], (CustomFontTextView) bindings[11], (CustomTextInputEditText) bindings[22],
				(CustomTextInputEditText) bindings[29], (CustomTextInputEditText) bindings[30]
		);

		// Tags were only needed for mapBindings to find the views. Clearing them leaves the tag
		// free for other code.
		this.stateText.setTag(null);
		this.stateLayout.setTag(null);
		this.postcodeLayout.setTag(null);
		this.dniLayout.setTag(null);

		// Slot 0 is the root LinearLayout. The remaining unnamed views are TextInputLayouts or
		// text views that get hints, labels or visibility in executeBindings.
		this.mboundView0 = (LinearLayout) bindings[0];
		this.mboundView0.setTag(null);

		// text input layout
		this.mboundView1 = (TextInputLayout) bindings[1];
		this.mboundView1.setTag(null);

		this.mboundView10 = (CustomFontTextView) bindings[10];
		this.mboundView10.setTag(null);

		this.mboundView14 = (TextInputLayout) bindings[14];
		this.mboundView14.setTag(null);

		this.mboundView15 = (TextInputLayout) bindings[15];
		this.mboundView15.setTag(null);

		this.mboundView16 = (TextInputLayout) bindings[16];
		this.mboundView16.setTag(null);

		this.mboundView17 = (TextInputLayout) bindings[17];
		this.mboundView17.setTag(null);

		this.mboundView18 = (TextInputLayout) bindings[18];
		this.mboundView18.setTag(null);

		this.mboundView19 = (LinearLayout) bindings[19];
		this.mboundView19.setTag(null);

		this.mboundView2 = (TextInputLayout) bindings[2];
		this.mboundView2.setTag(null);


		this.mboundView20 = (TextInputLayout) bindings[20];
		this.mboundView20.setTag(null);


		this.mboundView3 = (TextInputLayout) bindings[3];
		this.mboundView3.setTag(null);

		this.mboundView4 = (TextInputLayout) bindings[4];
		this.mboundView4.setTag(null);

		this.mboundView5 = (TextInputLayout) bindings[5];
		this.mboundView5.setTag(null);

		this.mboundView7 = (CustomFontTextView) bindings[7];
		this.mboundView7.setTag(null);

		this.provinceLayout.setTag(null);

		this.provinceText.setTag(null);

		// Stores this binding on the root view so it can be retrieved from the view later.
		setRootTag(root);

		// Source ids 1 to 3 end in pickCountry and ids 4 to 6 in pickState. The field name does
		// not follow the id, for example mCallback124 carries id 3.
		this.mCallback124 = new CallbackListener(this, 3);
		this.mCallback125 = new CallbackListener(this, 4);
		this.mCallback122 = new CallbackListener(this, 1);
		this.mCallback123 = new CallbackListener(this, 2);
		this.mCallback126 = new CallbackListener(this, 5);
		this.mCallback127 = new CallbackListener(this, 6);
		// Marks everything dirty with bit 0x20 and schedules the first executeBindings. This pass
		// is also the one that attaches the click listeners.
		invalidateAll();
	}

	/**
	 * Dispatches a click by source id. Each case rereads mViewModel, so a click that arrives
	 * before setViewModel, or after it was set to null, does nothing.
	 */
	@Override
	public final void onClick(int sourceId , View callbackArg_0) {

		switch(sourceId) {

			case 1:
				{

					AddressEditViewModel vm = this.mViewModel;
					if (vm != null) {
						vm.pickCountry();
					}
					break;
				}

			case 2:
				{

					AddressEditViewModel vm = this.mViewModel;
					if (vm != null) {
						vm.pickCountry();
					}
					break;
				}

			case 3:
				{

					AddressEditViewModel vm = this.mViewModel;
					if (vm != null) {
						vm.pickCountry();
					}
					break;
				}

			// Ids 4, 5 and 6 come from provinceLayout, mboundView10 and provinceText and all open
			// the state picker.
			case 4:
				{

					AddressEditViewModel vm = this.mViewModel;
					if (vm != null) {
						vm.pickState();
					}
					break;
				}

			case 5:
				{

					AddressEditViewModel vm = this.mViewModel;
					if (vm != null) {
						vm.pickState();
					}
					break;
				}

			case 6:
				{

					AddressEditViewModel vm = this.mViewModel;
					if (vm != null) {
						vm.pickState();
					}
					break;
				}

			default:
				break;
		}
	}

	/**
	 * Stores the model, flags bit 0x10 so the next pass re-reads all four observables through it,
	 * notifies listeners of variable id 4 and schedules a rebind.
	 */
	@Override
	public void setViewModel(@Nullable  AddressEditViewModel vm) {

		this.mViewModel = vm;
		// Dirty bits are read and cleared under this same lock in executeBindings, so a bit set
		// here is either seen by the pass in progress or kept for the next one.
		synchronized(this) {
			this.mDirtyFlags |= 0x10L;
		}

		notifyPropertyChanged(4);

		super.requestRebind();
	}

	/**
	 * Change callback for registration 2, the selected Country. Only property id 0 marks bit 4 and
	 * returns true to request a rebind. Any other id is ignored.
	 */
	public final boolean onSelectedFieldChange(ObservableField<Country> mViewModelSelectedField , int callbackArg_0) {

		if (callbackArg_0 != 0) {
			return false;
		} else {

			synchronized(this) {
				this.mDirtyFlags |= 4L;
			}
			return true;
		}
	}

	/**
	 * Change callback for registration 0, the boolean that hides personal fields. It sets bit 1
	 * under the same rule as the other callbacks.
	 */
	public final boolean onBooleanFieldChange(ObservableBoolean  mViewModelShowAliasField , int callbackArg_0) {

		if(callbackArg_0 != 0) {
			return false;
		} else {

			synchronized(this) {
				this.mDirtyFlags |= 1L;
			}
			return true;
		}
	}

	// called to do bindings.
	@Override
	public void executeBindings() {

		long addressEditModelPtr;
		long modelVariablePtr;

		// Takes a snapshot of both dirty words and clears them atomically. A change that arrives
		// while this pass runs sets fresh bits and gets its own pass.
		synchronized(this) {
			addressEditModelPtr = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
			modelVariablePtr = this.mDirtyFlags_1;
			this.mDirtyFlags_1 = 0L;
		}

		// get view model
		AddressEditViewModel vm = this.mViewModel;

		Address addressModelField;
		int hasAddress;
		Country selectedFacet;
		int hasFacet;
		State selectedCountry;
		int hasCountry;

		// 63 covers all six input bits. When none is set, every derived value falls back to null,
		// false or 0 in the final else branch.
		if(((addressEditModelPtr & 63L) != 0L)) {

			// 51 is 1, 2, 0x10 or 0x20. The address is read whenever the address, the model, a
			// full invalidation or the hidden flag changed, because personal-field visibility
			// needs both the flag and the address.
			if(((addressEditModelPtr & 51L) != 0L)) {

				ObservableField<Address> addressField;
				if(vm != null) {
					addressField = vm.getAddress();
				}
				else {
					addressField = null;
				}

				// Registering under id 2 of the ObservableField returned now replaces any earlier
				// one, so changes to the field reach onAddressFieldChange. A null field just drops
				// the registration.
				updateRegistration(1, addressField);
				if(addressField != null) {
					addressModelField = addressField.get();
				}
				else {
					addressModelField = null;
				}

				hasAddress = ((addressModelField) != null) ? 1 : 0;
				// Under mask 50, an address change without a flag-only change, one of two
				// complementary bit patterns is OR-ed into both words. The present-address pattern
				// sets the bits that gate the getLabel and isVisible calls below, and the absent
				// pattern sets the bits for the resource fallbacks instead.
				if(((addressEditModelPtr & 50L) != 0L)) {
					if(((hasAddress) != 0)) {
						addressEditModelPtr |= 0xaaaa022a2a882a80L;
						modelVariablePtr |= 10410L;
					}
					else {
						addressEditModelPtr |= 0x5555011515441540L;
						modelVariablePtr |= 5205L;
					}
				}
				// Records in the second word whether an address exists. Bit 0x8000 later decides
				// whether the hidden flag is read at all.
				if(((addressEditModelPtr & 51L) != 0L)) {
					if(((hasAddress) != 0)) {
						modelVariablePtr |= 0x8000L;
					}
					else {
						modelVariablePtr |= 0x4000L;
					}
				}
			}
			else {
				// The address was not re-read on this pass, so every value derived from it stays
				// unset and its views are not touched.
				addressModelField = null;
				hasAddress = 0;
			}

			// Mask 52 is 4, 0x10 or 0x20. Bit 0x800000000000 gates reading the country name, and
			// bit 0x400000000000 selects the fallback text.
			if(((addressEditModelPtr & 52L) != 0L)) {

				ObservableField<Country> selected;
				if(vm != null) {
					selected = vm.getCountry();
				}
				else {
					selected = null;
				}

				updateRegistration(2, selected);
				if(selected != null) {
					selectedFacet = selected.get();
				}
				else {
					selectedFacet = null;
				}

				hasFacet = ((selectedFacet) != null) ? 1 : 0;
				if(((addressEditModelPtr & 52L) != 0L)) {
					if(((hasFacet) != 0)) {
						addressEditModelPtr |= 0x800000000000L;
					}
					else {
						addressEditModelPtr |= 0x400000000000L;
					}
				}
			}
			else {
				selectedFacet = null;
				hasFacet = 0;
			}

			// Mask 56 is 8, 0x10 or 0x20. The observable comes from vm.getState, and despite the
			// local names it feeds provinceText.
			if(((addressEditModelPtr & 56L) != 0L)) {

				ObservableField<State> countryField;
				if(vm != null) {
					countryField = vm.getState();
				}
				else {
					countryField = null;
				}

				updateRegistration(3, countryField);
				if(countryField != null) {
					selectedCountry = countryField.get();
				}
				else {
					selectedCountry = null;
				}

				hasCountry = ((selectedCountry) != null) ? 1 : 0;
				if(((addressEditModelPtr & 56L) != 0L)) {
					if(((hasCountry) != 0)) {
						addressEditModelPtr |= 0x80000000000L;
					}
					else {
						addressEditModelPtr |= 0x40000000000L;
					}
				}
			}
			else {
				selectedCountry = null;
				hasCountry = 0;
			}
		}
		else {
			addressModelField = null;
			selectedCountry = null;
			selectedFacet = null;
			hasFacet = 0;
			hasCountry = 0;
			hasAddress = 0;
		}

		// Each block below calls into the Address only when its gate bit was set by the
		// present-address pattern. With a null address every value keeps its default, for example
		// false for visibility.
		boolean phoneVisible = false;
		if(((addressEditModelPtr & 0x800L) != 0L) && addressModelField != null) {
			phoneVisible = addressModelField.isVisible(Address.AddressField.ADDRESS_PHONE);
		}
		String facetName = null;
		if(((addressEditModelPtr & 0x800000000000L) != 0L) && selectedFacet != null) {
			facetName = selectedFacet.getName();
		}
		String stateLabel = null;
		if(((addressEditModelPtr & 0x800000000L) != 0L) && addressModelField != null) {
			stateLabel = addressModelField.getLabel(Address.AddressField.STATE_NAME);
		}
		String companyHint = null;
		if(((addressEditModelPtr & 0x8000000L) != 0L) && addressModelField != null) {
			companyHint = addressModelField.getLabel(Address.AddressField.ADDRESS_COMPANY);
		}
		boolean stateVisible = false;
		if(((addressEditModelPtr & 0x8000000000000L) != 0L) && addressModelField != null) {
			stateVisible = addressModelField.isVisible(Address.AddressField.STATE_NAME);
		}
		boolean personalFieldsShown;
		// The hidden flag is registered and read only when an address exists. Without an address
		// personalFieldsShown is false, and the flag's registration is not refreshed on this pass.
		if(((modelVariablePtr & 0x8000L) != 0L)) {

			ObservableBoolean fieldsHidden;
			if(vm != null) {
				fieldsHidden = vm.getPersonalFieldsHidden();
			}
			else {
				fieldsHidden = null;
			}
			updateRegistration(0, fieldsHidden);
			// Inverts the flag. A null observable counts as not hidden, so personal fields show
			// when the flag is absent.
			personalFieldsShown = !(fieldsHidden != null ? fieldsHidden.get() : false);
		}
		else {
			personalFieldsShown = false;
		}
		String cityHint = null;
		if(((modelVariablePtr & 8L) != 0L) && addressModelField != null) {
			cityHint = addressModelField.getLabel(Address.AddressField.ADDRESS_CITY);
		}
		boolean otherVisible = false;
		if(((modelVariablePtr & 0x800L) != 0L) && addressModelField != null) {
			otherVisible = addressModelField.isVisible(Address.AddressField.ADDRESS_OTHER);
		}
		boolean vatVisible = false;
		if(((addressEditModelPtr & 0x8000000000000000L) != 0L) && addressModelField != null) {
			vatVisible = addressModelField.isVisible(Address.AddressField.ADDRESS_VAT_NUMBER);
		}
		String dniHint = null;
		if(((addressEditModelPtr & 0x20000000L) != 0L) && addressModelField != null) {
			dniHint = addressModelField.getLabel(Address.AddressField.ADDRESS_DNI);
		}
		String vatHint = null;
		if(((addressEditModelPtr & 0x200000000L) != 0L) && addressModelField != null) {
			vatHint = addressModelField.getLabel(Address.AddressField.ADDRESS_VAT_NUMBER);
		}
		String otherHint = null;
		if(((addressEditModelPtr & 0x80000000000000L) != 0L) && addressModelField != null) {
			otherHint = addressModelField.getLabel(Address.AddressField.ADDRESS_OTHER);
		}
		String countryName = null;
		if(((addressEditModelPtr & 0x80000000000L) != 0L) && selectedCountry != null) {
			countryName = selectedCountry.getName();
		}
		boolean address1Visible = false;
		if(((modelVariablePtr & 0x2000L) != 0L) && addressModelField != null) {
			address1Visible = addressModelField.isVisible(Address.AddressField.ADDRESS_ADDRESS_1);
		}
		boolean cityVisible = false;
		if(((addressEditModelPtr & 0x80000L) != 0L) && addressModelField != null) {
			cityVisible = addressModelField.isVisible(Address.AddressField.ADDRESS_CITY);
		}
		boolean companyVisible = false;
		if(((addressEditModelPtr & 0x2000000000000000L) != 0L) && addressModelField != null) {
			companyVisible = addressModelField.isVisible(Address.AddressField.ADDRESS_COMPANY);
		}
		String aliasHint = null;
		if(((addressEditModelPtr & 0x2000000L) != 0L) && addressModelField != null) {
			aliasHint = addressModelField.getLabel(Address.AddressField.ADDRESS_ALIAS);
		}
		String phoneMobileHint = null;
		if(((addressEditModelPtr & 0x800000L) != 0L) && addressModelField != null) {
			phoneMobileHint = addressModelField.getLabel(Address.AddressField.ADDRESS_PHONE_MOBILE);
		}
		boolean postcodeVisible = false;
		if(((addressEditModelPtr & 0x20000000000000L) != 0L) && addressModelField != null) {
			postcodeVisible = addressModelField.isVisible(Address.AddressField.ADDRESS_POSTCODE);
		}
		boolean aliasVisible = false;
		if(((addressEditModelPtr & 0x200000000000000L) != 0L) && addressModelField != null) {
			aliasVisible = addressModelField.isVisible(Address.AddressField.ADDRESS_ALIAS);
		}
		String address2Hint = null;
		if(((modelVariablePtr & 0x20L) != 0L) && addressModelField != null) {
			address2Hint = addressModelField.getLabel(Address.AddressField.ADDRESS_ADDRESS_2);
		}
		String countryLabel = null;
		if(((addressEditModelPtr & 0x800000000000000L) != 0L) && addressModelField != null) {
			countryLabel = addressModelField.getLabel(Address.AddressField.COUNTRY_NAME);
		}
		String postcodeHint = null;
		if(((addressEditModelPtr & 0x20000000000L) != 0L) && addressModelField != null) {
			postcodeHint = addressModelField.getLabel(Address.AddressField.ADDRESS_POSTCODE);
		}
		String lastNameHint = null;
		if(((addressEditModelPtr & 0x2000000000000L) != 0L) && addressModelField != null) {
			lastNameHint = addressModelField.getLabel(Address.AddressField.ADDRESS_LASTNAME);
		}
		boolean address2Visible = false;
		if(((modelVariablePtr & 0x80L) != 0L) && addressModelField != null) {
			address2Visible = addressModelField.isVisible(Address.AddressField.ADDRESS_ADDRESS_2);
		}
		String address1Hint = null;
		if(((addressEditModelPtr & 0x2000000000L) != 0L) && addressModelField != null) {
			address1Hint = addressModelField.getLabel(Address.AddressField.ADDRESS_ADDRESS_1);
		}
		String firstNameHint = null;
		if(((addressEditModelPtr & 0x2000L) != 0L) && addressModelField != null) {
			firstNameHint = addressModelField.getLabel(Address.AddressField.ADDRESS_FIRSTNAME);
		}
		boolean dniVisible = false;
		if(((addressEditModelPtr & 0x80L) != 0L) && addressModelField != null) {
			dniVisible = addressModelField.isVisible(Address.AddressField.ADDRESS_DNI);
		}
		String phoneHint = null;
		if(((addressEditModelPtr & 0x200L) != 0L) && addressModelField != null) {
			phoneHint = addressModelField.getLabel(Address.AddressField.ADDRESS_PHONE);
		}
		boolean phoneMobileVisible = false;
		if(((modelVariablePtr & 2L) != 0L) && addressModelField != null) {
			phoneMobileVisible = addressModelField.isVisible(Address.AddressField.ADDRESS_PHONE_MOBILE);
		}

		// When no address exists, each hint is replaced by a string resource read from its own
		// view and each field is hidden. For example the phone hint becomes R.string.phone and
		// phoneVisible becomes false.
		if(((addressEditModelPtr & 50L) != 0L)) {

			// without an address configuration fall back to default hints and hide the fields
			if(hasAddress == 0) {
				dniVisible = false;
			}
			if(hasAddress == 0) {
				phoneHint = mboundView15.getResources().getString(R.string.phone);
			}
			if(hasAddress == 0) {
				phoneVisible = false;
			}
			if(hasAddress == 0) {
				firstNameHint = mboundView1.getResources().getString(R.string.first_name);
			}
			if(hasAddress == 0) {
				cityVisible = false;
			}
			if(hasAddress == 0) {
				phoneMobileHint = mboundView16.getResources().getString(R.string.phone_mobile);
			}
			if(hasAddress == 0) {
				aliasHint = mboundView20.getResources().getString(R.string.alias);
			}
			if(hasAddress == 0) {
				companyHint = mboundView17.getResources().getString(R.string.company);
			}
			if(hasAddress == 0) {
				dniHint = dniLayout.getResources().getString(R.string.dni);
			}
			if(hasAddress == 0) {
				vatHint = mboundView18.getResources().getString(R.string.vat_number);
			}
			if(hasAddress == 0) {
				stateLabel = mboundView10.getResources().getString(R.string.province);
			}
			if(hasAddress == 0) {
				address1Hint = mboundView3.getResources().getString(R.string.address);
			}
			if(hasAddress == 0) {
				postcodeHint = postcodeLayout.getResources().getString(R.string.cap);
			}
			if(hasAddress == 0) {
				lastNameHint = mboundView2.getResources().getString(R.string.last_name);
			}
			if(hasAddress == 0) {
				stateVisible = false;
			}
			if(hasAddress == 0) {
				postcodeVisible = false;
			}
			if(hasAddress == 0) {
				otherHint = mboundView14.getResources().getString(R.string.other);
			}
			if(hasAddress == 0) {
				aliasVisible = false;
			}
			if(hasAddress == 0) {
				countryLabel = mboundView7.getResources().getString(R.string.state);
			}
			if(hasAddress == 0) {
				companyVisible = false;
			}
			if(hasAddress == 0) {
				vatVisible = false;
			}
			if(hasAddress == 0) {
				phoneMobileVisible = false;
			}
			if(hasAddress == 0) {
				cityHint = mboundView5.getResources().getString(R.string.city);
			}
			if(hasAddress == 0) {
				address2Hint = mboundView4.getResources().getString(R.string.address_2);
			}
			if(hasAddress == 0) {
				address2Visible = false;
			}
			if(hasAddress == 0) {
				otherVisible = false;
			}
			if(hasAddress == 0) {
				address1Visible = false;
			}
			// Sets one bit per optional field that is visible: dni, alias, vat, phone mobile and
			// other. The mask at the optionalFieldsShown step tests exactly these bits.
			if(((addressEditModelPtr & 50L) != 0L)) {
				if(dniVisible) {
					addressEditModelPtr |= 0x8000000000L;
				}
				else {
					addressEditModelPtr |= 0x4000000000L;
				}
			}
			if(((addressEditModelPtr & 50L) != 0L)) {
				if(aliasVisible) {
					modelVariablePtr |= 0x200L;
				}
				else {
					modelVariablePtr |= 0x100L;
				}
			}
			if(((addressEditModelPtr & 50L) != 0L)) {
				if(vatVisible) {
					addressEditModelPtr |= 0x80000000L;
				}
				else {
					addressEditModelPtr |= 0x40000000L;
				}
			}
			if(((addressEditModelPtr & 50L) != 0L)) {
				if(phoneMobileVisible) {
					addressEditModelPtr |= 0x200000L;
				}
				else {
					addressEditModelPtr |= 0x100000L;
				}
			}
			if(((addressEditModelPtr & 50L) != 0L)) {
				if(!otherVisible) {
					addressEditModelPtr |= 0x4000L;
				}
				else {
					addressEditModelPtr |= 0x8000L;
				}
			}
		}
		else {
			phoneHint = null;
			postcodeHint = null;
			stateLabel = null;
			firstNameHint = null;
			postcodeVisible = false;
			phoneMobileHint = null;
			otherHint = null;
			phoneVisible = false;
			dniHint = null;
			cityHint = null;
			address2Hint = null;
			address1Hint = null;
			aliasHint = null;
			lastNameHint = null;
			vatHint = null;
			otherVisible = false;
			vatVisible = false;
			companyHint = null;
			companyVisible = false;
			aliasVisible = false;
			dniVisible = false;
			phoneMobileVisible = false;
			countryLabel = null;
			stateVisible = false;
			address1Visible = false;
			cityVisible = false;
			address2Visible = false;
		}

		// With no selected State, provinceText shows the R.string.province text. Otherwise it
		// keeps the state's own name.
		if(((addressEditModelPtr & 56L) != 0L)) {
			if(hasCountry == 0) {
				countryName = provinceText.getResources().getString(R.string.province);
			}
		}
		else {
			countryName = null;
		}

		String facetText = null;
		// facetText stays null unless mask 52 matched, and the text view is then written only
		// under the same mask, so a null here never reaches the view.
		if(((addressEditModelPtr & 52L) != 0L)) {
			if(hasFacet == 0) {
				facetText = stateText.getResources().getString(R.string.state);
			}
			else {
				facetText = facetName;
			}
		}

		// Personal fields need both an address and a flag that is not set. If either is missing,
		// the bits selecting the hidden branch are OR-ed in and the isVisible lookups that follow
		// are skipped.
		if(((addressEditModelPtr & 51L) != 0L)) {
			if(hasAddress == 0) {
				personalFieldsShown = false;
			}
			if(((addressEditModelPtr & 51L) != 0L)) {
				if(personalFieldsShown) {
					addressEditModelPtr |= 0x200000020000L;
					modelVariablePtr |= 0x20000L;
				}
				else {
					addressEditModelPtr |= 0x100000010000L;
					modelVariablePtr |= 0x10000L;
				}
			}
		}
		else {
			personalFieldsShown = false;
		}

		// Read only when the shown branch set bit 0x200000000000 (first name), bit 0x20000 (last
		// name) or second-word bit 0x20000 (country).
		boolean firstNameVisible = false;
		if(((addressEditModelPtr & 0x200000000000L) != 0L) && addressModelField != null) {
			firstNameVisible = addressModelField.isVisible(Address.AddressField.ADDRESS_FIRSTNAME);
		}
		boolean lastNameVisible = false;
		if(((addressEditModelPtr & 0x20000L) != 0L) && addressModelField != null) {
			lastNameVisible = addressModelField.isVisible(Address.AddressField.ADDRESS_LASTNAME);
		}
		boolean optionalFieldsShown;
		// vm.areOptionalFieldsHidden is called only if at least one optional field was marked
		// visible. Otherwise the result would be ANDed with false anyway. A null model counts as
		// not hidden.
		if(((addressEditModelPtr & 0x8080208000L) == 0L) && ((modelVariablePtr & 0x200L) == 0L)) {
			optionalFieldsShown = false;
		}
		else {
			optionalFieldsShown = !(vm != null ? vm.areOptionalFieldsHidden() : false);
		}
		boolean countryVisible = false;
		if(((modelVariablePtr & 0x20000L) != 0L) && addressModelField != null) {
			countryVisible = addressModelField.isVisible(Address.AddressField.COUNTRY_NAME);
		}

		// Optional fields appear only when both the address marks them visible and optional fields
		// are not hidden. Example: dniVisible true and areOptionalFieldsHidden true gives dniShown
		// false.
		long addressDirty = addressEditModelPtr & 50L;
		boolean dniShown;
		boolean vatShown;
		boolean aliasShown;
		boolean otherShown;
		boolean phoneMobileShown;
		if(addressDirty != 0L) {
			dniShown = dniVisible ? optionalFieldsShown : false;
			vatShown = vatVisible ? optionalFieldsShown : false;
			aliasShown = aliasVisible ? optionalFieldsShown : false;
			phoneMobileShown = phoneMobileVisible ? optionalFieldsShown : false;
			otherShown = otherVisible ? optionalFieldsShown : false;
		}
		else {
			dniShown = false;
			phoneMobileShown = false;
			otherShown = false;
			aliasShown = false;
			vatShown = false;
		}

		// Personal fields (first name, last name and the country picker layout) also require
		// personalFieldsShown. With no address all three end up false.
		long personalDirty = addressEditModelPtr & 51L;
		boolean lastNameShown;
		boolean firstNameShown;
		boolean countryShown;
		if(personalDirty != 0L) {
			lastNameShown = personalFieldsShown ? lastNameVisible : false;
			firstNameShown = personalFieldsShown ? firstNameVisible : false;
			countryShown = personalFieldsShown ? countryVisible : false;
		}
		else {
			firstNameShown = false;
			countryShown = false;
			lastNameShown = false;
		}

		// stateText shows the selected Country's name, or the R.string.state fallback.
		if(((addressEditModelPtr & 52L) != 0L)) {

			this.stateText.setText(facetText);
		}

		// Bit 0x20 is set only by invalidateAll, so the six listeners are attached once per full
		// invalidation and not on each model or field change.
		if(((addressEditModelPtr & 32L) != 0L)) {

			stateText.setOnClickListener(this.mCallback124);
			stateLayout.setOnClickListener(this.mCallback122);
			mboundView10.setOnClickListener(this.mCallback126);
			mboundView7.setOnClickListener(this.mCallback123);
			provinceLayout.setOnClickListener(this.mCallback125);
			provinceText.setOnClickListener(this.mCallback127);
		}

		// Only runs when the address or the hidden flag changed, so a country or state change
		// alone leaves these three views as they are.
		if(personalDirty != 0L) {

			BindingUtils.setItemVisibility(stateLayout, countryShown);
			BindingUtils.setItemVisibility(this.mboundView1, firstNameShown);
			BindingUtils.setItemVisibility(this.mboundView2, lastNameShown);
		}
		// Applies every hint, label and visibility from the address. mboundView19 takes the alias
		// visibility while mboundView20 only takes the alias hint. postcode, phone, company,
		// address lines, city and the province picker use plain visibility with no optional-field
		// check.
		if(addressDirty != 0L) {

			BindingUtils.setItemVisibility(postcodeLayout, postcodeVisible);
			postcodeLayout.setHint(postcodeHint);
			BindingUtils.setItemVisibility(dniLayout, dniShown);
			dniLayout.setHint(dniHint);
			mboundView1.setHint(firstNameHint);
			this.mboundView10.setText(stateLabel);
			BindingUtils.setItemVisibility(mboundView14, otherShown);
			mboundView14.setHint(otherHint);
			BindingUtils.setItemVisibility(mboundView15, phoneVisible);
			mboundView15.setHint(phoneHint);
			BindingUtils.setItemVisibility(mboundView16, phoneMobileShown);
			mboundView16.setHint(phoneMobileHint);
			BindingUtils.setItemVisibility(mboundView17, companyVisible);
			mboundView17.setHint(companyHint);
			BindingUtils.setItemVisibility(mboundView18, vatShown);
			mboundView18.setHint(vatHint);
			BindingUtils.setItemVisibility(mboundView19, aliasShown);
			mboundView2.setHint(lastNameHint);
			mboundView20.setHint(aliasHint);
			BindingUtils.setItemVisibility(mboundView3, address1Visible);
			mboundView3.setHint(address1Hint);
			BindingUtils.setItemVisibility(mboundView4, address2Visible);
			mboundView4.setHint(address2Hint);
			BindingUtils.setItemVisibility(mboundView5, cityVisible);
			mboundView5.setHint(cityHint);
			this.mboundView7.setText(countryLabel);
			BindingUtils.setItemVisibility(provinceLayout, stateVisible);
		}
		// Mask 56 matches when the state, the model or a full invalidation is pending. countryName
		// holds the State name or the province fallback.
		if(((addressEditModelPtr & 56L) != 0L)) {

			this.provinceText.setText(countryName);
		}
	}

	/**
	 * Change callback for registration 1, the Address observable. Property id 0 sets bit 2, which
	 * drives the largest part of executeBindings.
	 */
	public final boolean onAddressFieldChange(ObservableField<Address> mViewModelAddressFieldLabel , int callbackArg_0) {

		if(callbackArg_0 != 0) {
			return false;
		} else {

			synchronized(this) {
				this.mDirtyFlags |= 2L;
			}

			return true;
		}
	}

	/**
	 * Change callback for registration 3, the State observable. Property id 0 sets bit 8 so only
	 * provinceText is rewritten.
	 */
	public final boolean onRegionFieldChange(ObservableField<State> mViewModelPhoneFieldMandatory , int callbackArg_0) {

		if(callbackArg_0 != 0) {
			return false;
		} else {

			synchronized(this) {
				this.mDirtyFlags |= 8L;
			}
			return true;
		}
	}

	/**
	 * True while either dirty word has any bit set, including the higher derived bits. Reading
	 * both under the lock keeps the check consistent with executeBindings.
	 */
	@Override
	public boolean hasPendingBindings() {

		synchronized (this) {

			if (this.mDirtyFlags != 0 || this.mDirtyFlags_1 != 0) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Replaces any pending bits with 0x20 alone. Because 0x20 is inside every input mask (51, 50,
	 * 52, 56, 63), the next pass recomputes every view and also re-attaches listeners.
	 */
	@Override
	public void invalidateAll() {

		synchronized(this) {
			this.mDirtyFlags = 0x20L;
			this.mDirtyFlags_1 = 0L;
		}

		this.requestRebind();
	}

	// return true if the change marks the bindings dirty else false.
	@Override
	public boolean onFieldChange(int mViewModelField1, Object mObservable, int index) {

		// Routes by registration id: 0 is the hidden flag, 1 the address, 2 the country and 3 the
		// state, matching the ids passed to updateRegistration. Unknown ids return false and cause
		// no rebind.
		switch(mViewModelField1) {

			case 0:
				return this.onBooleanFieldChange((ObservableBoolean) mObservable, index);
			case 1:
				return this.onAddressFieldChange((ObservableField) mObservable, index);
			case 2:
				return this.onSelectedFieldChange((ObservableField) mObservable, index);
			case 3:
				return this.onRegionFieldChange((ObservableField) mObservable, index);
		}

		return false;
	}

	/**
	 * Only variable id 4, the view model, is accepted. The value must be an AddressEditViewModel
	 * or null, or the cast throws. Any other id returns false and stores nothing.
	 */
	@Override
	public boolean setVariable(int arg_0, @Nullable Object arg_1) {

		boolean updated = false;
		switch(arg_0) {

			// There is no break, but this is the last case so control just leaves the switch.
			case 4:
				this.setViewModel((AddressEditViewModel) arg_1);
				updated = true;
		}

		return updated;
	}

}
