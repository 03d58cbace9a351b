package br.com.obrarex.ohfoodapp.Printing;

/**
 * Enumera marcas de impressora suportadas pela estratégia de detecção automática.
 * Usado em conjunto com {@link PrinterBrandDetector} quando o flavor não fixa o hardware.
 */
public enum PrinterBrand {
    SUNMI,
    GERTEC,
    CIELO,
    /**
     * The factory maps UNKNOWN to the unsupported driver.
     */
    UNKNOWN
}
