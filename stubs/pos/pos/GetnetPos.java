// Stand-in for the Getnet POS app (getnet://pagamento/v3/payment, v1/refund, v1/reprint, v1/checkstatus),
// answering as an activity result with extras; written from what the app sends and reads.
package pos;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/** Takes the Intent the app starts for a result and gives back the result data the Getnet app would. */
public final class GetnetPos {

    /** The sales this terminal made, by cvNumber and by callerId (refund and status check look them up). */
    private static final Map<String, Bundle> SALES = new HashMap<>();

    private GetnetPos() {
    }

    public static Intent answer(Intent request) {
        Bundle in = request.getExtras() != null ? request.getExtras() : new Bundle();
        switch (request.getData().getLastPathSegment()) {
            case "payment": {
                Bundle sale = new Bundle();
                sale.putString("result", "0");
                sale.putString("amount", in.getString("amount"));
                sale.putString("type", in.getString("paymentType").toUpperCase(Locale.ROOT));
                sale.putString("installments", in.getString("installments", "1"));
                sale.putString("orderId", in.getString("orderId"));
                sale.putString("callerId", in.getString("callerId"));
                sale.putString("cvNumber", digits(9));
                sale.putString("authorizationCode", digits(6));
                sale.putString("brand", "ELO");
                sale.putString("inputType", "CHIP");
                SALES.put(sale.getString("cvNumber"), sale);
                SALES.put(sale.getString("callerId"), sale);
                return new Intent().putExtras(sale);
            }
            case "refund":
            case "checkstatus": {
                Bundle sale = SALES.get(in.getString(in.containsKey("cvNumber") ? "cvNumber" : "callerId"));
                return sale != null ? new Intent().putExtras(sale) : new Intent().putExtra("result", "1");
            }
            default: // reprint of the last receipt
                return new Intent().putExtra("result", "0");
        }
    }

    /** A transaction, authorisation or terminal code of n digits. */
    static String digits(int n) {
        StringBuilder s = new StringBuilder();
        while (s.length() < n) {
            s.append(ThreadLocalRandom.current().nextInt(10));
        }
        return s.toString();
    }
}
