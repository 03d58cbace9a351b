/*
 * Gives typed access to the bottom navigation bar, fragment container, search view and toolbar of
 * R.layout.activity_mesacomanda, found once by id so callers skip repeated lookups. Both inflate
 * overloads end in bind. bind looks up each child in a fixed order and either builds the binding
 * or throws, so a caller never holds a half-filled binding.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binds R.layout.activity_mesacomanda under a CoordinatorLayout root; all four views are required.
 * fragmentContainer hosts MesasFragment / ComandasFragment and is also the snackbar anchor that
 * services find through R.id.fragmentContainer.
 */
public final class ActivityMesacomandaBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomNavigationView btmNavBar;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final SimpleSearchView searchView;

  @NonNull
  public final MaterialToolbar topAppBar;

  private ActivityMesacomandaBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomNavigationView btmNavBar, @NonNull FrameLayout fragmentContainer,
      @NonNull SimpleSearchView searchView, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.btmNavBar = btmNavBar;
    this.fragmentContainer = fragmentContainer;
    this.searchView = searchView;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent. The root gets no layout params from a parent and is
   * attached nowhere.
   */
  @NonNull
  public static ActivityMesacomandaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMesacomandaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root rather than the
    // parent. Attaching is done by hand below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mesacomanda, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of the checks decides which id a failure names. If both btmNavBar and topAppBar are
   * absent, the message names btmNavBar.
   */
  @NonNull
  public static ActivityMesacomandaBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // The labelled block lets each failed lookup jump straight to the single throw below, with id
    // still set to the view that was not found.
    missingId: {
      id = R.id.btmNavBar;
      BottomNavigationView btmNavBar = ViewBindings.findChildViewById(rootView, id);
      if (btmNavBar == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.searchView;
      SimpleSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // rootView must be a CoordinatorLayout. Any other root type throws ClassCastException
      // before the binding is built.
      return new ActivityMesacomandaBinding((CoordinatorLayout) rootView, btmNavBar,
          fragmentContainer, searchView, topAppBar);
    }
    // getResourceName gives the full package:type/entry form, so the message carries the whole
    // resource name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
