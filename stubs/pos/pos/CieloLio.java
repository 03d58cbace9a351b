// Stand-in for the Cielo LIO payment app (deep links lio://payment and lio://payment-reversal),
// written from what the app sends and reads.
package pos;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Takes the Intent the app starts and gives back the deep link the LIO opens on the request's urlCallback. */
public final class CieloLio {

    /** The payments this LIO took, by cieloCode (a reversal names the payment by it). */
    private static final Map<String, JSONObject> SALES = new HashMap<>();

    private CieloLio() {
    }

    public static Intent answer(Intent request) throws JSONException {
        Uri in = request.getData();
        // The app puts the Base64 request in the query unescaped, so a '+' in it reads back as a space.
        String base64 = in.getQueryParameter("request").replace(' ', '+');
        JSONObject req = new JSONObject(new String(Base64.decode(base64, Base64.DEFAULT), UTF_8));
        JSONObject payment;
        if ("payment".equals(in.getHost())) {
            payment = new JSONObject().put("brand", "MASTERCARD").put("cieloCode", GetnetPos.digits(6))
                    .put("authCode", GetnetPos.digits(6)).put("paymentTransactionId", GetnetPos.digits(12));
            SALES.put(payment.getString("cieloCode"), payment);
        } else if ((payment = SALES.get(req.getString("cieloCode"))) == null) {
            throw new IllegalArgumentException("LIO: no payment with cieloCode " + req.getString("cieloCode"));
        }
        JSONObject res = new JSONObject().put("status", "payment".equals(in.getHost()) ? "PAID" : "CANCELED")
                .put("paidAmount", req.getLong("value"))
                .put("reference", req.has("items") ? req.getJSONArray("items").getJSONObject(0).getString("sku") : req.getString("id"))
                .put("payments", new JSONArray().put(payment));
        Uri back = Uri.parse(in.getQueryParameter("urlCallback")).buildUpon()
                .appendQueryParameter("response", Base64.encodeToString(res.toString().getBytes(UTF_8), Base64.NO_WRAP))
                .build();
        return new Intent(Intent.ACTION_VIEW, back);
    }
}
