/*
 * Folds text to printable ASCII for monospaced printer output: asciiFold decomposes it to NFD,
 * which splits accented letters into a base letter plus combining marks, then drops the marks, so
 * "é" becomes "e".
 */
package br.com.obrarex.ohfoodapp.Printing;

import java.text.Normalizer;

public final class PrinterText {

    private PrinterText() {}

    /**
     * Normaliza texto para ASCII (remove acentos/diacríticos) e substitui símbolos sem representação direta.
     * Garante compatibilidade com renderers monoespaçados das impressoras térmicas.
     */
    public static String asciiFold(String s) {
        // Null and empty input are returned unchanged, so null stays null.
        if (s == null || s.isEmpty()) return s;
        String nfd = Normalizer.normalize(s, Normalizer.Form.NFD);
        StringBuilder sb = new StringBuilder(nfd.length());
        for (int i = 0; i < nfd.length(); i++) {
            char c = nfd.charAt(i);
            if (c == '\n' || c == '\r' || c == '\t') { sb.append(c); continue; }
            if (c == '\u00A0' || c == '\u202F') { sb.append(' '); continue; }
            if (Character.getType(c) == Character.NON_SPACING_MARK) continue;
            if (c == '\u00E7') { sb.append('c'); continue; }
            if (c == '\u00C7') { sb.append('C'); continue; }
            if (c == '\u00BA') { sb.append('o'); continue; }
            if (c == '\u00AA') { sb.append('a'); continue; }
            // Any other char outside printable ASCII becomes one '?', so a character stored as a
            // surrogate pair gives two.
            if (c >= 0x20 && c < 0x7F) sb.append(c);
            else sb.append('?');
        }
        return sb.toString();
    }
}
