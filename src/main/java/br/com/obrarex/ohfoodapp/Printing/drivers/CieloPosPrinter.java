package br.com.obrarex.ohfoodapp.Printing.drivers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import br.com.obrarex.ohfoodapp.Printing.PosPrinter;
import br.com.obrarex.ohfoodapp.Printing.PosPrinterException;
import br.com.obrarex.ohfoodapp.Printing.ReceiptBitmapRenderer;
import br.com.obrarex.ohfoodapp.Printing.ReceiptPayload;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Util.AppLogger;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementação para terminais Cielo LIO.
 * Envia um deeplink (Base64 em `request`) com a imagem do recibo.
 */
public class CieloPosPrinter implements PosPrinter {

    private static final String TAG = "CieloPosPrinter";
    private static final String LIO_URI_PACKAGE = "com.ads.lio.uriappclient";
    /**
     * Together with RECEIPT_FILE this names the single receipt image under getFilesDir. The
     * FileProvider for the .receiptprovider authority must expose this path, or getUriForFile
     * throws and saveReceiptImage returns Uri.EMPTY.
     */
    private static final String RECEIPT_DIR = "saved_images";
    private static final String RECEIPT_FILE = "receipt.png";

    private final Context context;
    private final Gson gson;

    public CieloPosPrinter(@NonNull Context context) {
        this.context = context.getApplicationContext();
        this.gson = new Gson();
    }

    @Override
    public void print(@Nullable ReceiptPayload payload) throws PosPrinterException {
        AppLogger.log(context, "INFO", "PRINTING", "Iniciando processo de impressão (CieloPosPrinter/PRINT_IMAGE)");
        try {
            // A null payload or null text prints an empty receipt instead of failing.
            String text = payload != null && payload.getText() != null ? payload.getText() : "";

            Bitmap receiptBitmap = ReceiptBitmapRenderer.render(text);
            Uri imageUri = saveReceiptImage(receiptBitmap);
            // Only the saved file is used from here on, so the bitmap is recycled at once and must
            // not be touched after this line.
            receiptBitmap.recycle();

            // saveReceiptImage reports failure by returning Uri.EMPTY instead of throwing, so this
            // check turns that into a PosPrinterException.
            if (imageUri == null || Uri.EMPTY.equals(imageUri)) {
                throw new PosPrinterException("Falha ao gerar a imagem do recibo para impressão.");
            }

            grantReadPermissionToPrinters(imageUri);

            Map<String, Object> requestContent = new HashMap<>();
            requestContent.put("operation", "PRINT_IMAGE");
            List<Map<String, String>> styles = new ArrayList<>();
            styles.add(new HashMap<>());
            requestContent.put("styles", styles);
            requestContent.put("value", Collections.singletonList(imageUri.toString()));

            String json = gson.toJson(requestContent);
            // NO_WRAP keeps the encoded request free of line breaks, so it fits in a single query
            // parameter.
            String encodedRequest = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            String callback = context.getString(R.string.scheme_return) + "://print-response";

            String deepLink = "lio://print?request=" + encodedRequest + "&urlCallback=" + callback;

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            intent.setPackage(LIO_URI_PACKAGE);
            // The context is the application context, not an activity, so FLAG_ACTIVITY_NEW_TASK
            // is required to start an activity from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (PosPrinterException ex) {
            throw ex;
        } catch (Exception ex) {
            AppLogger.log(context, "ERROR", "PRINTING", "Erro ao acionar impressão Cielo LIO (PRINT_IMAGE)", ex);
            Log.e(TAG, "Erro ao enviar impressão Cielo", ex);
            throw new PosPrinterException("Falha ao iniciar impressão na Cielo: " + ex.getMessage(), ex);
        }
    }

    /**
     * Writes the bitmap as a lossless PNG to the fixed receipt file and returns its FileProvider
     * content URI, or Uri.EMPTY on any exception. The quality argument of 100 has no effect for
     * PNG.
     */
    private Uri saveReceiptImage(@NonNull Bitmap bitmap) {
        try {
            File dir = new File(context.getFilesDir(), RECEIPT_DIR);
            // A failed mkdirs only logs. If the directory is really absent, opening the stream
            // below throws and the method returns Uri.EMPTY.
            if (!dir.exists() && !dir.mkdirs()) {
                Log.w(TAG, "Não foi possível criar o diretório de imagens do recibo.");
            }

            File imageFile = new File(dir, RECEIPT_FILE);
            // A failed delete only logs. FileOutputStream truncates an existing file anyway, so
            // the write can still succeed.
            if (imageFile.exists() && !imageFile.delete()) {
                Log.w(TAG, "Não foi possível remover a imagem de recibo anterior.");
            }

            try (FileOutputStream stream = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }

            // Example: package x.y gives authority x.y.receiptprovider, which must match the
            // provider the app declares.
            String authority = context.getPackageName() + ".receiptprovider";
            return FileProvider.getUriForFile(context, authority, imageFile);
        } catch (Exception e) {
            Log.e(TAG, "Falha ao salvar imagem do recibo.", e);
            return Uri.EMPTY;
        }
    }

    private void grantReadPermissionToPrinters(@NonNull Uri imageUri) {
        List<String> targets = new ArrayList<>();
        targets.add(LIO_URI_PACKAGE);

        try {
            Intent queryIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("lio://print"));
            List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(
                    queryIntent,
                    android.content.pm.PackageManager.MATCH_DEFAULT_ONLY
            );
            for (ResolveInfo match : matches) {
                if (match.activityInfo != null && match.activityInfo.packageName != null) {
                    targets.add(match.activityInfo.packageName);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Falha ao resolver apps de impressão lio://print.", e);
        }

        for (String pkg : targets) {
            try {
                context.grantUriPermission(pkg, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                Log.w(TAG, "Falha ao conceder permissão de leitura a " + pkg, e);
            }
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
