/*
 * Lists the installment modes of a credit sale, each with a numeric position and a Portuguese
 * display label.
 */
package br.com.obrarex.ohfoodapp.Service.Payment;

public enum InstallmentType {
    MERCHANT(0, "Parcelado sem Juros"),
    ISSUER(1, "Parcelado com Juros"),
    NONE(2, "À vista");

    private final int position;
    private final String value;

    InstallmentType(int position, String value) {
        this.position = position;
        this.value = value;
    }

    public int getPosition() {
        return position;
    }

    public String getValue() {
        return value;
    }

    public static InstallmentType fromPosition(int position) {
        for (InstallmentType type : values()) {
            if (type.getPosition() == position) {
                return type;
            }
        }
        // Any position other than 0, 1 or 2 yields null, so callers must handle a missing match.
        return null;
    }
}
