package com.solretix.a;

import unnamed.ChallengeParameters;

/**
 * Stand-in for the Cardinal 3-D Secure SDK's challenge request (CReq, not served here): the answer
 * to a challenge message (unnamed.ChallengeRequest) with the parameters that the screen filled.
 */
public final class ChallengeRequest {
    public final unnamed.ChallengeRequest challenge;
    public final ChallengeParameters params;

    public ChallengeRequest(unnamed.ChallengeRequest challenge, ChallengeParameters params) {
        this.challenge = challenge;
        this.params = params;
    }
}
