/*
 * Wraps the dialog_payment_options layout: inflate builds the view tree from that layout, and bind
 * looks up the single button btnReversePayment under the root. The resulting object holds the root
 * LinearLayout and that button as final references. Callers either inflate a fresh tree or bind
 * one they already have; both paths end in bind, which throws if the button is absent.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.button.MaterialButton;

public final class DialogPaymentOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnReversePayment;

  private DialogPaymentOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnReversePayment) {
    this.rootView = rootView;
    this.btnReversePayment = btnReversePayment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaymentOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaymentOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated unattached (false), even when a parent is given, so the parent
    // only supplies layout parameters; attaching is done separately below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_payment_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaymentOptionsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      id = R.id.btnReversePayment;
      MaterialButton btnReversePayment = ViewBindings.findChildViewById(rootView, id);
      if (btnReversePayment == null) {
        break missingId;
      }

      return new DialogPaymentOptionsBinding((LinearLayout) rootView, btnReversePayment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
