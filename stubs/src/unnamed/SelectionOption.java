package unnamed;

/** Stand-in for the Cardinal 3-D Secure SDK's option of a select challenge (not served here). */
public final class SelectionOption {
    public String value;
}
