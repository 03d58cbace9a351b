/*
 * Binds one table row: a MaterialCardView root with a status header frame and a subtotal text.
 * Rows come from inflate, which calls bind, or from bind on an existing view; bind checks both
 * children in order and throws an exception naming the first missing one.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.card.MaterialCardView;

public final class RecyclerviewMesaRowBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardMesa;

  /**
   * A FrameLayout here, while the comanda row's view with the same id is a LinearLayout, so the
   * two layouts cannot swap this view's type without changing this field.
   */
  @NonNull
  public final FrameLayout headerStatus;

  @NonNull
  public final TextView txtSubtotalMesa1;

  private RecyclerviewMesaRowBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardMesa, @NonNull FrameLayout headerStatus,
      @NonNull TextView txtSubtotalMesa1) {
    this.rootView = rootView;
    this.cardMesa = cardMesa;
    this.headerStatus = headerStatus;
    this.txtSubtotalMesa1 = txtSubtotalMesa1;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewMesaRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewMesaRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below and not by the inflater, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.recyclerview_mesa_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewMesaRowBinding bind(@NonNull View rootView) {
    MaterialCardView rootCard = (MaterialCardView) rootView;

    int id;
    missingId: {
      id = R.id.headerStatus;
      // The generic lookup is assigned to a FrameLayout, so a view of another type under this id
      // throws ClassCastException instead of the missing-view exception.
      FrameLayout headerStatus = ViewBindings.findChildViewById(rootView, id);
      if (headerStatus == null) {
        break missingId;
      }

      // Checked only after headerStatus; if both are absent, the message names headerStatus.
      id = R.id.txtSubtotalMesa1;
      TextView txtSubtotalMesa1 = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtotalMesa1 == null) {
        break missingId;
      }

      return new RecyclerviewMesaRowBinding((MaterialCardView) rootView, rootCard, headerStatus,
          txtSubtotalMesa1);
    }
    // Builds the message from the resource name of whichever id was current when the block was
    // left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
