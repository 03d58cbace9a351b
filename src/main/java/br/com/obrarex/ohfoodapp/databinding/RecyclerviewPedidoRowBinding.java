/*
 * Binds the views of the recyclerview_pedido_row layout to typed fields, so callers can reach each
 * child without doing their own lookups. Callers either call inflate, which builds the view tree
 * from the layout and hands it to bind, or call bind directly on a tree they already hold. bind
 * fetches every required child by id in a fixed order. It stops at the first one it cannot find
 * and throws; otherwise it passes them all to the private constructor. The resulting object holds
 * only final references, so it keeps pointing at the tree it was built from and never reads that
 * tree again.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Instances can only come from bind, since the constructor is private, so every field has been
 * checked as non-null before any instance exists.
 */
public final class RecyclerviewPedidoRowBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnEditarItem;

  @NonNull
  public final LinearLayout containerMain;

  /**
   * Same object as rootView: bind gets it by casting the root rather than by an id lookup, so this
   * card is the row's outermost view.
   */
  @NonNull
  public final MaterialCardView crdItemPedido;

  @NonNull
  public final View dottedLeaderTotal;

  @NonNull
  public final LinearLayout itemPedidoLstcomplementos;

  @NonNull
  public final LinearLayout itemPedidoObslinear;

  @NonNull
  public final ConstraintLayout itemPedidoTotal;

  @NonNull
  public final TextView labelTotal;

  @NonNull
  public final TextView txtCarrinhoItemQuantidadeDescricao;

  @NonNull
  public final TextView txtItemComanda;

  @NonNull
  public final TextView txtItemPedidoDataPedido;

  @NonNull
  public final TextView txtItemPedidoGrupo;

  @NonNull
  public final TextView txtItemPedidoItensadc;

  @NonNull
  public final TextView txtItemPedidoItensadcvalor;

  @NonNull
  public final LinearLayout txtItemPedidoLstgone;

  @NonNull
  public final TextView txtItemPedidoObs;

  @NonNull
  public final TextView txtItemPedidoPrato;

  @NonNull
  public final TextView txtItemPedidoResponsavel;

  @NonNull
  public final TextView txtItemPedidoValortotalpedido;

  @NonNull
  public final TextView txtItemPedidoVlritem;

  /**
   * Only stores its arguments; all checking happens in bind before this is called.
   */
  private RecyclerviewPedidoRowBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnEditarItem, @NonNull LinearLayout containerMain,
      @NonNull MaterialCardView crdItemPedido, @NonNull View dottedLeaderTotal,
      @NonNull LinearLayout itemPedidoLstcomplementos, @NonNull LinearLayout itemPedidoObslinear,
      @NonNull ConstraintLayout itemPedidoTotal, @NonNull TextView labelTotal,
      @NonNull TextView txtCarrinhoItemQuantidadeDescricao, @NonNull TextView txtItemComanda,
      @NonNull TextView txtItemPedidoDataPedido, @NonNull TextView txtItemPedidoGrupo,
      @NonNull TextView txtItemPedidoItensadc, @NonNull TextView txtItemPedidoItensadcvalor,
      @NonNull LinearLayout txtItemPedidoLstgone, @NonNull TextView txtItemPedidoObs,
      @NonNull TextView txtItemPedidoPrato, @NonNull TextView txtItemPedidoResponsavel,
      @NonNull TextView txtItemPedidoValortotalpedido, @NonNull TextView txtItemPedidoVlritem) {
    this.rootView = rootView;
    this.btnEditarItem = btnEditarItem;
    this.containerMain = containerMain;
    this.crdItemPedido = crdItemPedido;
    this.dottedLeaderTotal = dottedLeaderTotal;
    this.itemPedidoLstcomplementos = itemPedidoLstcomplementos;
    this.itemPedidoObslinear = itemPedidoObslinear;
    this.itemPedidoTotal = itemPedidoTotal;
    this.labelTotal = labelTotal;
    this.txtCarrinhoItemQuantidadeDescricao = txtCarrinhoItemQuantidadeDescricao;
    this.txtItemComanda = txtItemComanda;
    this.txtItemPedidoDataPedido = txtItemPedidoDataPedido;
    this.txtItemPedidoGrupo = txtItemPedidoGrupo;
    this.txtItemPedidoItensadc = txtItemPedidoItensadc;
    this.txtItemPedidoItensadcvalor = txtItemPedidoItensadcvalor;
    this.txtItemPedidoLstgone = txtItemPedidoLstgone;
    this.txtItemPedidoObs = txtItemPedidoObs;
    this.txtItemPedidoPrato = txtItemPedidoPrato;
    this.txtItemPedidoResponsavel = txtItemPedidoResponsavel;
    this.txtItemPedidoValortotalpedido = txtItemPedidoValortotalpedido;
    this.txtItemPedidoVlritem = txtItemPedidoVlritem;
  }

  /**
   * Returns the outermost card, which is the view a caller adds to a parent or uses as the row's
   * view.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attaching. The root's layout attributes are then not turned
   * into LayoutParams, and the container's defaults apply when the view is added later.
   */
  @NonNull
  public static RecyclerviewPedidoRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is then called on
   * it.
   */
  @NonNull
  public static RecyclerviewPedidoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater build LayoutParams that suit the parent without
    // adding the view. The call therefore returns the row itself rather than the parent, which the
    // cast in bind relies on.
    View root = inflater.inflate(R.layout.recyclerview_pedido_row, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if a child turns out to be missing, bind throws
      // after the row is already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewPedidoRowBinding bind(@NonNull View rootView) {
    // Always holds the id most recently looked up, so when the block is left early it names the
    // view that was not found.
    int id;
    // Labeled block used as an early exit. Each break skips the constructor call and falls through
    // to the exception below; reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.btn_editar_item;
      // findChildViewById searches below the root, and null means no view there has this id. The
      // assignment is an unchecked generic cast, so a view with this id but another class fails
      // here with ClassCastException instead of returning null.
      MaterialButton btnEditarItem = ViewBindings.findChildViewById(rootView, id);
      if (btnEditarItem == null) {
        break missingId;
      }

      id = R.id.containerMain;
      LinearLayout containerMain = ViewBindings.findChildViewById(rootView, id);
      if (containerMain == null) {
        break missingId;
      }

      // No lookup here. If the layout root is not a MaterialCardView, a ClassCastException is
      // thrown at this point, after the first two lookups have already passed.
      MaterialCardView crdItemPedido = (MaterialCardView) rootView;

      id = R.id.dotted_leader_total;
      View dottedLeaderTotal = ViewBindings.findChildViewById(rootView, id);
      if (dottedLeaderTotal == null) {
        break missingId;
      }

      id = R.id.item_pedido_lstcomplementos;
      LinearLayout itemPedidoLstcomplementos = ViewBindings.findChildViewById(rootView, id);
      if (itemPedidoLstcomplementos == null) {
        break missingId;
      }

      id = R.id.item_pedido_obslinear;
      LinearLayout itemPedidoObslinear = ViewBindings.findChildViewById(rootView, id);
      if (itemPedidoObslinear == null) {
        break missingId;
      }

      id = R.id.item_pedido_total;
      ConstraintLayout itemPedidoTotal = ViewBindings.findChildViewById(rootView, id);
      if (itemPedidoTotal == null) {
        break missingId;
      }

      id = R.id.label_total;
      TextView labelTotal = ViewBindings.findChildViewById(rootView, id);
      if (labelTotal == null) {
        break missingId;
      }

      id = R.id.txt_carrinho_item_quantidade_descricao;
      TextView txtCarrinhoItemQuantidadeDescricao = ViewBindings.findChildViewById(rootView, id);
      if (txtCarrinhoItemQuantidadeDescricao == null) {
        break missingId;
      }

      id = R.id.txt_item_comanda;
      TextView txtItemComanda = ViewBindings.findChildViewById(rootView, id);
      if (txtItemComanda == null) {
        break missingId;
      }

      id = R.id.txt_item_pedido_data_pedido;
      TextView txtItemPedidoDataPedido = ViewBindings.findChildViewById(rootView, id);
      if (txtItemPedidoDataPedido == null) {
        break missingId;
      }

      id = R.id.txt_item_pedido_grupo;
      TextView txtItemPedidoGrupo = ViewBindings.findChildViewById(rootView, id);
      if (txtItemPedidoGrupo == null) {
        break missingId;
      }

      id = R.id.txt_item_pedido_itensadc;
      TextView txtItemPedidoItensadc = ViewBindings.findChildViewById(rootView, id);
      if (txtItemPedidoItensadc == null) {
        break missingId;
      }

      id = R.id.txt_item_pedido_itensadcvalor;
      TextView txtItemPedidoItensadcvalor = ViewBindings.findChildViewById(rootView, id);
      if (txtItemPedidoItensadcvalor == null) {
        break missingId;
      }

      id = R.id.txt_item_pedido_lstgone;
      LinearLayout txtItemPedidoLstgone = ViewBindings.findChildViewById(rootView, id);
      if (txtItemPedidoLstgone == null) {
        break missingId;
      }

      id = R.id.txt_item_pedido_obs;
      TextView txtItemPedidoObs = ViewBindings.findChildViewById(rootView, id);
      if (txtItemPedidoObs == null) {
        break missingId;
      }

      id = R.id.txt_item_pedido_prato;
      TextView txtItemPedidoPrato = ViewBindings.findChildViewById(rootView, id);
      if (txtItemPedidoPrato == null) {
        break missingId;
      }

      id = R.id.txt_item_pedido_responsavel;
      TextView txtItemPedidoResponsavel = ViewBindings.findChildViewById(rootView, id);
      if (txtItemPedidoResponsavel == null) {
        break missingId;
      }

      id = R.id.txt_item_pedido_valortotalpedido;
      TextView txtItemPedidoValortotalpedido = ViewBindings.findChildViewById(rootView, id);
      if (txtItemPedidoValortotalpedido == null) {
        break missingId;
      }

      id = R.id.txt_item_pedido_vlritem;
      TextView txtItemPedidoVlritem = ViewBindings.findChildViewById(rootView, id);
      if (txtItemPedidoVlritem == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups above found a view. The root is passed twice, once
      // as rootView and once as crdItemPedido.
      return new RecyclerviewPedidoRowBinding((MaterialCardView) rootView, btnEditarItem,
          containerMain, crdItemPedido, dottedLeaderTotal, itemPedidoLstcomplementos,
          itemPedidoObslinear, itemPedidoTotal, labelTotal, txtCarrinhoItemQuantidadeDescricao,
          txtItemComanda, txtItemPedidoDataPedido, txtItemPedidoGrupo, txtItemPedidoItensadc,
          txtItemPedidoItensadcvalor, txtItemPedidoLstgone, txtItemPedidoObs, txtItemPedidoPrato,
          txtItemPedidoResponsavel, txtItemPedidoValortotalpedido, txtItemPedidoVlritem);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the absent view. For example, if the label_total lookup failed, id still holds
    // R.id.label_total and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Every absent child ends in this one NullPointerException. A child of the wrong type surfaces
    // earlier as a ClassCastException instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
