/*
 * Wraps the simple_list layout, whose root is a single TextView with no child views to look up.
 * inflate never attaches during inflation and adds the view to the parent only on request. bind
 * just checks the root and casts it.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.obrarex.ohfoodapp.R;

public final class SimpleListBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SimpleListBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleListBinding bind(@NonNull View rootView) {
    // With no child lookups to fail first, this explicit check is the only thing that turns a null
    // root into an error. A non-null root that is not a TextView fails at the cast instead, with a
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SimpleListBinding((TextView) rootView);
  }
}
