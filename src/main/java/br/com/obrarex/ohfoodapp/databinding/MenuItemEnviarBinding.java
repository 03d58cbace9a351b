/*
 * Binds the send menu item layout, a linear root with an icon and a title, and also exposes the
 * root itself as layoutEnviar. bind looks up the icon, casts the root, then looks up the title,
 * stopping at the first missing child. Both inflate overloads reach bind with the layout root.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

public final class MenuItemEnviarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgEnviarIcone;

  /**
   * Holds the same LinearLayout as rootView, because bind assigns the cast root to it instead of
   * searching for a child.
   */
  @NonNull
  public final LinearLayout layoutEnviar;

  @NonNull
  public final TextView txtEnviarTitulo;

  private MenuItemEnviarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgEnviarIcone, @NonNull LinearLayout layoutEnviar,
      @NonNull TextView txtEnviarTitulo) {
    this.rootView = rootView;
    this.imgEnviarIcone = imgEnviarIcone;
    this.layoutEnviar = layoutEnviar;
    this.txtEnviarTitulo = txtEnviarTitulo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemEnviarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemEnviarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done manually afterwards so the view passed to bind is the layout root; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.menu_item_enviar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemEnviarBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.imgEnviarIcone;
      ImageView imgEnviarIcone = ViewBindings.findChildViewById(rootView, id);
      if (imgEnviarIcone == null) {
        break missingId;
      }

      // The cast sits between the two lookups, so a wrong root type throws ClassCastException only
      // after imgEnviarIcone was found, and before the title is checked.
      LinearLayout layoutEnviar = (LinearLayout) rootView;

      id = R.id.txtEnviarTitulo;
      TextView txtEnviarTitulo = ViewBindings.findChildViewById(rootView, id);
      if (txtEnviarTitulo == null) {
        break missingId;
      }

      return new MenuItemEnviarBinding((LinearLayout) rootView, imgEnviarIcone, layoutEnviar,
          txtEnviarTitulo);
    }
    // id is either imgEnviarIcone or txtEnviarTitulo here, whichever lookup came back null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
