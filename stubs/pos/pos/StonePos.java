// Stand-in for the Stone payment app on the device (deep links payment-app://pay and cancel-app://cancel),
// written from what the app sends and reads.
package pos;

import android.content.Intent;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Takes the Intent the app starts and gives back the deep link the Stone app opens on the app's return scheme. */
public final class StonePos {

    private StonePos() {
    }

    public static Intent answer(Intent request) {
        Uri in = request.getData();
        Uri.Builder out = new Uri.Builder().appendQueryParameter("success", "true");
        if ("pay".equals(in.getHost())) {
            String installments = in.getQueryParameter("installment_count");
            out.scheme(in.getQueryParameter("return_scheme")).authority("pay-response")
                    .appendQueryParameter("code", "0")
                    .appendQueryParameter("amount", in.getQueryParameter("amount"))
                    .appendQueryParameter("type", in.getQueryParameter("transaction_type"))
                    .appendQueryParameter("installment_count", installments != null ? installments : "1")
                    .appendQueryParameter("order_id", in.getQueryParameter("order_id"))
                    .appendQueryParameter("atk", GetnetPos.digits(16))
                    .appendQueryParameter("itk", GetnetPos.digits(12))
                    .appendQueryParameter("authorization_code", GetnetPos.digits(6))
                    .appendQueryParameter("authorization_date_time",
                            new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ROOT).format(new Date()))
                    .appendQueryParameter("brand", "VISA")
                    .appendQueryParameter("entry_mode", "ICC");
        } else { // cancel-app://cancel: the amount asked is the amount cancelled
            out.scheme(in.getQueryParameter("returnscheme")).authority("cancel")
                    .appendQueryParameter("responsecode", "0")
                    .appendQueryParameter("atk", in.getQueryParameter("atk"))
                    .appendQueryParameter("transactionamount", in.getQueryParameter("amount"))
                    .appendQueryParameter("canceledamount", in.getQueryParameter("amount"));
        }
        return new Intent(Intent.ACTION_VIEW, out.build());
    }
}
