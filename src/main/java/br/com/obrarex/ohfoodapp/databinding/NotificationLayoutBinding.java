/*
 * Binds the notification layout, a relative root holding a bell image and a text view, so callers
 * can update both through typed fields. inflate builds the views and hands the root to bind, which
 * confirms that both children exist before creating the instance.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

public final class NotificationLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView hotlistBell;

  @NonNull
  public final TextView txtCarrinhoQuantidadeItem;

  private NotificationLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView hotlistBell, @NonNull TextView txtCarrinhoQuantidadeItem) {
    this.rootView = rootView;
    this.hotlistBell = hotlistBell;
    this.txtCarrinhoQuantidadeItem = txtCarrinhoQuantidadeItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the returned view as the relative root for bind; parent must be
    // non-null if attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.notification_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationLayoutBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      // The bell is checked first, so when both children are missing the error names hotlist_bell.
      id = R.id.hotlist_bell;
      ImageView hotlistBell = ViewBindings.findChildViewById(rootView, id);
      if (hotlistBell == null) {
        break missingId;
      }

      id = R.id.txtCarrinhoQuantidadeItem;
      TextView txtCarrinhoQuantidadeItem = ViewBindings.findChildViewById(rootView, id);
      if (txtCarrinhoQuantidadeItem == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a root of another type then throws
      // ClassCastException.
      return new NotificationLayoutBinding((RelativeLayout) rootView, hotlistBell,
          txtCarrinhoQuantidadeItem);
    }
    // getResourceName turns the failed id into its entry name, so the exception identifies the
    // missing view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
