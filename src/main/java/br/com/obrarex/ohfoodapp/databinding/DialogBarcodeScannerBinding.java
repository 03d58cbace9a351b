/*
 * Binds the dialog_barcode_scanner layout, a LinearLayout holding a DecoratedBarcodeView and a
 * close ImageButton. inflate creates the tree and passes it to bind. bind finds both views by id
 * and either returns a fully populated binding or throws a NullPointerException naming the first
 * view it could not find.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class DialogBarcodeScannerBinding implements ViewBinding {
  /**
   * Root returned by getRoot. The cast in bind requires the layout root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DecoratedBarcodeView barcodeScanner;

  @NonNull
  public final ImageButton btnCloseScanner;

  private DialogBarcodeScannerBinding(@NonNull LinearLayout rootView,
      @NonNull DecoratedBarcodeView barcodeScanner, @NonNull ImageButton btnCloseScanner) {
    this.rootView = rootView;
    this.barcodeScanner = barcodeScanner;
    this.btnCloseScanner = btnCloseScanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attach leave the root detached, without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by the addView below, not by the inflater. It dereferences parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_barcode_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBarcodeScannerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // Falling out of this block means a lookup returned null, since the success path returns
    // inside it.
    missingId: {
      id = R.id.barcodeScanner;
      DecoratedBarcodeView barcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScanner == null) {
        break missingId;
      }

      id = R.id.btnCloseScanner;
      ImageButton btnCloseScanner = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseScanner == null) {
        break missingId;
      }

      // A root of another type than LinearLayout throws ClassCastException here.
      return new DialogBarcodeScannerBinding((LinearLayout) rootView, barcodeScanner,
          btnCloseScanner);
    }
    // Turns the id of the failed lookup into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
