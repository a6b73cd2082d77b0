/*
 * Builds its views in code in onCreate, taking the challenge type from the intent and falling back
 * to "01" when the extra is missing, then attaches click and focus listeners built from companion
 * handler classes. Those handlers reach the screen's private state through the static accessors
 * below, each of which takes the screen as its first argument.
 */
package com.solretix.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.SelectionOption;

/**
 * Stand-in for the Cardinal 3-D Secure SDK's native challenge screen (not served here): plain views
 * for the handlers copied into the app, the challenge message's type from the extra "acsUiType"
 * ("01" text, "02"/"03" select, "04" out of band). With no issuer's server, a sent request is only kept.
 */
public class setTextLocales extends Activity {

    /** A field whose text the handlers read through getEnteredText(). */
    public static class Entry extends EditText {
        public Entry(Context context) {
            super(context);
        }

        public CharSequence getEnteredText() {
            return getText();
        }
    }

    /** A chosen index: of the select options (-1 none), or of the whitelisting box (0 off). */
    public static final class Choice {
        public int index;
    }

    private final unnamed.ChallengeRequest challenge = new unnamed.ChallengeRequest();
    private final List<SelectionOption> options = new ArrayList<>();
    private final Choice selected = new Choice();
    private final Choice whitelisting = new Choice();
    private WeakReference<Context> context;
    private setHyphenationFrequency resend;
    private Entry entry;
    private Button submit;
    private ProgressBar progress;
    private TextView infoLabel, whyLabel;
    private View info, why, optionList;
    private String selectedValue = "";
    private String multiSelection = "";
    private boolean emptyAllowed;
    /** The last request sent. */
    public ChallengeRequest sent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = new WeakReference<>(this);
        String type = getIntent().getStringExtra("acsUiType");
        challenge.acsUiType = type == null ? "01" : type;
        selected.index = -1;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        resend = new setHyphenationFrequency(this);
        resend.setText("Resend");
        entry = new Entry(this);
        submit = new Button(this);
        submit.setText("Submit");
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        progress = new ProgressBar(this);
        progress.setVisibility(View.GONE);
        whyLabel = new TextView(this);
        why = new TextView(this);
        infoLabel = new TextView(this);
        info = new TextView(this);
        optionList = new LinearLayout(this);
        for (View v : new View[] {cancel, entry, optionList, submit, resend, progress, whyLabel, why, infoLabel, info}) {
            root.addView(v);
        }
        setContentView(root);
        cancel.setOnClickListener(new setTextLocales$a(this));
        submit.setOnClickListener(new setTextLocales$i(this));
        resend.setOnClickListener(new setTextLocales$j(this));
        whyLabel.setOnClickListener(new setTextLocales$d(this));
        infoLabel.setOnClickListener(new setTextLocales$f(this));
        entry.setOnFocusChangeListener(new setTextLocales$g(this));
    }

    static void close(setTextLocales a) {
        a.finish();
    }

    static setHyphenationFrequency getResendButton(setTextLocales a) {
        return a.resend;
    }

    static boolean isTextChallenge(setTextLocales a) {
        return "01".equals(a.challenge.acsUiType);
    }

    static String getUiType(setTextLocales a) {
        return a.challenge.acsUiType;
    }

    static Entry getEntry(setTextLocales a) {
        return a.entry;
    }

    static View getProgress(setTextLocales a) {
        return a.progress;
    }

    static Button getSubmitButton(setTextLocales a) {
        return a.submit;
    }

    static View getWhyText(setTextLocales a) {
        return a.why;
    }

    static TextView getWhyLabel(setTextLocales a) {
        return a.whyLabel;
    }

    static View getInfoText(setTextLocales a) {
        return a.info;
    }

    static TextView getInfoLabel(setTextLocales a) {
        return a.infoLabel;
    }

    static WeakReference<Context> getContextRef(setTextLocales a) {
        return a.context;
    }

    static unnamed.ChallengeRequest getChallenge(setTextLocales a) {
        return a.challenge;
    }

    static void setSent(setTextLocales a, ChallengeRequest request) {
        a.sent = request;
    }

    /** The busy state, entered while a request is out. */
    static Runnable newBusyState(setTextLocales a) {
        return new setTextLocales$c(a);
    }

    static void runOnUi(setTextLocales a, Runnable r) {
        a.runOnUiThread(r);
    }

    static String getMultiSelection(setTextLocales a) {
        return a.multiSelection;
    }

    static boolean isEmptyAllowed(setTextLocales a) {
        return a.emptyAllowed;
    }

    static Choice getSelected(setTextLocales a) {
        return a.selected;
    }

    static Choice getWhitelisting(setTextLocales a) {
        return a.whitelisting;
    }

    static View getOptionList(setTextLocales a) {
        return a.optionList;
    }

    /** Locks the options once one is sent. */
    static void lockOptions(setTextLocales a, View options, boolean locked) {
        options.setEnabled(!locked);
    }

    static void setSelectedValue(setTextLocales a, String value) {
        a.selectedValue = value;
    }

    static List<SelectionOption> getOptions(setTextLocales a) {
        return a.options;
    }

    static String getSelectedValue(setTextLocales a) {
        return a.selectedValue;
    }
}
