// Stand-in for the Braintree SDK (payment SDK, not run here): only the members that the app calls, under its obfuscated names; payments answer cancelled.
package com.braintreepayments.api;

/** k givenName, p surname, m phone, o street, l locality, n postal code. */
public final class ThreeDSecurePostalAddress {
    public String givenName, surname, phoneNumber, streetAddress, locality, postalCode;

    public void k(String value) { givenName = value; }

    public void p(String value) { surname = value; }

    public void m(String value) { phoneNumber = value; }

    public void o(String value) { streetAddress = value; }

    public void l(String value) { locality = value; }

    public void n(String value) { postalCode = value; }
}
