/*
 * Processes a submit click on the native challenge screen by turning the screen's UI type into
 * typeIndex 0 to 3 ("01" to "04") or -1, then filling ChallengeParameters from that type's input:
 * the entered text, the single selected option, the multi selection, or only continueFlag. Every
 * read and write of screen state goes through static setTextLocales accessors given the screen
 * stored at construction. Once params is filled, a disabled getSubmitButton ends the click;
 * otherwise a whitelisting toggle may be added, setSent gets the request and runOnUi gets a new
 * busy state. Along each path, two static counters shared by all instances are stepped.
 */
package com.solretix.a;

import android.view.View;

import unnamed.ChallengeParameters;
import unnamed.SdkLogger;
import unnamed.SelectionOption;
import unnamed.ToggleState;

/**
 * Submit handler for the native challenge screen. It fills ChallengeParameters according to the
 * challenge type from getUiType and sends them as a ChallengeRequest, unless getSubmitButton ends up disabled.
 */
public final class setTextLocales$i implements setFontFeatureSettings.d {
    // Internal counters mixed on every click; some odd results end in a thrown NullPointerException.
    private static int rollingState;
    /**
     * Because both counters are static, every instance and every click continues from the previous
     * values. They start at 0 and 1 and stay within 0..127, since each update adds a positive
     * constant to a value in that range before taking % 128.
     */
    private static int rollingCounter = 1;
    /**
     * The screen that every setTextLocales accessor in onClick reads or changes; it is set once,
     * in the constructor.
     */
    private setTextLocales screen;

    public setTextLocales$i(setTextLocales locales) {
        screen = locales;
    }

