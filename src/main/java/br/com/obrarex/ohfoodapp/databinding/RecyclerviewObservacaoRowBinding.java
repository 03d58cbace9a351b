/*
 * Binds one observation row: a MaterialCardView root holding a check box and a text. Both inflate
 * paths go through bind, which looks up the two children, reuses the root as the card field, and
 * throws an exception naming the first missing id.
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
import com.google.android.material.checkbox.MaterialCheckBox;

public final class RecyclerviewObservacaoRowBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCheckBox checkObservacao;

  /**
   * Same object as rootView; bind takes it from the root and not from a child lookup.
   */
  @NonNull
  public final MaterialCardView crdItemObs;

  @NonNull
  public final TextView txtItemObservacao;

  private RecyclerviewObservacaoRowBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCheckBox checkObservacao, @NonNull MaterialCardView crdItemObs,
      @NonNull TextView txtItemObservacao) {
    this.rootView = rootView;
    this.checkObservacao = checkObservacao;
    this.crdItemObs = crdItemObs;
    this.txtItemObservacao = txtItemObservacao;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewObservacaoRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewObservacaoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; addView does that below, and attachToParent true with
    // a null parent fails with a NullPointerException.
    View root = inflater.inflate(R.layout.recyclerview_observacao_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewObservacaoRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The check box is looked up before the root is cast, so a missing check box is reported
      // even when the root is not a card.
      id = R.id.check_observacao;
      MaterialCheckBox checkObservacao = ViewBindings.findChildViewById(rootView, id);
      if (checkObservacao == null) {
        break missingId;
      }

      // Placed between the two lookups, so a non-card root throws ClassCastException only after
      // the check box has been found.
      MaterialCardView crdItemObs = (MaterialCardView) rootView;

      // If the check box was found but this text is not, id now holds this id and the message
      // names txt_item_observacao.
      id = R.id.txt_item_observacao;
      TextView txtItemObservacao = ViewBindings.findChildViewById(rootView, id);
      if (txtItemObservacao == null) {
        break missingId;
      }

      return new RecyclerviewObservacaoRowBinding((MaterialCardView) rootView, checkObservacao,
          crdItemObs, txtItemObservacao);
    }
    // Turns the id that caused the break into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
