/*
 * Binds the dialog_carrinho_pendente layout, whose root is a MaterialCardView. Inside it are two
 * MaterialButtons, a MaterialCardView for an icon, an ImageView and title and subtitle TextViews.
 * The inflate overloads build the view tree and defer to bind. bind looks up the six views by id
 * in a fixed order and passes them to the private constructor. If any view is missing, bind throws
 * a NullPointerException naming the first one absent, so a returned binding has no null field.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class DialogCarrinhoPendenteBinding implements ViewBinding {
  /**
   * Root of the dialog layout, reached through getRoot. It is typed as MaterialCardView, and bind
   * casts the given root to that type.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnContinuarComprando;

  @NonNull
  public final MaterialButton btnIrCarrinhoPendente;

  @NonNull
  public final MaterialCardView cardIconPendente;

  @NonNull
  public final ImageView imgDialogPendente;

  @NonNull
  public final TextView txtDialogPendenteSubtitulo;

  @NonNull
  public final TextView txtDialogPendenteTitulo;

  /**
   * Private, so only bind creates instances, once all six views are found. The parameters map
   * one-to-one onto the fields.
   */
  private DialogCarrinhoPendenteBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnContinuarComprando, @NonNull MaterialButton btnIrCarrinhoPendente,
      @NonNull MaterialCardView cardIconPendente, @NonNull ImageView imgDialogPendente,
      @NonNull TextView txtDialogPendenteSubtitulo, @NonNull TextView txtDialogPendenteTitulo) {
    this.rootView = rootView;
    this.btnContinuarComprando = btnContinuarComprando;
    this.btnIrCarrinhoPendente = btnIrCarrinhoPendente;
    this.cardIconPendente = cardIconPendente;
    this.imgDialogPendente = imgDialogPendente;
    this.txtDialogPendenteSubtitulo = txtDialogPendenteSubtitulo;
    this.txtDialogPendenteTitulo = txtDialogPendenteTitulo;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCarrinhoPendenteBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach. The root comes back detached and without layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCarrinhoPendenteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent, if any, only shapes layout params. The addView
    // below attaches the view and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_carrinho_pendente, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCarrinhoPendenteBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // The return inside this block is the only success exit. Code after it runs only when a lookup
    // returned null.
    missingId: {
      // Lookups run in this order. With both btn_continuar_comprando and
      // txt_dialog_pendente_titulo missing, only btn_continuar_comprando is reported.
      id = R.id.btn_continuar_comprando;
      MaterialButton btnContinuarComprando = ViewBindings.findChildViewById(rootView, id);
      if (btnContinuarComprando == null) {
        break missingId;
      }

      id = R.id.btn_ir_carrinho_pendente;
      MaterialButton btnIrCarrinhoPendente = ViewBindings.findChildViewById(rootView, id);
      if (btnIrCarrinhoPendente == null) {
        break missingId;
      }

      id = R.id.card_icon_pendente;
      MaterialCardView cardIconPendente = ViewBindings.findChildViewById(rootView, id);
      if (cardIconPendente == null) {
        break missingId;
      }

      id = R.id.img_dialog_pendente;
      ImageView imgDialogPendente = ViewBindings.findChildViewById(rootView, id);
      if (imgDialogPendente == null) {
        break missingId;
      }

      id = R.id.txt_dialog_pendente_subtitulo;
      TextView txtDialogPendenteSubtitulo = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogPendenteSubtitulo == null) {
        break missingId;
      }

      id = R.id.txt_dialog_pendente_titulo;
      TextView txtDialogPendenteTitulo = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogPendenteTitulo == null) {
        break missingId;
      }

      // The cast requires the layout root to be a MaterialCardView. Any other root throws
      // ClassCastException, even after every child has been found.
      return new DialogCarrinhoPendenteBinding((MaterialCardView) rootView, btnContinuarComprando,
          btnIrCarrinhoPendente, cardIconPendente, imgDialogPendente, txtDialogPendenteSubtitulo,
          txtDialogPendenteTitulo);
    }
    // getResourceName gives the package:type/entry form. A missing img_dialog_pendente produces a
    // message ending in id/img_dialog_pendente.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
