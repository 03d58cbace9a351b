package br.com.obrarex.ohfoodapp.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formata quantidades decimais para representacao fracional.
 * Exemplos: 0.5 -> "1/2", 0.75 -> "3/4", 0.333 -> "1/3", 1.5 -> "3/2"
 */
public final class FractionFormatter {

    private FractionFormatter() {
    }

    /**
     * Retorna a representacao fracional de um valor decimal.
     *
     * @param valor       o valor decimal (ex: 0.75, 1.5, 0.333)
     * @param denominador o denominador da fração (ex: 4 para 1/4, 2 para 1/2)
     * @return string fracional (ex: "3/4", "3/2"), "0", ou o valor decimal se denominador <= 1
     */
    public static String format(BigDecimal valor, int denominador) {
        if (valor == null) return "0";
        if (denominador <= 1) return valor.stripTrailingZeros().toPlainString();
        if (valor.compareTo(BigDecimal.ZERO) == 0) return "0";

        int numerador = valor.multiply(BigDecimal.valueOf(denominador))
                .setScale(0, RoundingMode.HALF_UP)
                .intValue();
        return numerador + "/" + denominador;
    }
}
