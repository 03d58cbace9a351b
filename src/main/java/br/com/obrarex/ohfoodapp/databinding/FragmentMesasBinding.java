/*
 * Wraps an inflated fragment_mesas layout, a FrameLayout root holding one RecyclerView, in a typed
 * holder. inflate produces the root and bind looks up recycleListaMesas by id, so callers get a
 * non-null list reference. If that view is absent, bind throws a NullPointerException naming its
 * id.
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

/** View Binding object wrapper for layout: fragment_mesas */
public final class FragmentMesasBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recycleListaMesas;

  /**
   * Only bind calls this, after the lookup succeeded.
   */
  private FragmentMesasBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recycleListaMesas) {
    this.rootView = rootView;
    this.recycleListaMesas = recycleListaMesas;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMesasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMesasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mesas, parent, false);
    // attachToParent requires a non-null parent; otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMesasBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycleListaMesas;
      RecyclerView recycleListaMesas = ViewBindings.findChildViewById(rootView, id);
      if (recycleListaMesas == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a FrameLayout.
      return new FragmentMesasBinding((FrameLayout) rootView, recycleListaMesas);
    }
    // Reached only when recycleListaMesas was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
