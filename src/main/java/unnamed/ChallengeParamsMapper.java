/*
 * Turns a ChallengeRequest into a RequestParams that holds the names of its filled-in fields, and
 * clears the required flag before each name is added. buildParams records the completion indicator
 * first. Only for an indicator of "N", in any case, does it choose extra fields from the
 * two-character acsUiType code. Each result it returns after the AcsUiType check starts as a fresh
 * buildBaseParams result holding the common transaction fields. Both methods read and overwrite
 * the two shared static counters at nearly every step, including inside the nested buildBaseParams
 * calls.
 */
package unnamed;

/**
 * Maps a ChallengeRequest to RequestParams by recording field names through add(). Two static
 * counters advance on every step; no field or flag recorded depends on them, so results do not
 * depend on earlier calls.
 */
public final class ChallengeParamsMapper {
    // Rolling state values; no field or flag set below depends on them.
    private static int rollingCounter = 1;
    private static int rollingState = 0;

    /**
     * Adds the name of each non-empty common field to a new RequestParams, in the fixed order
     * ThreeDSServerTransID, AcsCounterAtoS, AcsTransID, ChallengeCompletionInd, TransStatus,
     * MessageVersion, SdkTransID. A request with none of these set returns an object on which add
     * was never called and required was never touched.
     */
    public static RequestParams buildBaseParams(ChallengeRequest challengeRequest) {
        RequestParams requestParams = new RequestParams();
        if (!StringUtils.isEmpty(challengeRequest.threeDSServerTransID)) {
            int i = rollingState;
            int i1 = i & 0x1b;
            int i2 = i | 0x1b;
            // (a & b) + (a | b) equals a + b, so i3 = rollingState + 27.
            int i3 = (i1 & i2) + (i2 | i1);
            rollingCounter = i3 % 128;
            // required is set false before every add, and no line here sets it back, so it stays
            // false once any field has been recorded.
            requestParams.required = false;
            requestParams.add("ThreeDSServerTransID");
            int i4 = rollingState;
            // (x & 90) + (x | 90) - 1 reduces to x + 89, so the counter becomes rollingState + 89
            // modulo 128.
            rollingCounter = ((i4 & 0x5a) + (i4 | 0x5a) - 1) % 128;
        }
        if (!StringUtils.isEmpty(challengeRequest.acsCounterAtoS)) {
            int i = rollingState;
            int i1 = i & 3;
            int i2 = i ^ 3 | i1;
            // i2 is i | 3, and (a ^ b) + ((a & b) << 1) is a + b, so this is rollingState + 3; a
            // state of 10 gives 13.
            rollingCounter = ((i1 ^ i2) + ((i2 & i1) << 1)) % 128;
            requestParams.required = false;
            requestParams.add("AcsCounterAtoS");
            rollingCounter = (rollingState + 71) % 128;
        }
        if (!StringUtils.isEmpty(challengeRequest.acsTransID)) {
            int i = rollingCounter;
            // The same sum identity gives rollingCounter + 41 modulo 128, so a counter of 100
            // yields 141 % 128 = 13.
            rollingState = ((i ^ 0x29) + ((i & 0x29) << 1)) % 128;
            requestParams.required = false;
            requestParams.add("AcsTransID");
            int i1 = rollingState;
            int i2 = i1 & 0x1d;
            int i3 = -(-(i1 ^ 0x1d | i2));
            rollingCounter = (((i2 | i3) << 1) - (i3 ^ i2)) % 128;
        }
        if (!StringUtils.isEmpty(challengeRequest.challengeCompletionInd)) {
            rollingState = (rollingCounter + 33) % 128;
            requestParams.required = false;
            requestParams.add("ChallengeCompletionInd");
            int i = rollingCounter;
            int i1 = i & 0x45;
            int i2 = -(-(i | 0x45));
            rollingState = ((i1 ^ i2) + ((i2 & i1) << 1)) % 128;
        }
        // An indicator of "Y" goes on to the transaction status.
        if ("Y".equals(challengeRequest.challengeCompletionInd)) {
            // ~i + (i << 1) equals i - 1, so with i = rollingState + 122 the counter becomes
            // rollingState + 121.
            int i = rollingState + 122;
            rollingCounter = (~i + (i << 1)) % 128;
            // TransStatus is added only when the indicator is exactly "Y", a case-sensitive test
            // unlike the "N" test in buildParams, and hasLength(transStatus, 1) also holds. An
            // indicator of "y" skips it.
            if (StringUtils.hasLength(challengeRequest.transStatus, 1)) {
                int i1 = rollingCounter;
                int i2 = i1 & 0x71;
                int i3 = i2 + (i1 ^ 0x71 | i2);
                rollingState = i3 % 128;
                requestParams.required = false;
                requestParams.add("TransStatus");
                int i4 = rollingCounter;
                int i5 = i4 & 0x6d;
                rollingState = (((i4 | 0x6d) & ~i5) + (i5 << 1)) % 128;
            }
        }
        if (!StringUtils.isEmpty(challengeRequest.messageVersion)) {
            int i = rollingState;
            // i1 is 2 * (i | 105) and i2 is -(i ^ 105); the next line adds them, which gives
            // rollingState + 105.
            int i1 = (i ^ 0x69 | i & 0x69) << 1;
            int i2 = -(~i & 0x69 | i & ~0x69);
            int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
            rollingCounter = i3 % 128;
            requestParams.required = false;
            requestParams.add("MessageVersion");
        }
        if (!StringUtils.isEmpty(challengeRequest.sdkTransID)) {
            int i = rollingState;
            rollingCounter = ((i ^ 0x6f) + ((i & 0x6f) << 1)) % 128;
            requestParams.required = false;
            requestParams.add("SdkTransID");
            int i1 = rollingCounter;
            rollingState = ((i1 & 6) + (i1 | 6) - 1) % 128;
        }
        // This last counter step runs on every call, whether or not any field was added.
        int i = rollingState;
        rollingCounter = ((i ^ 0x11) + ((i & 0x11) << 1)) % 128;
        return requestParams;
    }

