/*
 * Wraps an inflated fragment_comandas layout, a FrameLayout root containing a RecyclerView, in a
 * typed holder. The inflate overloads build the view tree and pass its root to bind. bind resolves
 * recycleListComandas by id and throws a NullPointerException naming that id if the view is
 * absent.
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

/** View Binding object wrapper for layout: fragment_comandas */
public final class FragmentComandasBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recycleListComandas;

  /**
   * Called only from bind once the list has been found, so neither field is ever null.
   */
  private FragmentComandasBinding(@NonNull FrameLayout rootView,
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
  public static FragmentComandasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComandasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_comandas, parent, false);
    // parent must be non-null whenever attachToParent is true; the inflate call above only
    // borrowed it for LayoutParams.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComandasBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycleListComandas;
      RecyclerView recycleListComandas = ViewBindings.findChildViewById(rootView, id);
      if (recycleListComandas == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FrameLayout.
      return new FragmentComandasBinding((FrameLayout) rootView, recycleListComandas);
    }
    // Reached only when the lookup above returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
