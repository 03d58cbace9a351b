/*
 * Wraps one inflated comanda row, whose root is a MaterialCardView, and exposes its header, name
 * and subtotal views as fields. Callers either inflate the layout, which then goes through bind,
 * or pass an existing row view straight to bind. Bind either returns an instance with every field
 * set or throws an exception naming the first missing id.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.card.MaterialCardView;

public final class RecyclerviewComandaRowBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Holds the same object as rootView, because bind passes the root card for both arguments.
   */
  @NonNull
  public final MaterialCardView cardComanda;

  @NonNull
  public final LinearLayout headerStatus;

  @NonNull
  public final TextView txtNomeComanda;

  @NonNull
  public final TextView txtSubtotalComanda1;

  private RecyclerviewComandaRowBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardComanda, @NonNull LinearLayout headerStatus,
      @NonNull TextView txtNomeComanda, @NonNull TextView txtSubtotalComanda1) {
    this.rootView = rootView;
    this.cardComanda = cardComanda;
    this.headerStatus = headerStatus;
    this.txtNomeComanda = txtNomeComanda;
    this.txtSubtotalComanda1 = txtSubtotalComanda1;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewComandaRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewComandaRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params, and attaching is left to addView below, so
    // attachToParent true with a null parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.recyclerview_comanda_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewComandaRowBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a MaterialCardView throws
    // ClassCastException even when children are also missing.
    MaterialCardView rootCard = (MaterialCardView) rootView;

    int id;
    // Lookups run in a fixed order, and the first null leaves this block with id still set to that
    // lookup's id; for example, if headerStatus is found but txtNomeComanda is not, the message
    // names txtNomeComanda.
    missingId: {
      id = R.id.headerStatus;
      LinearLayout headerStatus = ViewBindings.findChildViewById(rootView, id);
      if (headerStatus == null) {
        break missingId;
      }

      id = R.id.txtNomeComanda;
      TextView txtNomeComanda = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeComanda == null) {
        break missingId;
      }

      id = R.id.txtSubtotalComanda1;
      TextView txtSubtotalComanda1 = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtotalComanda1 == null) {
        break missingId;
      }

      return new RecyclerviewComandaRowBinding((MaterialCardView) rootView, rootCard, headerStatus,
          txtNomeComanda, txtSubtotalComanda1);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
