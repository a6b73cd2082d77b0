package unnamed;

/** Stand-in for the Cardinal 3-D Secure SDK's whitelisting answer (not served here). */
public enum ToggleState {
    ON,
    OFF
}
