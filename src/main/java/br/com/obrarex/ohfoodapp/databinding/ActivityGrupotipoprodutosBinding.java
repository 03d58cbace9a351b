/*
 * Binds the views of the activity_grupotipoprodutos layout, whose root is a RelativeLayout, to
 * typed final fields. inflate builds the tree and passes its root to bind. bind requires three
 * views, looks them up in order and throws naming the first one missing.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * getRoot returns a RelativeLayout here, unlike the FrameLayout roots of the other bindings,
 * because this layout's root has that type.
 */
public final class ActivityGrupotipoprodutosBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvListaGruposTipos;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final AppBarLayout topAppBarContainer;

  /**
   * Called only by bind once every lookup has returned a view, so each field is non-null.
   */
  private ActivityGrupotipoprodutosBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvListaGruposTipos, @NonNull MaterialToolbar topAppBar,
      @NonNull AppBarLayout topAppBarContainer) {
    this.rootView = rootView;
    this.rvListaGruposTipos = rvListaGruposTipos;
    this.topAppBar = topAppBar;
    this.topAppBarContainer = topAppBarContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGrupotipoprodutosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGrupotipoprodutosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; a non-null parent only provides layout parameters
    // for the root.
    View root = inflater.inflate(R.layout.activity_grupotipoprodutos, parent, false);
    // Passing attachToParent true without a parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGrupotipoprodutosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The list is checked before the toolbar views, so it is the one reported when all three are
      // absent.
      id = R.id.rv_lista_grupos_tipos;
      RecyclerView rvListaGruposTipos = ViewBindings.findChildViewById(rootView, id);
      if (rvListaGruposTipos == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.topAppBarContainer;
      AppBarLayout topAppBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (topAppBarContainer == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root passed to bind is not a RelativeLayout.
      return new ActivityGrupotipoprodutosBinding((RelativeLayout) rootView, rvListaGruposTipos,
          topAppBar, topAppBarContainer);
    }
    // id holds the ID of the lookup that broke out of the block, resolved to its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
