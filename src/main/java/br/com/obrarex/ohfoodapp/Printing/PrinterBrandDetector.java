package br.com.obrarex.ohfoodapp.Printing;

import android.os.Build;

import java.util.Locale;

public final class PrinterBrandDetector {

    private PrinterBrandDetector() {}

    /**
     * Faz heurística simples combinando fabricante/marca/modelo do aparelho para inferir o fabricante da impressora.
     * Serve como fallback quando o flavor não define explicitamente um driver.
     */
    public static PrinterBrand detect() {
        // Null fields become empty strings; plain concatenation would insert the text "null".
        String m = (Build.MANUFACTURER == null ? "" : Build.MANUFACTURER) + " " +
                (Build.BRAND == null ? "" : Build.BRAND) + " " +
                (Build.MODEL == null ? "" : Build.MODEL);
        // Locale.ROOT keeps the uppercasing independent of the device language.
        m = m.toUpperCase(Locale.ROOT);

        // Order matters: text matching several brands resolves to the first check. Short tokens
        // such as "LIO" or "PPC" match anywhere in the combined string.
        if (m.contains("SUNMI")) return PrinterBrand.SUNMI;
        if (m.contains("CIELO") || m.contains("LIO") || m.contains("INGENICO")) return PrinterBrand.CIELO;
        if (m.contains("GERTEC") || m.contains("GPOS") || m.contains("PPC")) return PrinterBrand.GERTEC;

        return PrinterBrand.UNKNOWN;
    }
}
