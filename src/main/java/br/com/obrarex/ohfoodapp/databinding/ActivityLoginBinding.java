/*
 * Turns the login layout's view tree into one object with a final field per view. Both inflate
 * overloads inflate R.layout.activity_login without attaching it, add the root to the parent
 * themselves only when asked, and hand it to bind. bind looks up each id under the root and either
 * builds the binding or throws NullPointerException naming the first required view it could not
 * find. A binding only holds view references, and getRoot gives back the root that bind received.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds R.layout.activity_login under a ConstraintLayout root. The three buttons and the two text
 * fields are required; title, txtIpAddress and the two "salvar" checkboxes are optional and stay
 * null when the layout lacks them, which is why LoginActivity null-checks them.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnLoginEntrar;

  @NonNull
  public final MaterialButton buttonExit;

  @NonNull
  public final MaterialButton buttonSettings;

  @Nullable
  public final TextView title;

  @Nullable
  public final TextView txtIpAddress;

  @NonNull
  public final TextInputLayout txtLoginSenha;

  @NonNull
  public final TextInputLayout txtLoginUsuario;

  @Nullable
  public final MaterialCheckBox usarSalvarSenha;

  @Nullable
  public final MaterialCheckBox usarSalvarUsuario;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnLoginEntrar, @NonNull MaterialButton buttonExit,
      @NonNull MaterialButton buttonSettings, @Nullable TextView title,
      @Nullable TextView txtIpAddress, @NonNull TextInputLayout txtLoginSenha,
      @NonNull TextInputLayout txtLoginUsuario, @Nullable MaterialCheckBox usarSalvarSenha,
      @Nullable MaterialCheckBox usarSalvarUsuario) {
    // Arguments are stored as given with no null checks here. The @NonNull fields hold only
    // because bind breaks out before the constructor when a required view is missing.
    this.rootView = rootView;
    this.btnLoginEntrar = btnLoginEntrar;
    this.buttonExit = buttonExit;
    this.buttonSettings = buttonSettings;
    this.title = title;
    this.txtIpAddress = txtIpAddress;
    this.txtLoginSenha = txtLoginSenha;
    this.txtLoginUsuario = txtLoginUsuario;
    this.usarSalvarSenha = usarSalvarSenha;
    this.usarSalvarUsuario = usarSalvarUsuario;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root bind was given, whether inflate created it or the caller passed in an
    // existing view.
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a standalone tree with no parent, so the root's layout params are not taken from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means inflate returns the layout's own root rather than the parent. bind
    // therefore receives the ConstraintLayout, and attaching it on the next lines gives the same
    // tree.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
      // The one-argument overload passes null and false, so it never gets here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view; id then holds its resource id. Optional views
    // are looked up without a check.
    int id;
    // The labeled block is left normally only through its return. Every break falls through to the
    // lines after it, which turn the id into an exception.
    missingId: {
      id = R.id.btn_login_entrar;
      MaterialButton btnLoginEntrar = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginEntrar == null) {
        break missingId;
      }

      id = R.id.buttonExit;
      MaterialButton buttonExit = ViewBindings.findChildViewById(rootView, id);
      if (buttonExit == null) {
        break missingId;
      }

      id = R.id.buttonSettings;
      MaterialButton buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      // id is also overwritten for optional views, but these never break. A later failure
      // therefore always reports the required id that was being checked.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);

      id = R.id.txt_ip_address;
      TextView txtIpAddress = ViewBindings.findChildViewById(rootView, id);

      // The layouts wrap edt_login_senha / edt_login_usuario; LoginActivity reaches them through
      // getEditText().
      id = R.id.txt_login_senha;
      TextInputLayout txtLoginSenha = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginSenha == null) {
        break missingId;
      }

      id = R.id.txt_login_usuario;
      TextInputLayout txtLoginUsuario = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginUsuario == null) {
        break missingId;
      }

      id = R.id.usarSalvarSenha;
      MaterialCheckBox usarSalvarSenha = ViewBindings.findChildViewById(rootView, id);

      id = R.id.usarSalvarUsuario;
      MaterialCheckBox usarSalvarUsuario = ViewBindings.findChildViewById(rootView, id);

      // rootView must be a ConstraintLayout. Any other root type throws ClassCastException before
      // the binding is built.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnLoginEntrar, buttonExit,
          buttonSettings, title, txtIpAddress, txtLoginSenha, txtLoginUsuario, usarSalvarSenha,
          usarSalvarUsuario);
    }
    // getResourceName turns the numeric id into its readable resource name, so the message names
    // the view, for example buttonExit, rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
