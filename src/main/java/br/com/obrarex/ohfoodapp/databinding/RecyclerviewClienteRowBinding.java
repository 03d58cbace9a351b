/*
 * Binds the client row layout, whose card root doubles as cardCliente, and exposes two text views
 * as typed fields. Both inflate overloads funnel into bind, which casts the root and then checks
 * the two text views in order, failing on the first absent one. The instance keeps only final
 * references and is read through public fields and getRoot.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.card.MaterialCardView;

public final class RecyclerviewClienteRowBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView; bind fills it from the cast root, so there is no separate lookup or
   * missing-view check for it.
   */
  @NonNull
  public final MaterialCardView cardCliente;

  @NonNull
  public final TextView txtDocCliente;

  @NonNull
  public final TextView txtNomeCliente;

  private RecyclerviewClienteRowBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardCliente, @NonNull TextView txtDocCliente,
      @NonNull TextView txtNomeCliente) {
    this.rootView = rootView;
    this.cardCliente = cardCliente;
    this.txtDocCliente = txtDocCliente;
    this.txtNomeCliente = txtNomeCliente;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewClienteRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewClienteRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the card unattached so bind gets the layout root; addView requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.recyclerview_cliente_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewClienteRowBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      // The cast precedes both lookups, so a non-card root throws ClassCastException before either
      // text view is checked.
      MaterialCardView cardCliente = (MaterialCardView) rootView;

      id = R.id.txtDocCliente;
      TextView txtDocCliente = ViewBindings.findChildViewById(rootView, id);
      if (txtDocCliente == null) {
        break missingId;
      }

      id = R.id.txtNomeCliente;
      TextView txtNomeCliente = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeCliente == null) {
        break missingId;
      }

      return new RecyclerviewClienteRowBinding((MaterialCardView) rootView, cardCliente,
          txtDocCliente, txtNomeCliente);
    }
    // Only the first missing view is reported: with txtDocCliente absent, id holds txtDocCliente
    // even if txtNomeCliente is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
