/*
 * Holds typed references to the views of the activity_pergunta layout: a save button, a
 * RecyclerView, a toolbar and the app bar that contains it. Callers either inflate the layout,
 * optionally adding it to a parent, or hand an existing root to bind. Both paths end in bind,
 * which looks up each view by id and fills the final fields through the private constructor. A
 * missing view aborts with a NullPointerException naming its resource, so a binding that is
 * returned has every field set.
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
import com.google.android.material.button.MaterialButton;

public final class ActivityPerguntaBinding implements ViewBinding {
  /**
   * Root of the layout, exposed only through getRoot. Its declared type must match the root
   * element of activity_pergunta, because bind casts to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnSalvarAdicionais;

  @NonNull
  public final RecyclerView rvNested;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final AppBarLayout topAppBarContainer;

  private ActivityPerguntaBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnSalvarAdicionais, @NonNull RecyclerView rvNested,
      @NonNull MaterialToolbar topAppBar, @NonNull AppBarLayout topAppBarContainer) {
    this.rootView = rootView;
    this.btnSalvarAdicionais = btnSalvarAdicionais;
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
  public static ActivityPerguntaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPerguntaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the parent only supplies layout params. Attaching
    // is done by the addView below, so attachToParent true needs a non-null parent, or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_pergunta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPerguntaBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // The only successful exit is the return inside this block, so the lines after it run only
    // when a break found a null view.
    missingId: {
      id = R.id.btnSalvarAdicionais;
      MaterialButton btnSalvarAdicionais = ViewBindings.findChildViewById(rootView, id);
      if (btnSalvarAdicionais == null) {
        break missingId;
      }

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

      // If the layout root is not a RelativeLayout, this cast throws ClassCastException.
      return new ActivityPerguntaBinding((RelativeLayout) rootView, btnSalvarAdicionais, rvNested,
          topAppBar, topAppBarContainer);
    }
    // getResourceName returns the full name in package:type/entry form, so if rv_nested is the
    // first lookup to fail, the message ends in id/rv_nested.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
