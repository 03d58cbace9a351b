/*
 * Builds typed references to the views of the activity_carrinho layout: a RelativeLayout root
 * holding a RecyclerView, a MaterialToolbar and an AppBarLayout. Both inflate overloads end in
 * bind, which looks up each child by ID. It either returns a fully populated instance or throws
 * naming the first ID it could not find, so every public field is non-null once an instance
 * exists.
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

public final class ActivityCarrinhoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvNested;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final AppBarLayout topAppBarContainer;

  private ActivityCarrinhoBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvNested, @NonNull MaterialToolbar topAppBar,
      @NonNull AppBarLayout topAppBarContainer) {
    this.rootView = rootView;
    this.rvNested = rvNested;
    this.topAppBar = topAppBar;
    this.topAppBarContainer = topAppBarContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarrinhoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so it can build layout params for the root, with attach
   * always false. addView is then called by hand when attachToParent is true, which needs a
   * non-null parent.
   */
  @NonNull
  public static ActivityCarrinhoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_carrinho, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarrinhoBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Lookups stop at the first null, so if both the toolbar and its container are missing, only
    // R.id.topAppBar is reported.
    missingId: {
      id = R.id.rv_nested;
      RecyclerView rvNested = ViewBindings.findChildViewById(rootView, id);
      if (rvNested == null) {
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

      return new ActivityCarrinhoBinding((RelativeLayout) rootView, rvNested, topAppBar,
          topAppBarContainer);
    }
    // getResourceName turns the integer ID into its resource name, so the message ends in
    // something like id/rv_nested rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
