/*
 * Binds the dialog_forma_venda_valor layout: a LinearLayout root holding a TextInputEditText and a
 * TextInputLayout, both found by id in bind. An instance exists only if both views are present,
 * and the fields never change afterwards.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding do dialog_forma_venda_valor.xml.
 */
public final class DialogFormaVendaValorBinding implements ViewBinding {
  /**
   * Root of the bound layout; bind casts its argument to LinearLayout, so the root must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextInputEditText by the assignment in bind, so a plain EditText with this id would
   * throw ClassCastException.
   */
  @NonNull
  public final TextInputEditText etValorTotal;

  @NonNull
  public final TextInputLayout tilValorTotal;

  private DialogFormaVendaValorBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etValorTotal, @NonNull TextInputLayout tilValorTotal) {
    this.rootView = rootView;
    this.etValorTotal = etValorTotal;
    this.tilValorTotal = tilValorTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFormaVendaValorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFormaVendaValorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the root, not parent, reaches bind. Attaching happens below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_forma_venda_valor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFormaVendaValorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The edit text is looked up before its layout, so if both ids are missing, the error names
    // etValorTotal.
    missingId: {
      id = R.id.etValorTotal;
      TextInputEditText etValorTotal = ViewBindings.findChildViewById(rootView, id);
      if (etValorTotal == null) {
        break missingId;
      }

      id = R.id.tilValorTotal;
      TextInputLayout tilValorTotal = ViewBindings.findChildViewById(rootView, id);
      if (tilValorTotal == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the instance is built from the views found under
      // this root.
      return new DialogFormaVendaValorBinding((LinearLayout) rootView, etValorTotal,
          tilValorTotal);
    }
    // getResourceName gives the package:type/entry form of the failed id for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
