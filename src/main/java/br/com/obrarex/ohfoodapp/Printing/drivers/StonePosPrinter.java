package br.com.obrarex.ohfoodapp.Printing.drivers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.obrarex.ohfoodapp.Printing.PosPrinter;
import br.com.obrarex.ohfoodapp.Printing.PosPrinterException;
import br.com.obrarex.ohfoodapp.Printing.ReceiptBitmapRenderer;
import br.com.obrarex.ohfoodapp.Printing.ReceiptPayload;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Util.AppLogger;
import br.com.obrarex.ohfoodapp.Util.EventLock;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementação para terminais Stone.
 * Envia uma imagem em Base64 dentro do campo `PRINTABLE_CONTENT`
 * via deeplink `printer-app://print`.
 */
public class StonePosPrinter implements PosPrinter {

    private static final String TAG = "StonePosPrinter";
    private static final String DEEP_LINK_KEY = "stonePrintDeepLink";
    /**
     * Being static, the lock is shared across instances, so creating a new StonePosPrinter does
     * not bypass it.
     */
    private static final EventLock DEEP_LINK_LOCK = new EventLock(5);

    private final Context context;
    private final Gson gson;

    public StonePosPrinter(@NonNull Context context) {
        this.context = context.getApplicationContext();
        this.gson = new Gson();
    }

    @Override
    public void print(@Nullable ReceiptPayload payload) throws PosPrinterException {
        AppLogger.log(context, "INFO", "PRINTING", "Iniciando processo de impressão (StonePosPrinter/deeplink)");
        // When executeWithLock returns false, print fails before entering the try block, so this
        // path does not release a lock it never took.
        if (!DEEP_LINK_LOCK.executeWithLock(DEEP_LINK_KEY)) {
            throw new PosPrinterException("Impressão já em andamento nesta maquininha, aguarde.");
        }

        try {
            // A null payload or null text prints an empty receipt.
            String text = payload != null && payload.getText() != null ? payload.getText() : "";
            Bitmap receiptBitmap = ReceiptBitmapRenderer.render(text);
            String base64Image = bitmapToBase64(receiptBitmap);
            receiptBitmap.recycle();

            Map<String, String> printablePayload = new HashMap<>();
            printablePayload.put("type", "image");
            // Despite its key, imagePath carries the Base64 PNG data itself, giving JSON such as
            // [{"type":"image","imagePath":"<base64>"}].
            printablePayload.put("imagePath", base64Image);
            String printableContent = gson.toJson(Collections.singletonList(printablePayload));

            String callbackScheme = context.getString(R.string.scheme_return);
            // appendQueryParameter percent-encodes each value, so the JSON and the Base64
            // characters +, / and = survive inside the link.
            Uri deeplink = new Uri.Builder()
                    .scheme("printer-app")
                    .authority("print")
                    .appendQueryParameter("SHOW_FEEDBACK_SCREEN", "false")
                    .appendQueryParameter("SCHEME_RETURN", callbackScheme)
                    .appendQueryParameter("PRINTABLE_CONTENT", printableContent)
                    .build();

            Intent intent = new Intent(Intent.ACTION_VIEW, deeplink);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Checking resolution here means a missing Stone app reaches the caller as a
            // PosPrinterException; the posted runnable can only log.
            if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                throw new PosPrinterException("Aplicativo de impressão da Stone não encontrado neste dispositivo.");
            }

            // startActivity runs later on the main thread, so print returns before the launch. The
            // lock stays held until the runnable's finally releases it, even when the launch
            // fails.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "App de impressão Stone não respondeu ao deep link.", e);
                    AppLogger.log(context, "ERROR", "PRINTING", "Deep link Stone sem app resolvedor", e);
                } finally {
                    DEEP_LINK_LOCK.releaseLock(DEEP_LINK_KEY);
                }
            });
        } catch (PosPrinterException e) {
            // The lock was taken above and nothing was posted yet, so it is released here before
            // rethrowing.
            DEEP_LINK_LOCK.releaseLock(DEEP_LINK_KEY);
            throw e;
        } catch (Exception e) {
            DEEP_LINK_LOCK.releaseLock(DEEP_LINK_KEY);
            AppLogger.log(context, "ERROR", "PRINTING", "Erro ao acionar impressão Stone (deeplink)", e);
            Log.e(TAG, "Erro ao enviar impressão Stone", e);
            throw new PosPrinterException("Falha ao iniciar impressão na Stone: " + e.getMessage(), e);
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Encodes the whole bitmap as PNG (the quality value does not affect PNG) and returns Base64
     * with no line breaks.
     */
    private static String bitmapToBase64(@NonNull Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }
}
