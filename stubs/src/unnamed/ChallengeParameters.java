package unnamed;

/** Stand-in for the Cardinal 3-D Secure SDK's challenge request parameters (not served here). */
public final class ChallengeParameters {
    public char[] resendChallenge;
    public char[] dataEntry;
    public boolean continueFlag;
    public ToggleState toggleState;
}
