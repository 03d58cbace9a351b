/*
 * Wraps the view tree of the dialog_complementos layout, whose root is a RelativeLayout, in an
 * object with seven typed view fields. Either inflate overload inflates the layout and passes its
 * root to bind. bind finds each required id in a fixed order and then calls the private
 * constructor, or it throws naming the first id it could not find. The fields are final and are
 * set once.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.google.android.material.card.MaterialCardView;

/**
 * Instances come only from bind, so every public field refers to a view that bind found. The
 * search view is a SimpleSearchView from the com.ferfalk library, so that library must be on the
 * classpath for both the layout and this class.
 */
public final class DialogComplementosBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView LstViewComplementos;

  @NonNull
  public final Button btnComplementosSalvar;

  @NonNull
  public final MaterialCardView idCVCategory;

  @NonNull
  public final SimpleSearchView searchView;

  /**
   * Bound from the layout id toolbar_container; the field uses the camel-case form of that
   * underscored id.
   */
  @NonNull
  public final FrameLayout toolbarContainer;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final AppBarLayout topAppBarContainer;

  private DialogComplementosBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView LstViewComplementos, @NonNull Button btnComplementosSalvar,
      @NonNull MaterialCardView idCVCategory, @NonNull SimpleSearchView searchView,
      @NonNull FrameLayout toolbarContainer, @NonNull MaterialToolbar topAppBar,
      @NonNull AppBarLayout topAppBarContainer) {
    this.rootView = rootView;
    this.LstViewComplementos = LstViewComplementos;
    this.btnComplementosSalvar = btnComplementosSalvar;
    this.idCVCategory = idCVCategory;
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
  public static DialogComplementosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogComplementosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so that root is the layout's RelativeLayout and not parent.
    // parent is used only for layout params, and when attachToParent is true it must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.dialog_complementos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's RelativeLayout root; any other root type fails at the cast with
   * ClassCastException.
   */
  @NonNull
  public static DialogComplementosBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The first id that is not found ends the search. If LstViewComplementos is missing, that is
      // the only name reported, even when later views are also missing.
      id = R.id.LstViewComplementos;
      RecyclerView LstViewComplementos = ViewBindings.findChildViewById(rootView, id);
      if (LstViewComplementos == null) {
        break missingId;
      }

      id = R.id.btnComplementosSalvar;
      Button btnComplementosSalvar = ViewBindings.findChildViewById(rootView, id);
      if (btnComplementosSalvar == null) {
        break missingId;
      }

      id = R.id.idCVCategory;
      MaterialCardView idCVCategory = ViewBindings.findChildViewById(rootView, id);
      if (idCVCategory == null) {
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

      // Reached only after all seven lookups have returned non-null views.
      return new DialogComplementosBinding((RelativeLayout) rootView, LstViewComplementos,
          btnComplementosSalvar, idCVCategory, searchView, toolbarContainer, topAppBar,
          topAppBarContainer);
    }
    // Converts the remembered id to its package:type/entry resource name, ending in
    // id/toolbar_container when that container is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
