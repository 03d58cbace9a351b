/*
 * Maps the recyclerview_produto_row2 layout onto typed fields. inflate builds the view tree and
 * delegates to bind, and callers can also call bind on a tree they already hold. bind looks up
 * each required child by id, one after another, and the first absent id ends the search with an
 * exception that names it. When all are present they go to the private constructor in one call,
 * and the returned object keeps those final references alongside the root card.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * Holds twenty-three public fields besides the root, all filled by bind. There is no setter, so a
 * binding always points at the views of the tree it was made from.
 */
public final class RecyclerviewProdutoRow2Binding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnAddCarrinho;

  @NonNull
  public final MaterialButton btnComplementos;

  @NonNull
  public final MaterialButton btnFormaVendaAcao;

  @NonNull
  public final MaterialButton btnMaisContador;

  @NonNull
  public final MaterialButton btnMaisProduto;

  @NonNull
  public final MaterialButton btnMenosContador;

  @NonNull
  public final MaterialButton btnMenosProduto;

  @NonNull
  public final MaterialButton btnObservacao;

  /**
   * Refers to the root card itself, not to a child: bind casts rootView into it, so cardProduto
   * and getRoot() return the same object.
   */
  @NonNull
  public final MaterialCardView cardProduto;

  @NonNull
  public final MaterialCheckBox checkBoxProduto;

  @NonNull
  public final LinearLayout containerRight;

  @NonNull
  public final ImageView espa2o;

  @NonNull
  public final ImageView espaO;

  @NonNull
  public final ImageView imageProduto;

  @NonNull
  public final LinearLayout layoutCheckboxMode;

  @NonNull
  public final LinearLayout layoutQuantidade;

  @NonNull
  public final Space spaceFormaVendaPush;

  @NonNull
  public final Space spaceFormaVendaPushLeft;

  @NonNull
  public final TextView txtFracaoSelecionada;

  @NonNull
  public final TextView txtNomeProduto;

  @NonNull
  public final TextView txtProdCod;

  @NonNull
  public final TextView txtQuantidadeProduto;

  @NonNull
  public final TextView txtValorProduto;

  /**
   * Plain assignment of every argument; nothing is validated here because bind has already
   * rejected any null before calling.
   */
  private RecyclerviewProdutoRow2Binding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnAddCarrinho, @NonNull MaterialButton btnComplementos,
      @NonNull MaterialButton btnFormaVendaAcao, @NonNull MaterialButton btnMaisContador,
      @NonNull MaterialButton btnMaisProduto, @NonNull MaterialButton btnMenosContador,
      @NonNull MaterialButton btnMenosProduto, @NonNull MaterialButton btnObservacao,
      @NonNull MaterialCardView cardProduto, @NonNull MaterialCheckBox checkBoxProduto,
      @NonNull LinearLayout containerRight, @NonNull ImageView espa2o, @NonNull ImageView espaO,
      @NonNull ImageView imageProduto, @NonNull LinearLayout layoutCheckboxMode,
      @NonNull LinearLayout layoutQuantidade, @NonNull Space spaceFormaVendaPush,
      @NonNull Space spaceFormaVendaPushLeft, @NonNull TextView txtFracaoSelecionada,
      @NonNull TextView txtNomeProduto, @NonNull TextView txtProdCod,
      @NonNull TextView txtQuantidadeProduto, @NonNull TextView txtValorProduto) {
    this.rootView = rootView;
    this.btnAddCarrinho = btnAddCarrinho;
    this.btnComplementos = btnComplementos;
    this.btnFormaVendaAcao = btnFormaVendaAcao;
    this.btnMaisContador = btnMaisContador;
    this.btnMaisProduto = btnMaisProduto;
    this.btnMenosContador = btnMenosContador;
    this.btnMenosProduto = btnMenosProduto;
    this.btnObservacao = btnObservacao;
    this.cardProduto = cardProduto;
    this.checkBoxProduto = checkBoxProduto;
    this.containerRight = containerRight;
    this.espa2o = espa2o;
    this.espaO = espaO;
    this.imageProduto = imageProduto;
    this.layoutCheckboxMode = layoutCheckboxMode;
    this.layoutQuantidade = layoutQuantidade;
    this.spaceFormaVendaPush = spaceFormaVendaPush;
    this.spaceFormaVendaPushLeft = spaceFormaVendaPushLeft;
    this.txtFracaoSelecionada = txtFracaoSelecionada;
    this.txtNomeProduto = txtNomeProduto;
    this.txtProdCod = txtProdCod;
    this.txtQuantidadeProduto = txtQuantidadeProduto;
    this.txtValorProduto = txtValorProduto;
  }

  /**
   * Returns the same MaterialCardView that cardProduto holds.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. Without a parent, the root's layout attributes are
   * not turned into LayoutParams, and the container's defaults apply when the view is added later.
   */
  @NonNull
  public static RecyclerviewProdutoRow2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true and a null parent, the code reaches parent.addView and throws, so a
   * parent is required whenever attaching is requested.
   */
  @NonNull
  public static RecyclerviewProdutoRow2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutParams can be built. attachToRoot stays false, so inflate
    // returns the row card itself, which bind then casts to MaterialCardView; with true it would
    // return the parent instead.
    View root = inflater.inflate(R.layout.recyclerview_produto_row2, parent, false);
    // Attaching happens before bind, so if bind then throws, the row stays added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewProdutoRow2Binding bind(@NonNull View rootView) {
    // Updated before each lookup so the failure path below can report exactly which id was
    // missing.
    int id;
    // Each break leaves this block early and skips the return. Order matters because only the
    // first missing id in this sequence is reported: if both btnObservacao and txtProdCod were
    // absent, the message names btnObservacao.
    missingId: {
      id = R.id.btnAddCarrinho;
      // findChildViewById returns null only when nothing below the root has this id. A view with
      // this id but of another class causes a ClassCastException on this assignment instead.
      MaterialButton btnAddCarrinho = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCarrinho == null) {
        break missingId;
      }

      id = R.id.btnComplementos;
      MaterialButton btnComplementos = ViewBindings.findChildViewById(rootView, id);
      if (btnComplementos == null) {
        break missingId;
      }

      id = R.id.btnFormaVendaAcao;
      MaterialButton btnFormaVendaAcao = ViewBindings.findChildViewById(rootView, id);
      if (btnFormaVendaAcao == null) {
        break missingId;
      }

      id = R.id.btnMaisContador;
      MaterialButton btnMaisContador = ViewBindings.findChildViewById(rootView, id);
      if (btnMaisContador == null) {
        break missingId;
      }

      id = R.id.btnMaisProduto;
      MaterialButton btnMaisProduto = ViewBindings.findChildViewById(rootView, id);
      if (btnMaisProduto == null) {
        break missingId;
      }

      id = R.id.btnMenosContador;
      MaterialButton btnMenosContador = ViewBindings.findChildViewById(rootView, id);
      if (btnMenosContador == null) {
        break missingId;
      }

      id = R.id.btnMenosProduto;
      MaterialButton btnMenosProduto = ViewBindings.findChildViewById(rootView, id);
      if (btnMenosProduto == null) {
        break missingId;
      }

      id = R.id.btnObservacao;
      MaterialButton btnObservacao = ViewBindings.findChildViewById(rootView, id);
      if (btnObservacao == null) {
        break missingId;
      }

      // Cast rather than looked up, and done without updating id. A root that is not a card fails
      // here with ClassCastException, once the eight button lookups above have succeeded.
      MaterialCardView cardProduto = (MaterialCardView) rootView;

      id = R.id.checkBoxProduto;
      MaterialCheckBox checkBoxProduto = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxProduto == null) {
        break missingId;
      }

      id = R.id.containerRight;
      LinearLayout containerRight = ViewBindings.findChildViewById(rootView, id);
      if (containerRight == null) {
        break missingId;
      }

      // The resource id here is espaç2o while the field is espa2o. Renaming the id in the layout
      // therefore means changing this reference as well.
      id = R.id.espaç2o;
      ImageView espa2o = ViewBindings.findChildViewById(rootView, id);
      if (espa2o == null) {
        break missingId;
      }

      id = R.id.espaço;
      ImageView espaO = ViewBindings.findChildViewById(rootView, id);
      if (espaO == null) {
        break missingId;
      }

      id = R.id.imageProduto;
      ImageView imageProduto = ViewBindings.findChildViewById(rootView, id);
      if (imageProduto == null) {
        break missingId;
      }

      id = R.id.layoutCheckboxMode;
      LinearLayout layoutCheckboxMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckboxMode == null) {
        break missingId;
      }

      id = R.id.layoutQuantidade;
      LinearLayout layoutQuantidade = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuantidade == null) {
        break missingId;
      }

      id = R.id.spaceFormaVendaPush;
      Space spaceFormaVendaPush = ViewBindings.findChildViewById(rootView, id);
      if (spaceFormaVendaPush == null) {
        break missingId;
      }

      id = R.id.spaceFormaVendaPushLeft;
      Space spaceFormaVendaPushLeft = ViewBindings.findChildViewById(rootView, id);
      if (spaceFormaVendaPushLeft == null) {
        break missingId;
      }

      id = R.id.txtFracaoSelecionada;
      TextView txtFracaoSelecionada = ViewBindings.findChildViewById(rootView, id);
      if (txtFracaoSelecionada == null) {
        break missingId;
      }

      id = R.id.txtNomeProduto;
      TextView txtNomeProduto = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeProduto == null) {
        break missingId;
      }

      id = R.id.txtProdCod;
      TextView txtProdCod = ViewBindings.findChildViewById(rootView, id);
      if (txtProdCod == null) {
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

      // Reached only after all twenty-two lookups succeed. The root appears twice, as the private
      // rootView and as cardProduto.
      return new RecyclerviewProdutoRow2Binding((MaterialCardView) rootView, btnAddCarrinho,
          btnComplementos, btnFormaVendaAcao, btnMaisContador, btnMaisProduto, btnMenosContador,
          btnMenosProduto, btnObservacao, cardProduto, checkBoxProduto, containerRight, espa2o,
          espaO, imageProduto, layoutCheckboxMode, layoutQuantidade, spaceFormaVendaPush,
          spaceFormaVendaPushLeft, txtFracaoSelecionada, txtNomeProduto, txtProdCod,
          txtQuantidadeProduto, txtValorProduto);
    }
    // id still holds the value from the failing lookup. getResourceName turns it into a
    // package:type/entry string, so the message identifies the layout view by name rather than by
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // concat joins the fixed prefix and the resource name. Missing views always end in this
    // NullPointerException, while views of the wrong type fail earlier with a ClassCastException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
