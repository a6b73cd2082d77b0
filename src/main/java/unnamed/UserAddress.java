/*
 * Realm record of one user address, keyed by id, with name, company, street, postcode, city,
 * phone, country and state fields. A format list, set before editing, decides which fields show
 * and with what label; isVisible and getLabel both look up a field in it by key. The format
 * belongs to this object alone and starts null, so until setFormat is called no field is visible
 * and no label is found.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * An address of the user.
 */
public class UserAddress extends RealmObject implements Address {
    @PrimaryKey
    @Nullable
    private String id;
    @Nullable
    private String alias;
    @Nullable
    private String firstname;
    @Nullable
    private String lastname;
    @Nullable
    private String company;
    @Nullable
    private String vatNumber;
    @Nullable
    private String address1;
    @Nullable
    private String address2;
    /** A Shopify store's address holds it as "zip". */
    @Nullable
    @com.google.gson.annotations.SerializedName(value = "postcode", alternate = "zip")
    private String postcode;
    @Nullable
    private String city;
    @Nullable
    private String other;
    @Nullable
    private String phone;
    @Nullable
    private String phoneMobile;
    @Nullable
    private String dni;
    @Nullable
    private String idCountry;
    @Nullable
    private String country;
    @Nullable
    private String idState;
    @Nullable
    private String state;
    /**
     * Starts true; the class has no setter, so only loaded data can change it.
     */
    private boolean isDeletable = true;
    /** The format of the country that the address is being edited for; not stored. */
    @Nullable
    private transient RealmList<AddressFormatField> format;

    @Nullable
    public String getId() {
        return this.id;
    }

    /**
     * Same value as getId: both return the primary key.
     */
    @Nullable
    public String getAddressId() {
        return this.id;
    }

    public boolean isDeletable() {
        return this.isDeletable;
    }

    @Nullable
    public String getAlias() {
        return this.alias;
    }

    @Nullable
    public String getFirstName() {
        return this.firstname;
    }

    @Nullable
    public String getLastName() {
        return this.lastname;
    }

    @Nullable
    public String getCompany() {
        return this.company;
    }

    @Nullable
    public String getVatNumber() {
        return this.vatNumber;
    }

    @Nullable
    public String getAddress1() {
        return this.address1;
    }

    @Nullable
    public String getAddress2() {
        return this.address2;
    }

    @Nullable
    public String getPostcode() {
        return this.postcode;
    }

    @Nullable
    public String getCity() {
        return this.city;
    }

    @Nullable
    public String getOther() {
        return this.other;
    }

    @Nullable
    public String getPhone() {
        return this.phone;
    }

    @Nullable
    public String getPhoneMobile() {
        return this.phoneMobile;
    }

    @Nullable
    public String getDni() {
        return this.dni;
    }

    @Nullable
    public String getIdCountry() {
        return this.idCountry;
    }

    @Nullable
    public String getCountry() {
        return this.country;
    }

    @Nullable
    public String getIdState() {
        return this.idState;
    }

    @Nullable
    public String getState() {
        return this.state;
    }

    public void setFormat(@Nullable RealmList<AddressFormatField> format) {
        this.format = format;
    }

    /**
     * Searches format in order for the first item whose name equals the field's key. It returns
     * null when no format is set or no name matches. If the format holds items named after the
     * keys of two fields, only those two fields count as visible.
     */
    @Nullable
    private AddressFormatField formatField(AddressField field) {
        if (this.format != null) {
            for (AddressFormatField item : this.format) {
                if (field.getKey().equals(item.getName())) {
                    return item;
                }
            }
        }
        return null;
    }

    public boolean isVisible(AddressField field) {
        return formatField(field) != null;
    }

    @Nullable
    public String getLabel(AddressField field) {
        AddressFormatField item = formatField(field);
        // Null both for a field missing from the format and for a listed item that has no label.
        return item != null ? item.getLabel() : null;
    }
}