    @Override
    public final void onClick(View view) {
        SdkLogger.getInstance().log("Native Challenge Screen", "Submit authentication pressed", null);
        ChallengeParameters params = new ChallengeParameters();
        // getUiType must not return null, because hashCode is called on the result at once.
        String type = setTextLocales.getUiType(this.screen);
        int typeIndex;
        // The match on hashCode is confirmed with equals: "01" hashes to 48 * 31 + 49 = 1537, and
        // "02" to "04" follow at 1538 to 1540. A different string with an equal hash, or any other
        // type, gives typeIndex -1.
        switch (type.hashCode()) {
            case 1537:
                if (type.equals("01")) {
                    rollingCounter = (rollingState + 125) % 128;
                    typeIndex = 0;
                    break;
                }
                typeIndex = -1;
                break;
            case 1538:
                if (type.equals("02")) {
                    int step = rollingState + 34;
                    // ~step + (step << 1) equals step - 1, so this is (rollingState + 33) % 128; from
                    // rollingState 0 it gives 33.
                    rollingCounter = (~step + (step << 1)) % 128;
                    typeIndex = 1;
                    break;
                }
                typeIndex = -1;
                break;
            case 1539:
                if (type.equals("03")) {
                    int base = rollingCounter;
                    int diff = base & ~0x17 | ~base & 0x17;
                    int carry = (base & 0x17) << 1;
                    // ((diff | carry) << 1) - (carry ^ diff) is diff + carry, which is base +
                    // 0x17, so rollingState becomes (rollingCounter + 23) % 128. The next three
                    // lines add 75 in the same way, so from rollingCounter 1 the results are 24
                    // and 99.
                    int next = (((diff | carry) << 1) - (carry ^ diff)) % 128;
                    rollingState = next;
                    int common = next & 0x4b;
                    int merged = next ^ 0x4b | common;
                    rollingCounter = (((common | merged) << 1) - (common ^ merged)) % 128;
                    typeIndex = 2;
                    break;
                }
                typeIndex = -1;
                break;
            case 1540:
                if (type.equals("04")) {
                    int base = rollingCounter;
                    int common = base & 9;
                    // common plus (base ^ 9 | common) is base + 9, so from rollingCounter 1
                    // rollingState becomes 10.
                    rollingState = (common + (base ^ 9 | common)) % 128;
                    typeIndex = 3;
                    break;
                }
                typeIndex = -1;
                break;
            default:
                typeIndex = -1;
                break;
        }
        submit: {
            // typeIndex -1 matches none of the branches below, so params stays empty and the click
            // goes straight to the getSubmitButton check.
            if (typeIndex != 0) {
                if (typeIndex != 1) {
                    if (typeIndex != 2) {
                        if (typeIndex == 3) {
                            // Type "04" sets only continueFlag. The counter step below works out
                            // to (rollingState + 57) % 128.
                            params.continueFlag = true;
                            int base = rollingState;
                            int common = base & 0x39;
                            int doubled = (base ^ 0x39 | common) << 1;
                            int neg = -((base | 0x39) & ~common);
                            rollingCounter = ((doubled ^ neg) + ((neg & doubled) << 1)) % 128;
                        }
                    } else if (!setTextLocales.getMultiSelection(this.screen).isEmpty()) {
                        // Type "03": a non-empty getMultiSelection is sent as the data entry. When getMultiSelection is empty,
                        // an empty entry is sent only if isEmptyAllowed holds; otherwise nothing is set.
                        int step = rollingState + 91;
                        rollingCounter = step % 128;
                        if (step % 2 == 0) {
                            params.dataEntry = ValueWrapper.wrap(setTextLocales.getMultiSelection(this.screen));
                            throw null;
                        }
                        params.dataEntry = ValueWrapper.wrap(setTextLocales.getMultiSelection(this.screen));
                        rollingCounter = (rollingState + 63) % 128;
                    } else if (!(!setTextLocales.isEmptyAllowed(this.screen))) {
                        int base = rollingCounter;
                        int common = base & 0x1d;
                        int merged = -(-(base ^ 0x1d | common));
                        // common plus merged is base plus the mask, so sum is rollingCounter + 29.
                        int sum = (common ^ merged) + ((merged & common) << 1);
                        rollingState = sum % 128;
                        if (sum % 2 != 0) {
                            params.dataEntry = ValueWrapper.wrap("");
                            throw null;
                        }
                        params.dataEntry = ValueWrapper.wrap("");
                        int next = rollingCounter;
                        int nextCommon = next & 0x65;
                        int nextMerged = next ^ 0x65 | nextCommon;
                        // nextCommon & nextMerged is nextCommon, and their OR is nextMerged, so
                        // this sets rollingState to (rollingCounter + 101) % 128.
                        rollingState = ((nextCommon & nextMerged) + (nextMerged | nextCommon)) % 128;
                    }
                } else {
                    selection: {
                        // Type "02": a getSelected().index of -1 means no option is chosen, and the code falls
                        // through to the no-selection handling below.
                        if (setTextLocales.getSelected(this.screen) != null) {
                            int base = rollingState;
                            int diff = base ^ 0x59;
                            int doubled = (base & 0x59 | diff) << 1;
                            int neg = -diff;
                            // doubled plus neg is rollingState + 89, so from rollingState 0
                            // rollingCounter becomes 89.
                            int sum = (doubled & neg) + (doubled | neg);
                            rollingCounter = sum % 128;
                            if (sum % 2 == 0) {
                                int index = setTextLocales.getSelected(this.screen).index;
                                int fault = 46 / 0;
                                if (index == -1) {
                                    break selection;
                                }
                            } else if (setTextLocales.getSelected(this.screen).index == -1) {
                                break selection;
                            }
                            int current = rollingState;
                            rollingCounter = ((current & 0xf) + (current | 0xf)) % 128;
                            // Reached only with a chosen option. lockOptions and setSelectedValue run before getSelectedValue is read, and
                            // getSelectedValue is sent only when it is non-empty. Either way, the no-selection
                            // handling is skipped.
                            setTextLocales.lockOptions(this.screen, setTextLocales.getOptionList(this.screen), true);
                            // getOptions is indexed by getSelected().index with no bound check
                            // other than the -1 test above, so the index must be a valid position
                            // in that list. The value of that option becomes the selected value.
                            setTextLocales.setSelectedValue(this.screen, ((SelectionOption) setTextLocales.getOptions(this.screen).get(setTextLocales.getSelected(this.screen).index)).value);
                            if (!setTextLocales.getSelectedValue(this.screen).isEmpty()) {
                                int selected = rollingState;
                                int mask = selected & 0x39;
                                rollingCounter = (((selected | 0x39) & ~mask) - ~(mask << 1) - 1) % 128;
                                params.dataEntry = ValueWrapper.wrap(setTextLocales.getSelectedValue(this.screen));
                                rollingCounter = (rollingState + 99) % 128;
                            }
                            break submit;
                        }
                    }
                    // No selection: with isEmptyAllowed an empty entry is sent. Without isEmptyAllowed, getSubmitButton is disabled, so
                    // the check after this block re-enables getSubmitButton and returns before any request is
                    // built.
                    if (setTextLocales.isEmptyAllowed(this.screen)) {
                        int step = rollingState + 97;
                        rollingCounter = step % 128;
                        if (step % 2 == 0) {
                            params.dataEntry = ValueWrapper.wrap("");
                            int fault = 36 / 0;
                        } else {
                            params.dataEntry = ValueWrapper.wrap("");
                        }
                        int base = rollingCounter;
                        int merged = base | 0x71;
                        int doubled = merged << 1;
                        int neg = -(~(base & 0x71) & merged);
                        // doubled plus neg is base + 113, so this sets rollingState to
                        // (rollingCounter + 113) % 128.
                        rollingState = ((doubled & neg) + (neg | doubled)) % 128;
                    } else {
                        setTextLocales.getSubmitButton(this.screen).setEnabled(false);
                        int base = rollingCounter;
                        int common = base & 0xb;
                        int merged = base | 0xb;
                        // common and merged add up to rollingCounter + 11, so 89 gives 100.
                        rollingState = (((common | merged) << 1) - (merged ^ common)) % 128;
                    }
                }
            } else {
                // Type "01": the text from getEntry is sent when it is non-null and non-empty. Otherwise
                // an empty entry is sent, but only when isEmptyAllowed holds.
                if (setTextLocales.getEntry(this.screen).getEnteredText() != null) {
                    int base = rollingState;
                    int common = base & 0x69;
                    // (base | 0x69) & ~common is base ^ 0x69, and adding common << 1 gives base +
                    // 105. From rollingState 0, sum is 105.
                    int sum = ((base | 0x69) & ~common) + (common << 1);
                    rollingCounter = sum % 128;
                    if (sum % 2 == 0) {
                        setTextLocales.getEntry(this.screen).getEnteredText().length();
                        throw null;
                    }
                    if (setTextLocales.getEntry(this.screen).getEnteredText().length() > 0) {
                        int current = rollingState;
                        int mask = current & 0x3f;
                        int doubled = (current ^ 0x3f | mask) << 1;
                        int neg = -((current | 0x3f) & ~mask);
                        // doubled plus neg works out to rollingState + 63, and the update after
                        // the entry adds 5 to rollingCounter in the same way.
                        rollingCounter = ((doubled & neg) + (neg | doubled)) % 128;
                        params.dataEntry = ValueWrapper.wrap(setTextLocales.getEntry(this.screen).getEnteredText().toString());
                        int next = rollingCounter;
                        rollingState = (((next | 5) << 1) - (~next & 5 | next & ~5)) % 128;
                        break submit;
                    }
                }
                // Reached when the text is null or empty. Without isEmptyAllowed nothing is set
                // and, unlike type "02", getSubmitButton is not disabled, so the request still
                // goes out without dataEntry.
                if (setTextLocales.isEmptyAllowed(this.screen)) {
                    int base = rollingCounter;
                    // (a & b) + (a | b) equals a + b, so this is rollingCounter + 35; from 1 it
                    // gives 36.
                    rollingState = ((base & 0x23) + (base | 0x23)) % 128;
                    params.dataEntry = ValueWrapper.wrap("");
                    int current = rollingState;
                    int diff = current & ~9 | ~current & 9;
                    int carry = (current & 9) << 1;
                    // diff plus carry is rollingState + 9, so 36 gives 45.
                    rollingCounter = ((diff ^ carry) + ((carry & diff) << 1)) % 128;
                }
            }
        }
        // A disabled getSubmitButton ends the submit here. getSubmitButton is re-enabled and no ChallengeRequest is sent,
        // whether getSubmitButton was disabled above or before the click.
        if (!setTextLocales.getSubmitButton(this.screen).isEnabled()) {
            setTextLocales.getSubmitButton(this.screen).setEnabled(true);
            int base = rollingCounter;
            int diff = base ^ 0x13;
            int carry = -(-((base & 0x13) << 1));
            // sum is rollingCounter + 19, the same add-with-carry identity used above.
            int sum = (diff ^ carry) + ((carry & diff) << 1);
            rollingState = sum % 128;
            if (sum % 2 != 0) {
                throw null;
            }
            return;
        }
        int base = rollingCounter;
        // (base & 0x43) + (base | 0x43) is rollingCounter + 67, so from the starting value 1 it is
        // 68.
        int sum = (base & 0x43) + (base | 0x43);
        rollingState = sum % 128;
        if (sum % 2 != 0) {
            String infoText = setTextLocales.getChallenge(this.screen).whitelistingInfoText;
            throw null;
        }
        toggle: {
            // toggleState is set only when getChallenge().whitelistingInfoText is non-null and non-empty. It is ON when getWhitelisting exists
            // with a non-zero index, OFF otherwise. If getChallenge().whitelistingInfoText is null or empty, toggleState stays unset.
            if (setTextLocales.getChallenge(this.screen).whitelistingInfoText != null) {
                int current = rollingState;
                rollingCounter = ((current & 0x69) + (current | 0x69)) % 128;
                if (!setTextLocales.getChallenge(this.screen).whitelistingInfoText.isEmpty()) {
                    int next = rollingCounter;
                    // (next & 2) + (next | 2) - 1 is rollingCounter + 1.
                    rollingState = ((next & 2) + (next | 2) - 1) % 128;
                    if (setTextLocales.getWhitelisting(this.screen) != null) {
                        int value = rollingState;
                        rollingCounter = ((value ^ 0x6f) + ((value & 0x6f) << 1)) % 128;
                        // Any non-zero index, including a negative one such as -1, counts as ON.
                        if (setTextLocales.getWhitelisting(this.screen).index != 0) {
                            int state = rollingCounter;
                            int step = ((state | 0x5f) << 1) - (state ^ 0x5f);
                            rollingState = step % 128;
                            if (step % 2 != 0) {
                                params.toggleState = ToggleState.ON;
                                int fault = 6 / 0;
                                break toggle;
                            }
                            params.toggleState = ToggleState.ON;
                            break toggle;
                        }
                    }
                    params.toggleState = ToggleState.OFF;
                    int state = rollingCounter;
                    int common = state & 0x27;
                    int diff = (state | 0x27) & ~common;
                    int carry = -(-(common << 1));
                    // diff plus carry is rollingCounter + 39.
                    rollingState = (((diff | carry) << 1) - (diff ^ carry)) % 128;
                }
            }
        }
        // runOnUi is called with newBusyState only after setSent has been given the request.
        setTextLocales.setSent(this.screen, new ChallengeRequest(setTextLocales.getChallenge(this.screen), params));
        setTextLocales.runOnUi(this.screen, setTextLocales.newBusyState(this.screen));
        int last = rollingState;
        int doubled = (last ^ 0x25 | last & 0x25) << 1;
        int neg = -(~last & 0x25 | last & ~0x25);
        // doubled plus neg is rollingState + 37, which is the last counter step of a click that
        // reaches the request.
        rollingCounter = ((doubled ^ neg) + ((neg & doubled) << 1)) % 128;
    }
}
