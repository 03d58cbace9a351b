/*
 * Binds the recyclerview_produto_row layout, a product row whose root is a MaterialCardView, to
 * typed final fields. Both inflate overloads build the view tree and pass it to bind. bind looks
 * up each required child by id in a fixed order and creates the holder only when every lookup
 * succeeds. The first missing child stops the lookup and raises a NullPointerException naming that
 * resource. The fields are set once in the private constructor and never change, and cardProduto
 * is the same object as the root view.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class RecyclerviewProdutoRowBinding implements ViewBinding {
  /**
   * This is the object getRoot returns, and it is the same view as cardProduto because bind casts
   * the one root view for both.
   */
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
   * This field is not looked up by id: bind takes the root view itself and casts it, so it always
   * equals rootView.
   */
  @NonNull
  public final MaterialCardView cardProduto;

  @NonNull
  public final ConstraintLayout constraintRootProduto;

  @NonNull
  public final FrameLayout containerMainActions;

  /**
   * Flow is a ConstraintLayout helper that arranges its referenced views, and it is looked up by
   * id like the ordinary children.
   */
  @NonNull
  public final Flow flowActions;

  @NonNull
  public final ShapeableImageView imageProduto;

  @NonNull
  public final LinearLayout layoutCheckboxMode;

  @NonNull
  public final LinearLayout layoutQuantidade;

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
   * Only bind calls this constructor, and only after every lookup has returned a view, so no field
   * here is ever null.
   */
  private RecyclerviewProdutoRowBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnAddCarrinho, @NonNull MaterialButton btnComplementos,
      @NonNull MaterialButton btnFormaVendaAcao, @NonNull MaterialButton btnMaisContador,
      @NonNull MaterialButton btnMaisProduto, @NonNull MaterialButton btnMenosContador,
      @NonNull MaterialButton btnMenosProduto, @NonNull MaterialButton btnObservacao,
      @NonNull MaterialCardView cardProduto, @NonNull ConstraintLayout constraintRootProduto,
      @NonNull FrameLayout containerMainActions, @NonNull Flow flowActions,
      @NonNull ShapeableImageView imageProduto, @NonNull LinearLayout layoutCheckboxMode,
      @NonNull LinearLayout layoutQuantidade, @NonNull TextView txtFracaoSelecionada,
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
    this.constraintRootProduto = constraintRootProduto;
    this.containerMainActions = containerMainActions;
    this.flowActions = flowActions;
    this.imageProduto = imageProduto;
    this.layoutCheckboxMode = layoutCheckboxMode;
    this.layoutQuantidade = layoutQuantidade;
    this.txtFracaoSelecionada = txtFracaoSelecionada;
    this.txtNomeProduto = txtNomeProduto;
    this.txtProdCod = txtProdCod;
    this.txtQuantidadeProduto = txtQuantidadeProduto;
    this.txtValorProduto = txtValorProduto;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewProdutoRowBinding inflate(@NonNull LayoutInflater inflater) {
    // This passes a null parent and no attachment, so the root gets no layout params from a parent
    // and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewProdutoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the row root rather than the parent, which
    // bind needs. The row is then added by hand only when asked. If attachToParent is true and
    // parent is null, addView throws.
    View root = inflater.inflate(R.layout.recyclerview_produto_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewProdutoRowBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    // Every lookup assigns id before searching, so after a break, id still holds the view that
    // failed. For example, if btnAddCarrinho is found but btnComplementos is not, the block exits
    // with id equal to R.id.btnComplementos, and the message names that view.
    missingId: {
      id = R.id.btnAddCarrinho;
      // findChildViewById searches the descendants of rootView and returns null when nothing with
      // that id is found, which is what triggers the break.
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

      // This cast throws ClassCastException instead of breaking out when the layout's root is not
      // a MaterialCardView.
      MaterialCardView cardProduto = (MaterialCardView) rootView;

      id = R.id.constraintRootProduto;
      ConstraintLayout constraintRootProduto = ViewBindings.findChildViewById(rootView, id);
      if (constraintRootProduto == null) {
        break missingId;
      }

      id = R.id.containerMainActions;
      FrameLayout containerMainActions = ViewBindings.findChildViewById(rootView, id);
      if (containerMainActions == null) {
        break missingId;
      }

      id = R.id.flowActions;
      Flow flowActions = ViewBindings.findChildViewById(rootView, id);
      if (flowActions == null) {
        break missingId;
      }

      id = R.id.imageProduto;
      ShapeableImageView imageProduto = ViewBindings.findChildViewById(rootView, id);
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

      // Control only reaches this line when all twenty child lookups succeeded.
      return new RecyclerviewProdutoRowBinding((MaterialCardView) rootView, btnAddCarrinho,
          btnComplementos, btnFormaVendaAcao, btnMaisContador, btnMaisProduto, btnMenosContador,
          btnMenosProduto, btnObservacao, cardProduto, constraintRootProduto, containerMainActions,
          flowActions, imageProduto, layoutCheckboxMode, layoutQuantidade, txtFracaoSelecionada,
          txtNomeProduto, txtProdCod, txtQuantidadeProduto, txtValorProduto);
    }
    // getResourceName turns the numeric id into its full package, type and entry name for the
    // message, and it throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
