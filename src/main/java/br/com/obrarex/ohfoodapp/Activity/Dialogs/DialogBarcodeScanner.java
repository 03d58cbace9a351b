/*
 * Shows a camera barcode scanner inside a dialog that accepts only EAN-13 codes, stops after the
 * first successful read and passes the decoded text to a listener. The camera preview is resumed
 * in onStart and paused in onStop and dismiss.
 */
package br.com.obrarex.ohfoodapp.Activity.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import br.com.obrarex.ohfoodapp.R;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;

import java.util.Collections;

public class DialogBarcodeScanner extends Dialog {

    private final Activity activity;
    private final ScanListener scanListener;
    private DecoratedBarcodeView barcodeView;


    /**
     * Called once per successful read, after the dialog has already been dismissed.
     */
    public interface ScanListener {
        void onScanned(String ean13);
    }

    public DialogBarcodeScanner(@NonNull Activity activity, @NonNull ScanListener scanListener) {
        super(activity);
        this.activity = activity;
        this.scanListener = scanListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_barcode_scanner);

        barcodeView = findViewById(R.id.barcodeScanner);
        ImageButton btnClose = findViewById(R.id.btnCloseScanner);

        if (btnClose != null) {
            btnClose.setOnClickListener(v -> dismiss());
        }

        // If the layout has no scanner view, nothing is decoded, and the later resume and pause
        // calls are skipped.
        if (barcodeView != null) {
            // Forçar somente EAN-13.
            barcodeView.getBarcodeView().setDecoderFactory(
                    new DefaultDecoderFactory(Collections.singletonList(BarcodeFormat.EAN_13))
            );

            // Leitura única
            barcodeView.decodeSingle(new BarcodeCallback() {
                @Override
                public void barcodeResult(BarcodeResult result) {
                    // Dismissing before notifying pauses the camera and closes the scanner before
                    // the listener runs, so the listener can open other dialogs or update the
                    // screen underneath.
                    if (result != null && result.getText() != null) {
                        dismiss();
                        scanListener.onScanned(result.getText());
                    }
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The preview must be resumed each time the dialog becomes visible. onStop pauses it
        // again.
        if (barcodeView != null) barcodeView.resume();
    }

    @Override
    protected void onStop() {
        if (barcodeView != null) barcodeView.pause();
        super.onStop();
    }

    @Override
    public void dismiss() {
        // Pausing here stops the camera as soon as any dismissal starts, whether it comes from the
        // close button or the decode callback. onStop may then pause it a second time.
        if (barcodeView != null) barcodeView.pause();
        super.dismiss();
    }
}
