package unnamed;

import org.jetbrains.annotations.Nullable;

/**
 * A saved address as the address screens show it. Its format (which fields the country asks for,
 * and their labels) comes from the address's country.
 */
public interface Address {

    enum AddressField {
        ADDRESS_FIRSTNAME("firstname"), ADDRESS_LASTNAME("lastname"), ADDRESS_ADDRESS_1("address1"),
        ADDRESS_ADDRESS_2("address2"), ADDRESS_CITY("city"), ADDRESS_POSTCODE("postcode"), ADDRESS_PHONE("phone"),
        ADDRESS_PHONE_MOBILE("phone_mobile"), ADDRESS_COMPANY("company"), ADDRESS_VAT_NUMBER("vat_number"),
        ADDRESS_DNI("dni"), ADDRESS_OTHER("other"), ADDRESS_ALIAS("alias"), COUNTRY_NAME("Country:name"),
        STATE_NAME("State:name");

        private final String key;

        AddressField(String key) {
            this.key = key;
        }

        /** The field's name in the country's address format. */
        public String getKey() {
            return key;
        }
    }

    @Nullable
    String getId();

    @Nullable
    String getAddressId();

    boolean isDeletable();

    boolean isVisible(AddressField field);

    @Nullable
    String getLabel(AddressField field);
}
