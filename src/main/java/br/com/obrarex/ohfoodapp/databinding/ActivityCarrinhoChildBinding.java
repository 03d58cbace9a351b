/*
 * Binds the activity_carrinho_child layout, whose root is a CardView, to typed fields: a nested
 * RecyclerView, a LinearLayout and four TextViews. inflate creates the view tree and hands it to
 * bind. bind fills each field by ID lookup in declaration order and throws naming the first
 * missing ID. The root is stored twice, as rootView and as crdItemPedidoPai, so both refer to the
 * same CardView.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

public final class ActivityCarrinhoChildBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RecyclerView childRecyclerView;

  /**
   * Same object as the one returned by getRoot. It comes from casting the root rather than from an
   * ID lookup, so it can never be the cause of a missing-view error.
   */
  @NonNull
  public final CardView crdItemPedidoPai;

  @NonNull
  public final LinearLayout grupoAdicionais;

  @NonNull
  public final TextView txtAgrupamento;

  @NonNull
  public final TextView txtItemGrupoAdicionais;

  @NonNull
  public final TextView txtItemGrupoAdicionaisValor;

  @NonNull
  public final TextView txtSubtituloAgrupamento;

  private ActivityCarrinhoChildBinding(@NonNull CardView rootView,
      @NonNull RecyclerView childRecyclerView, @NonNull CardView crdItemPedidoPai,
      @NonNull LinearLayout grupoAdicionais, @NonNull TextView txtAgrupamento,
      @NonNull TextView txtItemGrupoAdicionais, @NonNull TextView txtItemGrupoAdicionaisValor,
      @NonNull TextView txtSubtituloAgrupamento) {
    this.rootView = rootView;
    this.childRecyclerView = childRecyclerView;
    this.crdItemPedidoPai = crdItemPedidoPai;
    this.grupoAdicionais = grupoAdicionais;
    this.txtAgrupamento = txtAgrupamento;
    this.txtItemGrupoAdicionais = txtItemGrupoAdicionais;
    this.txtItemGrupoAdicionaisValor = txtItemGrupoAdicionaisValor;
    this.txtSubtituloAgrupamento = txtSubtituloAgrupamento;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarrinhoChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is always inflated with attach set to false and is added to parent afterwards only on
   * request; parent still supplies layout params when given. Passing attachToParent true with a
   * null parent reaches addView on null.
   */
  @NonNull
  public static ActivityCarrinhoChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_carrinho_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarrinhoChildBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is reassigned before every lookup, so when the block breaks out it names the view that
    // was null. Views after that one are not looked up at all.
    missingId: {
      id = R.id.child_recycler_view;
      RecyclerView childRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (childRecyclerView == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so a root that is not a CardView throws
      // ClassCastException at this point. This happens even when the RecyclerView was found and
      // before grupo_adicionais is checked.
      CardView crdItemPedidoPai = (CardView) rootView;

      id = R.id.grupo_adicionais;
      LinearLayout grupoAdicionais = ViewBindings.findChildViewById(rootView, id);
      if (grupoAdicionais == null) {
        break missingId;
      }

      id = R.id.txtAgrupamento;
      TextView txtAgrupamento = ViewBindings.findChildViewById(rootView, id);
      if (txtAgrupamento == null) {
        break missingId;
      }

      id = R.id.txt_item_grupo_adicionais;
      TextView txtItemGrupoAdicionais = ViewBindings.findChildViewById(rootView, id);
      if (txtItemGrupoAdicionais == null) {
        break missingId;
      }

      id = R.id.txt_item_grupo_adicionais_valor;
      TextView txtItemGrupoAdicionaisValor = ViewBindings.findChildViewById(rootView, id);
      if (txtItemGrupoAdicionaisValor == null) {
        break missingId;
      }

      id = R.id.txtSubtituloAgrupamento;
      TextView txtSubtituloAgrupamento = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtituloAgrupamento == null) {
        break missingId;
      }

      return new ActivityCarrinhoChildBinding((CardView) rootView, childRecyclerView,
          crdItemPedidoPai, grupoAdicionais, txtAgrupamento, txtItemGrupoAdicionais,
          txtItemGrupoAdicionaisValor, txtSubtituloAgrupamento);
    }
    // Converts the failing ID to its resource name; for example, the message ends in
    // id/txtAgrupamento when that TextView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
