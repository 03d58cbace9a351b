/*
 * Wraps the dialog_detalhes_taxas layout, whose root is a MaterialCardView rather than a plain
 * layout group, in an object with eleven typed view fields: a button, a LinearLayout and nine
 * TextViews. Either inflate overload inflates the layout and passes the card to bind. bind checks
 * the eleven ids in order and then calls the private constructor, or it throws
 * NullPointerException naming the first id it could not find. The references are final and are set
 * only once, during bind.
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

/**
 * Only bind creates instances, so every public field holds a view that was found. Code that fills
 * the TextViews can therefore use them without null checks.
 */
public final class DialogDetalhesTaxasBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnFecharDetalhes;

  /**
   * Kept as its own LinearLayout field, separate from tvRecebidoValor inside it, so the whole
   * group can be changed at once, for example its visibility.
   */
  @NonNull
  public final LinearLayout containerRecebidoDetalhes;

  @NonNull
  public final TextView tvPercentualValor;

  @NonNull
  public final TextView tvPorPessoaValor;

  @NonNull
  public final TextView tvQuantidadeValor;

  @NonNull
  public final TextView tvRecebidoValor;

  @NonNull
  public final TextView tvSubtotalValor;

  @NonNull
  public final TextView tvTaxaAplicada;

  @NonNull
  public final TextView tvTaxaValor;

  @NonNull
  public final TextView tvTitulo;

  @NonNull
  public final TextView tvTotalValor;

  private DialogDetalhesTaxasBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnFecharDetalhes,
      @NonNull LinearLayout containerRecebidoDetalhes, @NonNull TextView tvPercentualValor,
      @NonNull TextView tvPorPessoaValor, @NonNull TextView tvQuantidadeValor,
      @NonNull TextView tvRecebidoValor, @NonNull TextView tvSubtotalValor,
      @NonNull TextView tvTaxaAplicada, @NonNull TextView tvTaxaValor, @NonNull TextView tvTitulo,
      @NonNull TextView tvTotalValor) {
    this.rootView = rootView;
    this.btnFecharDetalhes = btnFecharDetalhes;
    this.containerRecebidoDetalhes = containerRecebidoDetalhes;
    this.tvPercentualValor = tvPercentualValor;
    this.tvPorPessoaValor = tvPorPessoaValor;
    this.tvQuantidadeValor = tvQuantidadeValor;
    this.tvRecebidoValor = tvRecebidoValor;
    this.tvSubtotalValor = tvSubtotalValor;
    this.tvTaxaAplicada = tvTaxaAplicada;
    this.tvTaxaValor = tvTaxaValor;
    this.tvTitulo = tvTitulo;
    this.tvTotalValor = tvTotalValor;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDetalhesTaxasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDetalhesTaxasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is the card and not parent. parent only supplies layout
    // params, and it must be non-null when attachToParent is true, because addView is called on
    // it.
    View root = inflater.inflate(R.layout.dialog_detalhes_taxas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's MaterialCardView root; a different root type throws
   * ClassCastException at the cast.
   */
  @NonNull
  public static DialogDetalhesTaxasBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The ids are checked in field order and the first missing one ends the search. If
      // tvTaxaValor and tvTotalValor are both absent, only tvTaxaValor is reported.
      id = R.id.btnFecharDetalhes;
      MaterialButton btnFecharDetalhes = ViewBindings.findChildViewById(rootView, id);
      if (btnFecharDetalhes == null) {
        break missingId;
      }

      id = R.id.containerRecebidoDetalhes;
      LinearLayout containerRecebidoDetalhes = ViewBindings.findChildViewById(rootView, id);
      if (containerRecebidoDetalhes == null) {
        break missingId;
      }

      id = R.id.tvPercentualValor;
      TextView tvPercentualValor = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentualValor == null) {
        break missingId;
      }

      id = R.id.tvPorPessoaValor;
      TextView tvPorPessoaValor = ViewBindings.findChildViewById(rootView, id);
      if (tvPorPessoaValor == null) {
        break missingId;
      }

      id = R.id.tvQuantidadeValor;
      TextView tvQuantidadeValor = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantidadeValor == null) {
        break missingId;
      }

      id = R.id.tvRecebidoValor;
      TextView tvRecebidoValor = ViewBindings.findChildViewById(rootView, id);
      if (tvRecebidoValor == null) {
        break missingId;
      }

      id = R.id.tvSubtotalValor;
      TextView tvSubtotalValor = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtotalValor == null) {
        break missingId;
      }

      id = R.id.tvTaxaAplicada;
      TextView tvTaxaAplicada = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxaAplicada == null) {
        break missingId;
      }

      id = R.id.tvTaxaValor;
      TextView tvTaxaValor = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxaValor == null) {
        break missingId;
      }

      id = R.id.tvTitulo;
      TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitulo == null) {
        break missingId;
      }

      id = R.id.tvTotalValor;
      TextView tvTotalValor = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalValor == null) {
        break missingId;
      }

      // Reached only when all eleven lookups have returned views, so no argument here is null.
      return new DialogDetalhesTaxasBinding((MaterialCardView) rootView, btnFecharDetalhes,
          containerRecebidoDetalhes, tvPercentualValor, tvPorPessoaValor, tvQuantidadeValor,
          tvRecebidoValor, tvSubtotalValor, tvTaxaAplicada, tvTaxaValor, tvTitulo, tvTotalValor);
    }
    // Maps the remembered id to its package:type/entry name, ending in id/tvSubtotalValor when
    // that view is missing, which makes the exception show the view's name instead of a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
