// Stand-in for the Braintree SDK (payment SDK, not run here): only the members that the app calls; payments answer cancelled.
package com.braintreepayments.api;

public final class ThreeDSecurePostalAddress {
    public String givenName, surname, phoneNumber, streetAddress, locality, postalCode;

    public void setGivenName(String value) { givenName = value; }

    public void setSurname(String value) { surname = value; }

    public void setPhoneNumber(String value) { phoneNumber = value; }

    public void setStreetAddress(String value) { streetAddress = value; }

    public void setLocality(String value) { locality = value; }

    public void setPostalCode(String value) { postalCode = value; }
}
