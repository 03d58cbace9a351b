/*
 * Wraps the dialog_screensaver layout, whose FrameLayout root holds a view named overlayClose and
 * a ViewPager2. inflate creates the tree and hands it to bind. bind finds the two child views,
 * reuses the root itself as rootScreensaver, and fails with a NullPointerException naming the
 * first absent view.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import br.com.obrarex.ohfoodapp.R;

public final class DialogScreensaverBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View overlayClose;

  /**
   * Same FrameLayout instance as rootView; see bind.
   */
  @NonNull
  public final FrameLayout rootScreensaver;

  @NonNull
  public final ViewPager2 viewPagerCarrossel;

  private DialogScreensaverBinding(@NonNull FrameLayout rootView, @NonNull View overlayClose,
      @NonNull FrameLayout rootScreensaver, @NonNull ViewPager2 viewPagerCarrossel) {
    this.rootView = rootView;
    this.overlayClose = overlayClose;
    this.rootScreensaver = rootScreensaver;
    this.viewPagerCarrossel = viewPagerCarrossel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScreensaverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScreensaverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the parent, if any, only supplies layout parameters; attaching happens
    // next and requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_screensaver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScreensaverBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      id = R.id.overlayClose;
      View overlayClose = ViewBindings.findChildViewById(rootView, id);
      if (overlayClose == null) {
        break missingId;
      }

      // rootScreensaver is taken as the root itself rather than looked up, so rootScreensaver and
      // getRoot() return the same object; a root of another type fails this cast with
      // ClassCastException before the ViewPager2 lookup runs.
      FrameLayout rootScreensaver = (FrameLayout) rootView;

      id = R.id.viewPagerCarrossel;
      ViewPager2 viewPagerCarrossel = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerCarrossel == null) {
        break missingId;
      }

      return new DialogScreensaverBinding((FrameLayout) rootView, overlayClose, rootScreensaver,
          viewPagerCarrossel);
    }
    // Reached only by a break, so id is the first missing view, e.g.
    // br.com.obrarex.ohfoodapp:id/viewPagerCarrossel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
