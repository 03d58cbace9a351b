/*
 * Binds the views of the activity_grupoprodutos layout, whose root is a FrameLayout, to typed
 * final fields. inflate builds the tree and hands its root to bind. bind requires four views,
 * checks them in order and throws at the first missing ID.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Instances exist only after all four views were found, so every public field is non-null.
 */
public final class ActivityGrupoprodutosBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton fabScanBarcode;

  @NonNull
  public final RecyclerView rvListaGrupos;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final AppBarLayout topAppBarContainer;

  private ActivityGrupoprodutosBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton fabScanBarcode, @NonNull RecyclerView rvListaGrupos,
      @NonNull MaterialToolbar topAppBar, @NonNull AppBarLayout topAppBarContainer) {
    this.rootView = rootView;
    this.fabScanBarcode = fabScanBarcode;
    this.rvListaGrupos = rvListaGrupos;
    this.topAppBar = topAppBar;
    this.topAppBarContainer = topAppBarContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGrupoprodutosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGrupoprodutosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a non-null parent only supplies layout parameters, and
    // attaching happens in the next step.
    View root = inflater.inflate(R.layout.activity_grupoprodutos, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGrupoprodutosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break out of this block means a lookup returned null, and id then names the view that was
    // not found.
    missingId: {
      // Order matters: fab_scan_barcode is checked first, so if it and rv_lista_grupos are both
      // absent only fab_scan_barcode is reported.
      id = R.id.fab_scan_barcode;
      FloatingActionButton fabScanBarcode = ViewBindings.findChildViewById(rootView, id);
      if (fabScanBarcode == null) {
        break missingId;
      }

      id = R.id.rv_lista_grupos;
      RecyclerView rvListaGrupos = ViewBindings.findChildViewById(rootView, id);
      if (rvListaGrupos == null) {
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

      // The cast requires the layout root to be a FrameLayout; any other root type throws a
      // ClassCastException here.
      return new ActivityGrupoprodutosBinding((FrameLayout) rootView, fabScanBarcode, rvListaGrupos,
          topAppBar, topAppBarContainer);
    }
    // getResourceName turns the failing integer ID into its package:id/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
