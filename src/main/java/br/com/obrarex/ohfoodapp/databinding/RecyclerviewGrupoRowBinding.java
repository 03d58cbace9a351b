/*
 * Binds one group row, a MaterialCardView holding a name text and a total-items text. Both inflate
 * paths end in bind, which checks both children and throws an exception naming the first one it
 * cannot find.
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

public final class RecyclerviewGrupoRowBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This is the root card itself and not a child, so bind never looks it up.
   */
  @NonNull
  public final MaterialCardView cardGrupo;

  @NonNull
  public final TextView txtNomeGrupo;

  @NonNull
  public final TextView txtTotalItensJava;

  private RecyclerviewGrupoRowBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardGrupo, @NonNull TextView txtNomeGrupo,
      @NonNull TextView txtTotalItensJava) {
    this.rootView = rootView;
    this.cardGrupo = cardGrupo;
    this.txtNomeGrupo = txtNomeGrupo;
    this.txtTotalItensJava = txtTotalItensJava;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewGrupoRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewGrupoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root afterwards, so the same bind call serves both
    // cases; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.recyclerview_grupo_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewGrupoRowBinding bind(@NonNull View rootView) {
    MaterialCardView rootCard = (MaterialCardView) rootView;

    int id;
    // txtNomeGrupo is checked before txt_total_itens_java, so when both are missing the message
    // names txtNomeGrupo.
    missingId: {
      id = R.id.txtNomeGrupo;
      TextView txtNomeGrupo = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeGrupo == null) {
        break missingId;
      }

      // The resource id uses underscores while the field uses camel case, so renaming the id in
      // the layout breaks this line rather than the field name.
      id = R.id.txt_total_itens_java;
      TextView txtTotalItensJava = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalItensJava == null) {
        break missingId;
      }

      return new RecyclerviewGrupoRowBinding((MaterialCardView) rootView, rootCard, txtNomeGrupo,
          txtTotalItensJava);
    }
    // Only reached through a break, so id always holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
