package br.com.obrarex.ohfoodapp.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Converte texto monetário para {@link BigDecimal} de forma determinística.
 */
public final class MoneyParser {

    private MoneyParser() {
    }

    /**
     * Always returns two decimals, rounded HALF_UP. Null, blank or digit-free input throws
     * IllegalArgumentException, and malformed numbers throw NumberFormatException, a subclass of
     * it.
     */
    public static BigDecimal parseToBigDecimal(String value) {
        if (value == null) {
            throw new IllegalArgumentException("Valor inválido");
        }

        String trimmed = value.trim();
        if (trimmed.isEmpty()) {
            throw new IllegalArgumentException("Valor inválido");
        }

        // Remove símbolo e tudo que não seja dígito, vírgula ou ponto.
        String normalized = trimmed.replace("R$", "")
                .trim()
                .replaceAll("[^0-9,\\.]", "");

        if (normalized.isEmpty()) {
            throw new IllegalArgumentException("Valor inválido");
        }

        // Define separador decimal final (",": BR; "." : US/JSON).
        boolean hasComma = normalized.contains(",");
        boolean hasDot = normalized.contains(".");
        if (hasComma && hasDot) {
            // Assume milhar em "." e decimal em ","
            normalized = normalized.replace(".", "").replace(",", ".");
        } else if (hasComma) {
            // A lone comma is the decimal separator: "12,5" gives 12.50. A lone dot is kept as
            // decimal: "1.234" gives 1.23, not 1234.00.
            normalized = normalized.replace(",", ".");
        }

        BigDecimal parsed = new BigDecimal(normalized);
        // Example: "R$ 1.234,567" becomes "1234.567" and then 1234.57.
        return parsed.setScale(2, RoundingMode.HALF_UP);
    }
}
