/*
 * Binds the activity_produtos layout: a confirm button, a product RecyclerView, a
 * SimpleSearchView, a FrameLayout container, a toolbar and its app bar. The inflate overloads
 * create the view tree and hand it to bind, and bind can also be given a root inflated elsewhere.
 * bind resolves the six views by id in a fixed order and returns a binding only when all of them
 * are found. Otherwise it throws a NullPointerException carrying the resource name of the first
 * missing view.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class ActivityProdutosBinding implements ViewBinding {
  /**
   * Root view returned by getRoot. It holds the RelativeLayout type that bind's cast requires of
   * the layout root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnConfirmarSelecao;

  @NonNull
  public final RecyclerView rvListaProdutos;

  @NonNull
  public final SimpleSearchView searchView;

  @NonNull
  public final FrameLayout toolbarContainer;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final AppBarLayout topAppBarContainer;

  private ActivityProdutosBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnConfirmarSelecao, @NonNull RecyclerView rvListaProdutos,
      @NonNull SimpleSearchView searchView, @NonNull FrameLayout toolbarContainer,
      @NonNull MaterialToolbar topAppBar, @NonNull AppBarLayout topAppBarContainer) {
    this.rootView = rootView;
    this.btnConfirmarSelecao = btnConfirmarSelecao;
    this.rvListaProdutos = rvListaProdutos;
    this.searchView = searchView;
    this.toolbarContainer = toolbarContainer;
    this.topAppBar = topAppBar;
    this.topAppBarContainer = topAppBarContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProdutosBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false. The result is a detached root with no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProdutosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater. The parent is used only to build layout
    // params, and the explicit addView attaches the view, which dereferences parent when the flag
    // is true.
    View root = inflater.inflate(R.layout.activity_produtos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProdutosBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // Every successful path returns from inside this labeled block. Falling out of it therefore
    // means some lookup returned null.
    missingId: {
      // Lookups run in this order. If both btn_confirmar_selecao and searchView are missing, only
      // btn_confirmar_selecao is reported, because the first break skips the rest.
      id = R.id.btn_confirmar_selecao;
      MaterialButton btnConfirmarSelecao = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmarSelecao == null) {
        break missingId;
      }

      id = R.id.rv_lista_produtos;
      RecyclerView rvListaProdutos = ViewBindings.findChildViewById(rootView, id);
      if (rvListaProdutos == null) {
        break missingId;
      }

      id = R.id.searchView;
      SimpleSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      FrameLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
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

      // Casting to RelativeLayout fails with ClassCastException when bind is given a root of
      // another type. That happens even though all six child views were found.
      return new ActivityProdutosBinding((RelativeLayout) rootView, btnConfirmarSelecao,
          rvListaProdutos, searchView, toolbarContainer, topAppBar, topAppBarContainer);
    }
    // id still holds the failed lookup's resource id. It is turned into the package:type/entry
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
