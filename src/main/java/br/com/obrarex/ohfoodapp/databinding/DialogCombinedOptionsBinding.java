/*
 * Wraps the view tree of the dialog_combined_options layout, whose root is a LinearLayout, in an
 * object with eighteen typed public view fields. Control runs from either inflate overload, to
 * inflating the layout, to bind, and then to the private constructor. bind looks up each required
 * id under the root in a fixed order and builds the object only when all are found; otherwise it
 * throws. Once built, the object holds no other state than these final references, so it can be
 * passed around and read from any code that already has the binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The constructor is private, so instances come only from bind, and every public field therefore
 * holds a view that bind actually found. No field is null after construction, and none can be
 * reassigned.
 */
public final class DialogCombinedOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAdicionar;

  @NonNull
  public final MaterialButton btnFormaVendaAcaoDialog;

  @NonNull
  public final MaterialButton btnMaisQuantidade;

  @NonNull
  public final MaterialButton btnMenosQuantidade;

  @NonNull
  public final MaterialCardView cardDescricao;

  @NonNull
  public final MaterialCardView cardQuantidadeDialog;

  @NonNull
  public final LinearLayout columnComplementos;

  @NonNull
  public final ImageView imgProduto;

  @NonNull
  public final TextView labelComplementos;

  @NonNull
  public final RecyclerView rvComplementos;

  @NonNull
  public final Space spaceFormaVendaPushDialog;

  @NonNull
  public final Space spaceFormaVendaPushLeftDialog;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Bound from the layout id txt_add_obs; the field name is that id in camel case, so search the
   * layout for the underscored form.
   */
  @NonNull
  public final TextInputLayout txtAddObs;

  @NonNull
  public final TextView txtNomeProdutoDialog;

  @NonNull
  public final TextView txtProdDescricao;

  @NonNull
  public final TextView txtQuantidadeDialog;

  @NonNull
  public final TextView txtValorProdutoDialog;

  /**
   * Stores views that bind has already looked up and null-checked; it does no checks of its own.
   */
  private DialogCombinedOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAdicionar, @NonNull MaterialButton btnFormaVendaAcaoDialog,
      @NonNull MaterialButton btnMaisQuantidade, @NonNull MaterialButton btnMenosQuantidade,
      @NonNull MaterialCardView cardDescricao, @NonNull MaterialCardView cardQuantidadeDialog,
      @NonNull LinearLayout columnComplementos, @NonNull ImageView imgProduto,
      @NonNull TextView labelComplementos, @NonNull RecyclerView rvComplementos,
      @NonNull Space spaceFormaVendaPushDialog, @NonNull Space spaceFormaVendaPushLeftDialog,
      @NonNull MaterialToolbar topAppBar, @NonNull TextInputLayout txtAddObs,
      @NonNull TextView txtNomeProdutoDialog, @NonNull TextView txtProdDescricao,
      @NonNull TextView txtQuantidadeDialog, @NonNull TextView txtValorProdutoDialog) {
    this.rootView = rootView;
    this.btnAdicionar = btnAdicionar;
    this.btnFormaVendaAcaoDialog = btnFormaVendaAcaoDialog;
    this.btnMaisQuantidade = btnMaisQuantidade;
    this.btnMenosQuantidade = btnMenosQuantidade;
    this.cardDescricao = cardDescricao;
    this.cardQuantidadeDialog = cardQuantidadeDialog;
    this.columnComplementos = columnComplementos;
    this.imgProduto = imgProduto;
    this.labelComplementos = labelComplementos;
    this.rvComplementos = rvComplementos;
    this.spaceFormaVendaPushDialog = spaceFormaVendaPushDialog;
    this.spaceFormaVendaPushLeftDialog = spaceFormaVendaPushLeftDialog;
    this.topAppBar = topAppBar;
    this.txtAddObs = txtAddObs;
    this.txtNomeProdutoDialog = txtNomeProdutoDialog;
    this.txtProdDescricao = txtProdDescricao;
    this.txtQuantidadeDialog = txtQuantidadeDialog;
    this.txtValorProdutoDialog = txtValorProdutoDialog;
  }

  /**
   * Returns the same LinearLayout that was handed to bind, which is the view to show or attach;
   * the covariant return type spares callers a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container,
   * which suits content that a dialog sets itself.
   */
  @NonNull
  public static DialogCombinedOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCombinedOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so the call returns the layout's own root rather than
    // parent. parent is still passed so that, when non-null, it can supply layout params for that
    // root.
    View root = inflater.inflate(R.layout.dialog_combined_options, parent, false);
    // Attachment is done by hand after inflating. With attachToParent true, parent must be
    // non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that is already inflated. rootView must be the LinearLayout root of
   * this layout, because the cast at the end throws ClassCastException for any other root type.
   */
  @NonNull
  public static DialogCombinedOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in field order and stop at the first missing id. If both btnMaisQuantidade and
      // topAppBar are absent, only btnMaisQuantidade is reported, and fixing it exposes the next
      // one.
      id = R.id.btnAdicionar;
      MaterialButton btnAdicionar = ViewBindings.findChildViewById(rootView, id);
      if (btnAdicionar == null) {
        break missingId;
      }

      id = R.id.btnFormaVendaAcaoDialog;
      MaterialButton btnFormaVendaAcaoDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnFormaVendaAcaoDialog == null) {
        break missingId;
      }

      id = R.id.btnMaisQuantidade;
      MaterialButton btnMaisQuantidade = ViewBindings.findChildViewById(rootView, id);
      if (btnMaisQuantidade == null) {
        break missingId;
      }

      id = R.id.btnMenosQuantidade;
      MaterialButton btnMenosQuantidade = ViewBindings.findChildViewById(rootView, id);
      if (btnMenosQuantidade == null) {
        break missingId;
      }

      id = R.id.cardDescricao;
      MaterialCardView cardDescricao = ViewBindings.findChildViewById(rootView, id);
      if (cardDescricao == null) {
        break missingId;
      }

      id = R.id.cardQuantidadeDialog;
      MaterialCardView cardQuantidadeDialog = ViewBindings.findChildViewById(rootView, id);
      if (cardQuantidadeDialog == null) {
        break missingId;
      }

      id = R.id.columnComplementos;
      LinearLayout columnComplementos = ViewBindings.findChildViewById(rootView, id);
      if (columnComplementos == null) {
        break missingId;
      }

      id = R.id.imgProduto;
      ImageView imgProduto = ViewBindings.findChildViewById(rootView, id);
      if (imgProduto == null) {
        break missingId;
      }

      id = R.id.labelComplementos;
      TextView labelComplementos = ViewBindings.findChildViewById(rootView, id);
      if (labelComplementos == null) {
        break missingId;
      }

      id = R.id.rvComplementos;
      RecyclerView rvComplementos = ViewBindings.findChildViewById(rootView, id);
      if (rvComplementos == null) {
        break missingId;
      }

      id = R.id.spaceFormaVendaPushDialog;
      Space spaceFormaVendaPushDialog = ViewBindings.findChildViewById(rootView, id);
      if (spaceFormaVendaPushDialog == null) {
        break missingId;
      }

      id = R.id.spaceFormaVendaPushLeftDialog;
      Space spaceFormaVendaPushLeftDialog = ViewBindings.findChildViewById(rootView, id);
      if (spaceFormaVendaPushLeftDialog == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.txt_add_obs;
      TextInputLayout txtAddObs = ViewBindings.findChildViewById(rootView, id);
      if (txtAddObs == null) {
        break missingId;
      }

      id = R.id.txtNomeProdutoDialog;
      TextView txtNomeProdutoDialog = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeProdutoDialog == null) {
        break missingId;
      }

      id = R.id.txtProdDescricao;
      TextView txtProdDescricao = ViewBindings.findChildViewById(rootView, id);
      if (txtProdDescricao == null) {
        break missingId;
      }

      id = R.id.txtQuantidadeDialog;
      TextView txtQuantidadeDialog = ViewBindings.findChildViewById(rootView, id);
      if (txtQuantidadeDialog == null) {
        break missingId;
      }

      id = R.id.txtValorProdutoDialog;
      TextView txtValorProdutoDialog = ViewBindings.findChildViewById(rootView, id);
      if (txtValorProdutoDialog == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups have succeeded. A root of another view type fails
      // here with ClassCastException, not with the missing-view exception below.
      return new DialogCombinedOptionsBinding((LinearLayout) rootView, btnAdicionar,
          btnFormaVendaAcaoDialog, btnMaisQuantidade, btnMenosQuantidade, cardDescricao,
          cardQuantidadeDialog, columnComplementos, imgProduto, labelComplementos, rvComplementos,
          spaceFormaVendaPushDialog, spaceFormaVendaPushLeftDialog, topAppBar, txtAddObs,
          txtNomeProdutoDialog, txtProdDescricao, txtQuantidadeDialog, txtValorProdutoDialog);
    }
    // id still holds the id that broke the block. getResourceName turns it into the full
    // package:type/entry name, which ends in id/cardDescricao when that card is missing, so the
    // message names the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
