/*
 * Maps each payment type to a numeric position and a display label, and looks a type up by its
 * position.
 */
package br.com.obrarex.ohfoodapp.Service.Payment;

public enum TransactionType {
    DEBIT(0, "DÉBITO"),
    CREDIT(1, "CREDITO"),
    PIX(4, "PIX"),
    CASH(5, "DINHEIRO"),
    VOUCHER(2, "VOUCHER");

    private final int position;
    private final String value;

    public int getPosition(){
        return position;
    }

    public String getValue(){
        return value;
    }

    TransactionType(int position, String value) {
        this.position = position;
        this.value = value;
    }

    // Método para obter TransactionType baseado na posição selecionada
    public static TransactionType fromPosition(int position) {
        // Scans every constant, so declaration order does not matter; a position with no constant,
        // such as 3, returns null.
        for (TransactionType type : values()) {
            if (type.getPosition() == position) {
                return type;
            }
        }
        return null;
    }
}
