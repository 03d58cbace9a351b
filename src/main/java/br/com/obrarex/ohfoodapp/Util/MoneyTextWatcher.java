/*
 * Rewrites the field's text after every edit as a currency amount, reading all typed digits as
 * cents. Non-digits are dropped, the value is formatted for the locale (pt-BR by default), and the
 * currency symbol and no-break space are removed.
 */
package br.com.obrarex.ohfoodapp.Util;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * A custom TextWatcher that formats a number into a monetary value as the user types.
 */
public class MoneyTextWatcher implements TextWatcher {
    private boolean updating;
    private final Locale locale;

    public MoneyTextWatcher() {
        this(new Locale("pt", "BR"));
    }

    public MoneyTextWatcher(Locale locale) {
        this.locale = locale;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // The replace below fires afterTextChanged again; this flag ends that re-entry.
        if (updating) return;
        String text = s == null ? "" : s.toString();
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) return;

        try {
            // A digit string beyond the long range throws NumberFormatException out of this
            // method, because there is no catch; finally still clears the flag.
            long value = Long.parseLong(digits);
            // For example, typing digits "12345" gives 123.45, which pt-BR formats as "R$ 123,45"
            // and which is stored as "123,45".
            double reais = value / 100.0;
            NumberFormat format = NumberFormat.getCurrencyInstance(locale);
            String formatted = format.format(reais);
            formatted = formatted.replace("R$", "").replace("\u00A0", "").trim();
            updating = true;
            s.replace(0, s.length(), formatted);
            // move cursor to end
            if (s instanceof Spannable) {
                // Keeps the cursor at the end, since the replaced text can differ in length from
                // what was typed.
                Selection.setSelection(s, s.length());
            }
        } finally {
            updating = false;
        }
    }
}
