/*
 * Wraps an inflated fragment_pedidos layout, a FrameLayout root with one RecyclerView, in a typed
 * holder. inflate yields the root and bind finds the list by id, throwing a NullPointerException
 * that names the id when it is absent. The field and id are both recycleListComandas, the same
 * name FragmentComandasBinding uses. bind only searches under the root it is given, so it finds
 * the view carrying that id inside this layout.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

/** View Binding object wrapper for layout: fragment_pedidos */
public final class FragmentPedidosBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recycleListComandas;

  /**
   * Invoked only by bind with a list already known to be non-null.
   */
  private FragmentPedidosBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recycleListComandas) {
    this.rootView = rootView;
    this.recycleListComandas = recycleListComandas;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPedidosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPedidosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pedidos, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPedidosBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycleListComandas;
      RecyclerView recycleListComandas = ViewBindings.findChildViewById(rootView, id);
      if (recycleListComandas == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FrameLayout.
      return new FragmentPedidosBinding((FrameLayout) rootView, recycleListComandas);
    }
    // id still holds R.id.recycleListComandas here, the only lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
