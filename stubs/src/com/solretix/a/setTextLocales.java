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

    /** A field whose text the handlers read through getInstance(). */
    public static class Entry extends EditText {
        public Entry(Context context) {
            super(context);
        }

        public CharSequence getInstance() {
            return getText();
        }
    }

    /** A chosen index: of the select options (-1 none), or of the whitelisting box (0 off). */
    public static final class Choice {
        public int a;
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
        selected.a = -1;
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

    static void J(setTextLocales a) {
        a.finish();
    }

    static setHyphenationFrequency M(setTextLocales a) {
        return a.resend;
    }

    static boolean l0(setTextLocales a) {
        return "01".equals(a.challenge.acsUiType);
    }

    static String N(setTextLocales a) {
        return a.challenge.acsUiType;
    }

    static Entry E(setTextLocales a) {
        return a.entry;
    }

    static View f0(setTextLocales a) {
        return a.progress;
    }

    static Button R(setTextLocales a) {
        return a.submit;
    }

    static View Y(setTextLocales a) {
        return a.why;
    }

    static TextView k0(setTextLocales a) {
        return a.whyLabel;
    }

    static View I(setTextLocales a) {
        return a.info;
    }

    static TextView X(setTextLocales a) {
        return a.infoLabel;
    }

    static WeakReference<Context> S(setTextLocales a) {
        return a.context;
    }

    static unnamed.ChallengeRequest L(setTextLocales a) {
        return a.challenge;
    }

    static void T(setTextLocales a, ChallengeRequest request) {
        a.sent = request;
    }

    /** The busy state, entered while a request is out. */
    static Runnable H(setTextLocales a) {
        return new setTextLocales$c(a);
    }

    static void Z(setTextLocales a, Runnable r) {
        a.runOnUiThread(r);
    }

    static String g0(setTextLocales a) {
        return a.multiSelection;
    }

    static boolean c0(setTextLocales a) {
        return a.emptyAllowed;
    }

    static Choice h0(setTextLocales a) {
        return a.selected;
    }

    static Choice m0(setTextLocales a) {
        return a.whitelisting;
    }

    static View n0(setTextLocales a) {
        return a.optionList;
    }

    /** Locks the options once one is sent. */
    static void G(setTextLocales a, View options, boolean locked) {
        options.setEnabled(!locked);
    }

    static void O(setTextLocales a, String value) {
        a.selectedValue = value;
    }

    static List<SelectionOption> e0(setTextLocales a) {
        return a.options;
    }

    static String K(setTextLocales a) {
        return a.selectedValue;
    }
}
