/*
 * Wraps the dialog_ver_pedidos layout, a LinearLayout root with two MaterialButtons, a
 * FragmentContainerView, a LinearLayout and a TextView. inflate creates the tree and calls bind,
 * which finds the five views by id and exposes them as final fields. If any view is absent, bind
 * throws, naming the first missing one in the order it checks them.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.button.MaterialButton;

public final class DialogVerPedidosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnVerPedidosAtualizar;

  @NonNull
  public final MaterialButton btnVerPedidosFechar;

  /**
   * The binding holds only the container view, not any fragment placed in it.
   */
  @NonNull
  public final FragmentContainerView containerPedidosFragment;

  @NonNull
  public final LinearLayout layoutCarregando;

  @NonNull
  public final TextView txtVerPedidosTotal;

  private DialogVerPedidosBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnVerPedidosAtualizar, @NonNull MaterialButton btnVerPedidosFechar,
      @NonNull FragmentContainerView containerPedidosFragment,
      @NonNull LinearLayout layoutCarregando, @NonNull TextView txtVerPedidosTotal) {
    this.rootView = rootView;
    this.btnVerPedidosAtualizar = btnVerPedidosAtualizar;
    this.btnVerPedidosFechar = btnVerPedidosFechar;
    this.containerPedidosFragment = containerPedidosFragment;
    this.layoutCarregando = layoutCarregando;
    this.txtVerPedidosTotal = txtVerPedidosTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVerPedidosBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the root without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVerPedidosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; attachToParent true adds the root afterward and then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_ver_pedidos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVerPedidosBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      // Ids use snake_case names while the fields use camelCase, so btn_ver_pedidos_atualizar is
      // stored as btnVerPedidosAtualizar; the five lookups run in alphabetical order of id name.
      id = R.id.btn_ver_pedidos_atualizar;
      MaterialButton btnVerPedidosAtualizar = ViewBindings.findChildViewById(rootView, id);
      if (btnVerPedidosAtualizar == null) {
        break missingId;
      }

      id = R.id.btn_ver_pedidos_fechar;
      MaterialButton btnVerPedidosFechar = ViewBindings.findChildViewById(rootView, id);
      if (btnVerPedidosFechar == null) {
        break missingId;
      }

      id = R.id.container_pedidos_fragment;
      // findChildViewById walks only the root's descendants, so this container must sit below the
      // root rather than be the root itself.
      FragmentContainerView containerPedidosFragment = ViewBindings.findChildViewById(rootView, id);
      if (containerPedidosFragment == null) {
        break missingId;
      }

      id = R.id.layout_carregando;
      LinearLayout layoutCarregando = ViewBindings.findChildViewById(rootView, id);
      if (layoutCarregando == null) {
        break missingId;
      }

      id = R.id.txt_ver_pedidos_total;
      TextView txtVerPedidosTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtVerPedidosTotal == null) {
        break missingId;
      }

      // The cast to LinearLayout happens last, so a root of another type passes all five lookups
      // and then throws ClassCastException.
      return new DialogVerPedidosBinding((LinearLayout) rootView, btnVerPedidosAtualizar,
          btnVerPedidosFechar, containerPedidosFragment, layoutCarregando, txtVerPedidosTotal);
    }
    // Reached only by a break, so id is the first missing view, e.g.
    // br.com.obrarex.ohfoodapp:id/layout_carregando.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
