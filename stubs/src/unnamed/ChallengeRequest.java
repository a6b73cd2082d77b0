package unnamed;

import java.util.List;

/** Stand-in for the Cardinal 3-D Secure SDK's challenge message (not served here; named by ChallengeParamsMapper). */
public class ChallengeRequest {
    public String threeDSServerTransID;
    public String acsCounterAtoS;
    public String acsTransID;
    public String challengeCompletionInd;
    public String transStatus;
    public String messageVersion;
    public String sdkTransID;
    public String acsUiType;
    public String challengeInfoText;
    public String submitAuthenticationLabel;
    public String oobContinueLabel;
    public String acsHtml;
    public List<?> challengeSelectInfo;
    /** The whitelisting info text, read by the challenge screen (com.solretix.a.setTextLocales$i). */
    public String whitelistingInfoText;
}
