/*
 * Wraps an inflated dialog_voice_order layout, whose root is a LinearLayout, in one object holding
 * typed, non-null references to its identified child views. Both inflate overloads inflate the
 * layout and hand the resulting root to bind. bind looks up each child by its R.id in field order
 * and builds the instance only when every lookup succeeds. If any child is absent, it instead
 * throws a NullPointerException naming the first missing id. Callers then use the public final
 * fields for the children and getRoot for the top-level view.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.button.MaterialButton;

/** View Binding object wrapper for layout: dialog_voice_order */
public final class DialogVoiceOrderBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it as a LinearLayout rather than the
   * plain View that ViewBinding declares.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAdicionarCarrinho;

  @NonNull
  public final MaterialButton btnCancelarGravacao;

  @NonNull
  public final MaterialButton btnGravarNovamente;

  @NonNull
  public final MaterialButton btnTentarNovamente;

  @NonNull
  public final ProgressBar progressGravando;

  @NonNull
  public final RecyclerView rvVoiceItems;

  @NonNull
  public final TextView txtErroVoz;

  @NonNull
  public final TextView txtTranscript;

  /**
   * A ViewFlipper displays one child at a time; nothing in this class chooses which child is
   * showing, so that is up to the caller.
   */
  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * The three bars are typed as plain View, so only View methods such as animate or setScaleY are
   * available on them without a cast.
   */
  @NonNull
  public final View voiceBar1;

  @NonNull
  public final View voiceBar2;

  @NonNull
  public final View voiceBar3;

  private DialogVoiceOrderBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAdicionarCarrinho, @NonNull MaterialButton btnCancelarGravacao,
      @NonNull MaterialButton btnGravarNovamente, @NonNull MaterialButton btnTentarNovamente,
      @NonNull ProgressBar progressGravando, @NonNull RecyclerView rvVoiceItems,
      @NonNull TextView txtErroVoz, @NonNull TextView txtTranscript,
      @NonNull ViewFlipper viewFlipper, @NonNull View voiceBar1, @NonNull View voiceBar2,
      @NonNull View voiceBar3) {
    this.rootView = rootView;
    this.btnAdicionarCarrinho = btnAdicionarCarrinho;
    this.btnCancelarGravacao = btnCancelarGravacao;
    this.btnGravarNovamente = btnGravarNovamente;
    this.btnTentarNovamente = btnTentarNovamente;
    this.progressGravando = progressGravando;
    this.rvVoiceItems = rvVoiceItems;
    this.txtErroVoz = txtErroVoz;
    this.txtTranscript = txtTranscript;
    this.viewFlipper = viewFlipper;
    this.voiceBar1 = voiceBar1;
    this.voiceBar2 = voiceBar2;
    this.voiceBar3 = voiceBar3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoiceOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no LayoutParams from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoiceOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams from parent
    // without adding the view, and it makes inflate return the layout's own root instead of
    // parent. Attaching is done separately below, so bind always receives that root. When
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_voice_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoiceOrderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the first id that
    // was not found. For example, if btnAdicionarCarrinho is found but btnCancelarGravacao is not,
    // the block exits with id equal to R.id.btnCancelarGravacao and the later lookups never run.
    missingId: {
      id = R.id.btnAdicionarCarrinho;
      // findChildViewById searches below rootView and yields null when no view there has this id.
      MaterialButton btnAdicionarCarrinho = ViewBindings.findChildViewById(rootView, id);
      if (btnAdicionarCarrinho == null) {
        break missingId;
      }

      id = R.id.btnCancelarGravacao;
      MaterialButton btnCancelarGravacao = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelarGravacao == null) {
        break missingId;
      }

      id = R.id.btnGravarNovamente;
      MaterialButton btnGravarNovamente = ViewBindings.findChildViewById(rootView, id);
      if (btnGravarNovamente == null) {
        break missingId;
      }

      id = R.id.btnTentarNovamente;
      MaterialButton btnTentarNovamente = ViewBindings.findChildViewById(rootView, id);
      if (btnTentarNovamente == null) {
        break missingId;
      }

      id = R.id.progressGravando;
      ProgressBar progressGravando = ViewBindings.findChildViewById(rootView, id);
      if (progressGravando == null) {
        break missingId;
      }

      id = R.id.rvVoiceItems;
      RecyclerView rvVoiceItems = ViewBindings.findChildViewById(rootView, id);
      if (rvVoiceItems == null) {
        break missingId;
      }

      id = R.id.txtErroVoz;
      TextView txtErroVoz = ViewBindings.findChildViewById(rootView, id);
      if (txtErroVoz == null) {
        break missingId;
      }

      id = R.id.txtTranscript;
      TextView txtTranscript = ViewBindings.findChildViewById(rootView, id);
      if (txtTranscript == null) {
        break missingId;
      }

      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      id = R.id.voiceBar1;
      View voiceBar1 = ViewBindings.findChildViewById(rootView, id);
      if (voiceBar1 == null) {
        break missingId;
      }

      id = R.id.voiceBar2;
      View voiceBar2 = ViewBindings.findChildViewById(rootView, id);
      if (voiceBar2 == null) {
        break missingId;
      }

      id = R.id.voiceBar3;
      View voiceBar3 = ViewBindings.findChildViewById(rootView, id);
      if (voiceBar3 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, for instance when
      // bind is handed the root of a different layout.
      return new DialogVoiceOrderBinding((LinearLayout) rootView, btnAdicionarCarrinho,
          btnCancelarGravacao, btnGravarNovamente, btnTentarNovamente, progressGravando,
          rvVoiceItems, txtErroVoz, txtTranscript, viewFlipper, voiceBar1, voiceBar2, voiceBar3);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
