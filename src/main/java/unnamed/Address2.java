package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * An address of the user.
 */
public class Address2 extends RealmObject {
    @PrimaryKey
    @Nullable
    private String id;
    // The parts of an address that the checkout's card payment sends along.
    @Nullable
    private String firstname;
    @Nullable
    private String lastname;
    @Nullable
    private String address1;
    @Nullable
    private String city;
    @Nullable
    private String postcode;
    @Nullable
    private String phone;
    @Nullable
    private String phoneMobile;

    @Nullable
    public String getFirstName() {
        return this.firstname;
    }

    @Nullable
    public String getLastName() {
        return this.lastname;
    }

    @Nullable
    public String getAddress1() {
        return this.address1;
    }

    @Nullable
    public String getCity() {
        return this.city;
    }

    @Nullable
    public String getPostcode() {
        return this.postcode;
    }

    @Nullable
    public String getPhone() {
        return this.phone;
    }

    @Nullable
    public String getPhoneMobile() {
        return this.phoneMobile;
    }
}
