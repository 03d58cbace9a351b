/*
 * Binds one group-type row: a MaterialCardView root with a total text and a name text. Inflate
 * builds the layout and hands it to bind, which checks each child by id and throws on the first
 * absent one, so callers never see a half-filled binding.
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

public final class RecyclerviewGrupoTipoRowBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView; bind casts the root once and passes it twice.
   */
  @NonNull
  public final MaterialCardView cardGrupo;

  @NonNull
  public final TextView txtGrupoItemTotal;

  @NonNull
  public final TextView txtNomeGrupo;

  private RecyclerviewGrupoTipoRowBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardGrupo, @NonNull TextView txtGrupoItemTotal,
      @NonNull TextView txtNomeGrupo) {
    this.rootView = rootView;
    this.cardGrupo = cardGrupo;
    this.txtGrupoItemTotal = txtGrupoItemTotal;
    this.txtNomeGrupo = txtNomeGrupo;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewGrupoTipoRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewGrupoTipoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; addView below does that, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.recyclerview_grupo_tipo_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewGrupoTipoRowBinding bind(@NonNull View rootView) {
    // A non-card root fails here with ClassCastException before any child check.
    MaterialCardView rootCard = (MaterialCardView) rootView;

    int id;
    // txt_grupo_item_total is checked first and txtNomeGrupo second, which sets which id the
    // message names when both are missing, even though the constructor takes the fields in another
    // order.
    missingId: {
      id = R.id.txt_grupo_item_total;
      TextView txtGrupoItemTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtGrupoItemTotal == null) {
        break missingId;
      }

      id = R.id.txtNomeGrupo;
      TextView txtNomeGrupo = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeGrupo == null) {
        break missingId;
      }

      return new RecyclerviewGrupoTipoRowBinding((MaterialCardView) rootView, rootCard,
          txtGrupoItemTotal, txtNomeGrupo);
    }
    // Resolves the failing numeric id to a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