    /**
     * Adds ChallengeCompletionInd to a fresh object and then returns one of three results. When
     * isValid() fails, it returns that object. For an "N" indicator where isValid() fails after
     * the acsUiType length check, it returns the same object with AcsUiType added. Otherwise it
     * returns a new buildBaseParams result, with UI-specific fields only for "N".
     */
    public static RequestParams buildParams(ChallengeRequest challengeRequest) {
        // acsUiType is read once into str, and both the length check and the switch use this
        // local.
        String str = challengeRequest.acsUiType;
        RequestParams requestParams = new RequestParams();
        if (!StringUtils.isEmpty(challengeRequest.challengeCompletionInd)) {
            int i = rollingState;
            int i1 = i & 0x6f;
            // ((i | 111) & ~i1) is i ^ 111, and subtracting ~(2 * i1) and then 1 adds 2 * i1, so
            // the total is rollingState + 111.
            int i2 = ((i | 0x6f) & ~i1) - ~-(-(i1 << 1)) - 1;
            rollingCounter = i2 % 128;
            int i3 = i2 % 2;
            requestParams.required = false;
            requestParams.add("ChallengeCompletionInd");
        }
        // isValid() is asked of the object that holds at most ChallengeCompletionInd. When it
        // fails, the final step of the method returns that object without any base fields.
        if (requestParams.isValid()) {
            int i = rollingCounter;
            int i1 = i & 9;
            rollingState = (i1 + (i ^ 9 | i1)) % 128;
            // Any indicator other than "N" in any case, such as "Y", skips this block and reaches
            // the base-only return below.
            if (challengeRequest.challengeCompletionInd.equalsIgnoreCase("N")) {
                rollingCounter = (rollingState + 111) % 128;
                // When str fails the two-character length check, required is cleared before
                // isValid() is asked again.
                if (!StringUtils.hasLength(str, 2)) {
                    int i2 = rollingCounter;
                    int i3 = (i2 & 0x67) + (i2 | 0x67);
                    rollingState = i3 % 128;
                    int i4 = i3 % 2;
                    requestParams.required = false;
                }
                if (!requestParams.isValid()) {
                    // The UI type name is recorded on the first object, which already holds
                    // ChallengeCompletionInd, and that object is returned without base fields.
                    requestParams.add("AcsUiType");
                    rollingState = (rollingCounter + 41) % 128;
                    return requestParams;
                }
                int i2 = rollingCounter;
                // -2 - ~x equals x - 1, so with x = rollingCounter + 98 the state becomes
                // rollingCounter + 97.
                rollingState = (-2 - ~((i2 & 0x62) + (i2 | 0x62))) % 128;
                int i3;
                // The switch keys on String.hashCode() and then confirms with equals(), because
                // different strings can share a hash. "01" hashes to 48 * 31 + 49 = 1537, and "02"
                // to "05" follow one apart. The result i3 picks the field set, and any other value
                // gives -1.
                switch (str.hashCode()) {
                    case 1537:
                        if (str.equals("01")) {
                            int i4 = rollingState;
                            rollingCounter = (i4 + 25) % 128;
                            rollingCounter = (((i4 | 0x6d) << 1) - (i4 ^ 0x6d)) % 128;
                            i3 = 1;
                            break;
                        }
                        i3 = -1;
                        break;
                    case 1538:
                        {
                            if (!str.equals("02")) {
                                i3 = -1;
                                break;
                            }
                            // With rollingState at 5, i4 is 104, which is even, so i3 becomes 2;
                            // with 6, i4 is 105, which is odd, so i3 becomes 4.
                            int i4 = rollingState + 99;
                            rollingCounter = i4 % 128;
                            // "02" maps to branch 2 or branch 4 depending on counter parity. Both
                            // add the same three fields with the same flags.
                            if (i4 % 2 == 0) {
                                i3 = 2;
                                break;
                            }
                            i3 = 4;
                            break;
                        }
                    case 1539:
                        if (!str.equals("03")) {
                            i3 = -1;
                            break;
                        }
                        rollingState = (rollingCounter + 31) % 128;
                        i3 = 2;
                        break;
                    case 1540:
                        if (str.equals("04")) {
                            int i4 = rollingCounter;
                            rollingState = ((i4 ^ 0x1d) - ~-(-((i4 & 0x1d) << 1)) - 1) % 128;
                            i3 = 3;
                            break;
                        }
                        i3 = -1;
                        break;
                    case 1541:
                        {
                            if (!str.equals("05")) {
                                i3 = -1;
                                break;
                            }
                            int i4 = rollingCounter;
                            int i5 = ((i4 | 0x76) << 1) - (i4 ^ 0x76) - 1;
                            rollingState = i5 % 128;
                            // "05" maps to branch 0 (HTML).
                            i3 = 0;
                            break;
                        }
                    default:
                        i3 = -1;
                        break;
                }
                // The nested tests peel off the i3 values from the inside out. The innermost block
                // handles -1, and each enclosing level's code after it handles 4, 3, 2, 1 and then
                // 0.
                if (i3 != 0) {
                    if (i3 != 1) {
                        if (i3 != 2) {
                            if (i3 != 3) {
                                if (i3 != 4) {
                                    // An acsUiType outside "01" to "05" gets only the base fields.
                                    RequestParams baseParams = buildBaseParams(challengeRequest);
                                    int i4 = rollingState;
                                    int i5 = i4 & 0x53;
                                    int i6 = i5 - ~(i4 ^ 0x53 | i5) - 1;
                                    rollingCounter = i6 % 128;
                                    return baseParams;
                                }
                                // Branch 4, which is "02" with an odd counter, adds
                                // ChallengeInfoText and SubmitAuthenticationLabel when they are
                                // not blank, and ChallengeSelectInfo when its list has entries.
                                RequestParams baseParams = buildBaseParams(challengeRequest);
                                // The text fields here are tested with isBlank, whereas
                                // oobContinueLabel and acsHtml are tested with isEmpty.
                                if (!StringUtils.isBlank(challengeRequest.challengeInfoText)) {
                                    int i4 = rollingCounter + 39;
                                    rollingState = i4 % 128;
                                    baseParams.required = false;
                                    baseParams.add("ChallengeInfoText");
                                    int i5 = rollingCounter;
                                    rollingState = ((i5 & 0x1f) + (i5 | 0x1f)) % 128;
                                }
                                if (!StringUtils.isBlank(challengeRequest.submitAuthenticationLabel)) {
                                    int i4 = rollingCounter;
                                    rollingState = (((i4 ^ 0x55 | i4 & 0x55) << 1) - ~-(~i4 & 0x55 | i4 & ~0x55) - 1)
                                            % 128;
                                    baseParams.required = false;
                                    baseParams.add("SubmitAuthenticationLabel");
                                    int i5 = rollingState;
                                    rollingCounter = (((i5 ^ 5 | i5 & 5) << 1)
                                            - (~i5 & 5 | i5 & ~5)) % 128;
                                }
                                // ChallengeSelectInfo is recorded only when the list has entries.
                                // Here size() is called directly on challengeSelectInfo.
                                if (challengeRequest.challengeSelectInfo.size() > 0) {
                                    int i4 = rollingCounter;
                                    int i5 = i4 | 0x17;
                                    int i6 = i5 << 1;
                                    int i7 = -(~(i4 & 0x17) & i5);
                                    rollingState = ((i6 ^ i7) + ((i7 & i6) << 1)) % 128;
                                    baseParams.required = false;
                                    baseParams.add("ChallengeSelectInfo");
                                    int i8 = rollingCounter;
                                    int i9 = (i8 ^ 0x67 | i8 & 0x67) << 1;
                                    int i10 = -(~i8 & 0x67 | i8 & ~0x67);
                                    rollingState = ((i9 & i10) + (i10 | i9)) % 128;
                                }
                                int i4 = rollingCounter;
                                rollingState = ((i4 & 0x1b) + (i4 | 0x1b)) % 128;
                                return baseParams;
                            }
                            // Branch 3, for "04", adds the base fields plus ChallengeInfoText when
                            // it is not blank and OobContinueLabel when it is not empty.
                            RequestParams baseParams = buildBaseParams(challengeRequest);
                            if (!StringUtils.isBlank(challengeRequest.challengeInfoText)) {
                                int i4 = rollingCounter;
                                int i5 = -2 - (0xffffffff ^ (i4 & 0x42) + (i4 | 0x42));
                                rollingState = i5 % 128;
                                baseParams.required = false;
                                baseParams.add("ChallengeInfoText");
                            }
                            if (!StringUtils.isEmpty(challengeRequest.oobContinueLabel)) {
                                int i4 = rollingCounter;
                                int i5 = i4 & 0x3f;
                                int i6 = i4 | 0x3f;
                                int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
                                rollingState = i7 % 128;
                                int i8 = i7 % 2;
                                baseParams.required = false;
                                baseParams.add("OobContinueLabel");
                                rollingState = (rollingCounter + 103) % 128;
                            }
                            return baseParams;
                        }
                        // Branch 2, for "03" or for "02" with an even counter, records the same
                        // fields in the same order as branch 4; only the counter steps differ.
                        RequestParams baseParams = buildBaseParams(challengeRequest);
                        if (!StringUtils.isBlank(challengeRequest.challengeInfoText)) {
                            int i4 = rollingState;
                            int i5 = i4 & 0x71;
                            int i6 = -(-(i4 ^ 0x71 | i5));
                            int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
                            rollingCounter = i7 % 128;
                            int i8 = i7 % 2;
                            baseParams.required = false;
                            baseParams.add("ChallengeInfoText");
                            int i9 = rollingState;
                            rollingCounter = ((i9 ^ 0x40) + ((i9 & 0x40) << 1) - 1) % 128;
                        }
                        if (!StringUtils.isBlank(challengeRequest.submitAuthenticationLabel)) {
                            rollingCounter = (rollingState + 5) % 128;
                            baseParams.required = false;
                            baseParams.add("SubmitAuthenticationLabel");
                            int i4 = rollingState;
                            int i5 = i4 & 0x19;
                            int i6 = -(-(i4 ^ 0x19 | i5));
                            rollingCounter = ((i5 & i6) + (i6 | i5)) % 128;
                        }
                        if (challengeRequest.challengeSelectInfo.size() > 0) {
                            int i4 = rollingCounter;
                            rollingState = ((i4 & 0x5b) + (i4 | 0x5b)) % 128;
                            baseParams.required = false;
                            baseParams.add("ChallengeSelectInfo");
                        }
                        return baseParams;
                    }
                    // Branch 1, for "01", adds SubmitAuthenticationLabel and then
                    // ChallengeInfoText when each is not blank, which is the reverse of the order
                    // in branches 2 and 4.
                    RequestParams baseParams = buildBaseParams(challengeRequest);
                    if (!StringUtils.isBlank(challengeRequest.submitAuthenticationLabel)) {
                        int i4 = rollingState;
                        int i5 = ((i4 ^ 0x29 | i4 & 0x29) << 1)
                                - ~-(~i4 & 0x29 | i4 & ~0x29) - 1;
                        rollingCounter = i5 % 128;
                        baseParams.required = false;
                        baseParams.add("SubmitAuthenticationLabel");
                    }
                    if (!StringUtils.isBlank(challengeRequest.challengeInfoText)) {
                        int i4 = rollingState;
                        int i5 = (i4 & 0x75) - ~(i4 | 0x75) - 1;
                        rollingCounter = i5 % 128;
                        int i6 = i5 % 2;
                        baseParams.required = false;
                        baseParams.add("ChallengeInfoText");
                    }
                    int i4 = rollingState + 121;
                    rollingCounter = i4 % 128;
                    return baseParams;
                }
                // Branch 0, for "05", adds AcsHTML to the base fields when acsHtml is not empty.
                RequestParams baseParams = buildBaseParams(challengeRequest);
                if (!StringUtils.isEmpty(challengeRequest.acsHtml)) {
                    int i4 = rollingCounter;
                    int i5 = i4 & 0x3d;
                    int i6 = i4 ^ 0x3d | i5;
                    rollingState = ((i5 & i6) + (i6 | i5)) % 128;
                    baseParams.required = false;
                    baseParams.add("AcsHTML");
                    int i7 = rollingState;
                    rollingCounter = ((i7 & 0x29) - ~-(-(i7 | 0x29)) - 1) % 128;
                }
                int i4 = rollingState;
                int i5 = ((i4 | 0x3d) << 1) - (~i4 & 0x3d | i4 & ~0x3d);
                rollingCounter = i5 % 128;
                return baseParams;
            }
            // The indicator is valid but not "N", so a fresh base result is returned. The
            // ChallengeCompletionInd recorded above is not carried over, but buildBaseParams
            // records it again when it is non-empty.
            RequestParams baseParams = buildBaseParams(challengeRequest);
            int i2 = rollingCounter;
            rollingState = ((i2 & 0x5f) + (i2 | 0x5f)) % 128;
            return baseParams;
        }
        // isValid() failed on the first object, so that object is returned as it is.
        int i = rollingCounter;
        int i1 = i & 0x2b;
        int i2 = i ^ 0x2b | i1;
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        rollingState = i3 % 128;
        return requestParams;
    }
}
