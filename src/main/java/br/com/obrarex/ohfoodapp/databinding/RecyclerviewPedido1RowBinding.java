/*
 * Binds one order-item row: a MaterialCardView root holding plus and minus buttons, a complement
 * button area, a sold-out notice, and name, quantity and value texts. Inflate builds the layout
 * and calls bind, or callers bind an existing view directly. Bind resolves seven children in a
 * fixed order, takes the card from the root, and either returns an instance with every field set
 * or throws an exception naming the first missing id.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class RecyclerviewPedido1RowBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnMaisProduto;

  @NonNull
  public final MaterialButton btnMenosProduto;

  /**
   * The root card itself, stored twice: once here and once in rootView.
   */
  @NonNull
  public final MaterialCardView cardProduto;

  /**
   * A container, so any views added to it at run time are not reachable through this binding.
   */
  @NonNull
  public final LinearLayout layoutBotoesComplemento;

  @NonNull
  public final TextView txtComplementoEsgotado;

  @NonNull
  public final TextView txtNomeProduto;

  @NonNull
  public final TextView txtQuantidadeProduto;

  @NonNull
  public final TextView txtValorProduto;

  private RecyclerviewPedido1RowBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnMaisProduto, @NonNull MaterialButton btnMenosProduto,
      @NonNull MaterialCardView cardProduto, @NonNull LinearLayout layoutBotoesComplemento,
      @NonNull TextView txtComplementoEsgotado, @NonNull TextView txtNomeProduto,
      @NonNull TextView txtQuantidadeProduto, @NonNull TextView txtValorProduto) {
    this.rootView = rootView;
    this.btnMaisProduto = btnMaisProduto;
    this.btnMenosProduto = btnMenosProduto;
    this.cardProduto = cardProduto;
    this.layoutBotoesComplemento = layoutBotoesComplemento;
    this.txtComplementoEsgotado = txtComplementoEsgotado;
    this.txtNomeProduto = txtNomeProduto;
    this.txtQuantidadeProduto = txtQuantidadeProduto;
    this.txtValorProduto = txtValorProduto;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewPedido1RowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewPedido1RowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind always gets the row root; attaching happens only through
    // addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.recyclerview_pedido1_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewPedido1RowBinding bind(@NonNull View rootView) {
    int id;
    // Any null leaves this block at once with id holding the failed lookup; for example, if only
    // txtValorProduto is absent, the six earlier lookups succeed and the message names
    // txtValorProduto.
    missingId: {
      id = R.id.btnMaisProduto;
      MaterialButton btnMaisProduto = ViewBindings.findChildViewById(rootView, id);
      if (btnMaisProduto == null) {
        break missingId;
      }

      // Checked second, so when both buttons are missing only btnMaisProduto is reported.
      id = R.id.btnMenosProduto;
      MaterialButton btnMenosProduto = ViewBindings.findChildViewById(rootView, id);
      if (btnMenosProduto == null) {
        break missingId;
      }

      // The cast comes after the two button lookups, so a missing button is reported before a root
      // that is not a card throws ClassCastException.
      MaterialCardView cardProduto = (MaterialCardView) rootView;

      id = R.id.layoutBotoesComplemento;
      // Assigned to a LinearLayout, so a view of another type under this id throws
      // ClassCastException instead of the missing-view exception.
      LinearLayout layoutBotoesComplemento = ViewBindings.findChildViewById(rootView, id);
      if (layoutBotoesComplemento == null) {
        break missingId;
      }

      id = R.id.txtComplementoEsgotado;
      TextView txtComplementoEsgotado = ViewBindings.findChildViewById(rootView, id);
      if (txtComplementoEsgotado == null) {
        break missingId;
      }

      id = R.id.txtNomeProduto;
      TextView txtNomeProduto = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeProduto == null) {
        break missingId;
      }

      id = R.id.txtQuantidadeProduto;
      TextView txtQuantidadeProduto = ViewBindings.findChildViewById(rootView, id);
      if (txtQuantidadeProduto == null) {
        break missingId;
      }

      id = R.id.txtValorProduto;
      TextView txtValorProduto = ViewBindings.findChildViewById(rootView, id);
      if (txtValorProduto == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views, so no field of the result is null.
      return new RecyclerviewPedido1RowBinding((MaterialCardView) rootView, btnMaisProduto,
          btnMenosProduto, cardProduto, layoutBotoesComplemento, txtComplementoEsgotado,
          txtNomeProduto, txtQuantidadeProduto, txtValorProduto);
    }
    // The message carries the full resource name of the failed id and not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
