// Stand-in for MaskedEditText (JitPack only): an EditText whose mask is kept but not drawn.
package com.github.reinaldoarrosi.maskededittext;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

public class MaskedEditText extends EditText {
    private String mask = "";
    private char placeholder = '_';

    public MaskedEditText(Context context) {
        super(context);
    }

    public void setMask(String mask) {
        this.mask = mask == null ? "" : mask;
    }

    public void setPlaceholder(char placeholder) {
        this.placeholder = placeholder;
    }

    /** Without the mask: only what was typed, placeholders left out. */
    public Editable getText(boolean removeMask) {
        Editable text = getText();
        if (!removeMask) return text;
        StringBuilder typed = new StringBuilder();
        for (int k = 0; k < text.length(); k++) {
            char c = text.charAt(k);
            if (c != placeholder && (k >= mask.length() || mask.charAt(k) == '9' || mask.charAt(k) == '*')) typed.append(c);
        }
        return Editable.Factory.getInstance().newEditable(typed);
    }
}
