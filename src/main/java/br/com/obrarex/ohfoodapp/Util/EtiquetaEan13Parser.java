package br.com.obrarex.ohfoodapp.Util;

import java.math.BigDecimal;

/**
 * Decoder simples de etiquetas de balança EAN-13 (prefixo 2).
 *
 * Modelo (em dígitos):
 *  - 2 + (PLU) + (dígito ignorado) + (valor total) + (dígito verificador)
 *
 * O PLU é configurável via ConfiguracaoAplicacao.qtdeDigitoBalanca.
 */
public final class EtiquetaEan13Parser {
    private EtiquetaEan13Parser() {
    }

    public static final class ParsedEtiqueta {
        private final long plu;
        private final BigDecimal valorTotal;

        public ParsedEtiqueta(long plu, BigDecimal valorTotal) {
            this.plu = plu;
            this.valorTotal = valorTotal;
        }

        public long getPlu() {
            return plu;
        }

        public BigDecimal getValorTotal() {
            return valorTotal;
        }
    }

    /**
     * Parse padrão: assume PLU de 5 dígitos.
     */
    public static ParsedEtiqueta parse(String ean13) {
        return parse(ean13, 5);
    }

    public static boolean pareceEtiquetaBalanca(String codigo) {
        if (codigo == null) return false;
        String digits = codigo.replaceAll("\\D", "").trim();
        return digits.length() == 13 && digits.charAt(0) == '2';
    }

    /**
     * Parse com PLU configurável.
     *
     * Formato: 2 + PLU + (dígito ignorado) + VALOR + DV
     * - PLU: qtdeDigitoBalanca dígitos
     * - VALOR: (10 - qtdeDigitoBalanca) dígitos (em centavos; vírgula implícita 2 casas)
     */
    public static ParsedEtiqueta parse(String ean13, int qtdeDigitoBalanca) {
        if (ean13 == null) {
            throw new IllegalArgumentException("EAN inválido");
        }
        String digits = ean13.replaceAll("\\D", "").trim();
        if (digits.length() != 13) {
            throw new IllegalArgumentException("EAN deve ter 13 dígitos");
        }
        if (digits.charAt(0) != '2') {
            throw new IllegalArgumentException("Prefixo de etiqueta inválido (esperado '2')");
        }

        int plisLen = normalizarQtdeDigitoBalanca(qtdeDigitoBalanca);
        int valorLen = 10 - plisLen;
        if (valorLen <= 0) {
            throw new IllegalArgumentException("qtdeDigitoBalanca inválida");
        }

        int plisStart = 1;
        int plisEnd = plisStart + plisLen;
        // Skips one digit between PLU and value
        int valueStart = plisEnd + 1;
        int valueEnd = valueStart + valorLen;

        long plu = Long.parseLong(digits.substring(plisStart, plisEnd));
        String valueDigits = digits.substring(valueStart, valueEnd);
        BigDecimal valorInteiro = new BigDecimal(valueDigits);
        BigDecimal valorTotal = valorInteiro.movePointLeft(2);
        return new ParsedEtiqueta(plu, valorTotal);
    }

    private static int normalizarQtdeDigitoBalanca(int qtdeDigitoBalanca) {
        if (qtdeDigitoBalanca <= 0) return 5;
        if (qtdeDigitoBalanca >= 10) return 5;
        return qtdeDigitoBalanca;
    }
}
