/*
 * Holds typed references to the twenty-four child views of the fragment_settings_terminal layout,
 * under a ScrollView root. Both inflate overloads inflate that layout and pass its root to bind.
 * bind finds every child by id and, only if all are present, passes them to the private
 * constructor, so a returned binding never has a null field. The locked and unlocked containers,
 * the checkboxes, the text inputs and the progress bar are all required at once, whatever their
 * visibility in the layout, because a missing one makes bind throw.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * @noinspection ZeroLengthArrayInitialization, unused
 */
@SuppressLint("all")
public final class FragmentSettingsTerminalBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot as a ScrollView, matching the cast made in bind.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final MaterialButton btnRefresh;

    @NonNull
    public final MaterialButton btnSave;

    @NonNull
    public final MaterialButton btnUnlock;

    @NonNull
    public final MaterialButton btnVerificarVersao;

    @NonNull
    public final MaterialCheckBox cbKioskMode;

    @NonNull
    public final MaterialCheckBox cbOcultarVerPedidos;

    @NonNull
    public final MaterialCheckBox cbUsarDinheiro;

    @NonNull
    public final MaterialCheckBox cbVendaBalanca;

    @NonNull
    public final MaterialCheckBox cbVendaValor;

    /**
     * Declared as plain View, so any view class carrying this id satisfies bind without a cast
     * failure.
     */
    @NonNull
    public final View dividerVenda;

    @NonNull
    public final TextInputEditText etMesaFixa;

    @NonNull
    public final TextInputEditText etPassword;

    /**
     * Both containers must exist in the tree together; bind has no case in which one is present
     * without the other.
     */
    @NonNull
    public final ConstraintLayout layoutLocked;

    @NonNull
    public final ConstraintLayout layoutUnlocked;

    /**
     * R.id.progressBar is also used by the IP settings layout, but findChildViewById searches only
     * below this binding's root, so each binding gets its own bar.
     */
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextInputLayout tilMesaFixa;

    @NonNull
    public final TextInputLayout tilPassword;

    @NonNull
    public final TextInputLayout tilTerminal;

    @NonNull
    public final TextView tvKioskModeDescription;

    @NonNull
    public final TextView tvLockedMsg;

    @NonNull
    public final TextView tvSubtitle;

    /**
     * Typed as AutoCompleteTextView rather than TextView, so callers can use its dropdown and
     * adapter API through this field.
     */
    @NonNull
    public final AutoCompleteTextView tvTerminal;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvVendaTitle;

    /**
     * Arguments are positional and many neighbours share a type (four MaterialButtons, five
     * MaterialCheckBoxes, three TextInputLayouts), so swapping two of them still compiles and
     * binds the wrong view to a field; keep this order in step with the call in bind.
     */
    private FragmentSettingsTerminalBinding(@NonNull ScrollView rootView,
            @NonNull MaterialButton btnRefresh, @NonNull MaterialButton btnSave,
            @NonNull MaterialButton btnUnlock, @NonNull MaterialButton btnVerificarVersao,
            @NonNull MaterialCheckBox cbKioskMode, @NonNull MaterialCheckBox cbOcultarVerPedidos,
            @NonNull MaterialCheckBox cbUsarDinheiro, @NonNull MaterialCheckBox cbVendaBalanca,
            @NonNull MaterialCheckBox cbVendaValor, @NonNull View dividerVenda,
            @NonNull TextInputEditText etMesaFixa, @NonNull TextInputEditText etPassword,
            @NonNull ConstraintLayout layoutLocked, @NonNull ConstraintLayout layoutUnlocked,
            @NonNull ProgressBar progressBar, @NonNull TextInputLayout tilMesaFixa,
            @NonNull TextInputLayout tilPassword, @NonNull TextInputLayout tilTerminal,
            @NonNull TextView tvKioskModeDescription, @NonNull TextView tvLockedMsg,
            @NonNull TextView tvSubtitle, @NonNull AutoCompleteTextView tvTerminal,
            @NonNull TextView tvTitle, @NonNull TextView tvVendaTitle) {
        this.rootView = rootView;
        this.btnRefresh = btnRefresh;
        this.btnSave = btnSave;
        this.btnUnlock = btnUnlock;
        this.btnVerificarVersao = btnVerificarVersao;
        this.cbKioskMode = cbKioskMode;
        this.cbOcultarVerPedidos = cbOcultarVerPedidos;
        this.cbUsarDinheiro = cbUsarDinheiro;
        this.cbVendaBalanca = cbVendaBalanca;
        this.cbVendaValor = cbVendaValor;
        this.dividerVenda = dividerVenda;
        this.etMesaFixa = etMesaFixa;
        this.etPassword = etPassword;
        this.layoutLocked = layoutLocked;
        this.layoutUnlocked = layoutUnlocked;
        this.progressBar = progressBar;
        this.tilMesaFixa = tilMesaFixa;
        this.tilPassword = tilPassword;
        this.tilTerminal = tilTerminal;
        this.tvKioskModeDescription = tvKioskModeDescription;
        this.tvLockedMsg = tvLockedMsg;
        this.tvSubtitle = tvSubtitle;
        this.tvTerminal = tvTerminal;
        this.tvTitle = tvTitle;
        this.tvVendaTitle = tvVendaTitle;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Shortcut with no parent: the root gets no parent layout params and stays detached.
     */
    @NonNull
    public static FragmentSettingsTerminalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsTerminalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while forcing attach to false lets the inflater build layout params for
        // the parent's type without adding the view; the conditional below then decides whether to
        // attach.
        View root = inflater.inflate(R.layout.fragment_settings_terminal, parent, false);
        // attachToParent true requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsTerminalBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Lookups follow field order, not the layout's order, so when several views are missing
        // the one reported is the first in this sequence; if both cbKioskMode and tvTitle are
        // absent, id holds R.id.cbKioskMode when the block is left.
        missingId: {
            id = R.id.btnRefresh;
            // The generic result is assigned to the declared type, so a view found with this id
            // but of another class throws ClassCastException here rather than being reported as
            // missing.
            MaterialButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
            if (btnRefresh == null) {
                break missingId;
            }

            id = R.id.btnSave;
            MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.btnUnlock;
            MaterialButton btnUnlock = ViewBindings.findChildViewById(rootView, id);
            if (btnUnlock == null) {
                break missingId;
            }

            id = R.id.btnVerificarVersao;
            MaterialButton btnVerificarVersao = ViewBindings.findChildViewById(rootView, id);
            if (btnVerificarVersao == null) {
                break missingId;
            }

            id = R.id.cbKioskMode;
            MaterialCheckBox cbKioskMode = ViewBindings.findChildViewById(rootView, id);
            if (cbKioskMode == null) {
                break missingId;
            }

            id = R.id.cbOcultarVerPedidos;
            MaterialCheckBox cbOcultarVerPedidos = ViewBindings.findChildViewById(rootView, id);
            if (cbOcultarVerPedidos == null) {
                break missingId;
            }

            id = R.id.cbUsarDinheiro;
            MaterialCheckBox cbUsarDinheiro = ViewBindings.findChildViewById(rootView, id);
            if (cbUsarDinheiro == null) {
                break missingId;
            }

            id = R.id.cbVendaBalanca;
            MaterialCheckBox cbVendaBalanca = ViewBindings.findChildViewById(rootView, id);
            if (cbVendaBalanca == null) {
                break missingId;
            }

            id = R.id.cbVendaValor;
            MaterialCheckBox cbVendaValor = ViewBindings.findChildViewById(rootView, id);
            if (cbVendaValor == null) {
                break missingId;
            }

            id = R.id.dividerVenda;
            View dividerVenda = ViewBindings.findChildViewById(rootView, id);
            if (dividerVenda == null) {
                break missingId;
            }

            id = R.id.etMesaFixa;
            TextInputEditText etMesaFixa = ViewBindings.findChildViewById(rootView, id);
            if (etMesaFixa == null) {
                break missingId;
            }

            id = R.id.etPassword;
            TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }

            id = R.id.layoutLocked;
            ConstraintLayout layoutLocked = ViewBindings.findChildViewById(rootView, id);
            if (layoutLocked == null) {
                break missingId;
            }

            id = R.id.layoutUnlocked;
            ConstraintLayout layoutUnlocked = ViewBindings.findChildViewById(rootView, id);
            if (layoutUnlocked == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tilMesaFixa;
            TextInputLayout tilMesaFixa = ViewBindings.findChildViewById(rootView, id);
            if (tilMesaFixa == null) {
                break missingId;
            }

            id = R.id.tilPassword;
            TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
            if (tilPassword == null) {
                break missingId;
            }

            id = R.id.tilTerminal;
            TextInputLayout tilTerminal = ViewBindings.findChildViewById(rootView, id);
            if (tilTerminal == null) {
                break missingId;
            }

            id = R.id.tvKioskModeDescription;
            TextView tvKioskModeDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvKioskModeDescription == null) {
                break missingId;
            }

            id = R.id.tvLockedMsg;
            TextView tvLockedMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvLockedMsg == null) {
                break missingId;
            }

            id = R.id.tvSubtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tvTerminal;
            // This lookup needs the view with this id to be an AutoCompleteTextView or a subclass;
            // a plain TextView fails the assignment.
            AutoCompleteTextView tvTerminal = ViewBindings.findChildViewById(rootView, id);
            if (tvTerminal == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvVendaTitle;
            TextView tvVendaTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvVendaTitle == null) {
                break missingId;
            }

            // The ScrollView cast runs only after all twenty-four lookups succeed, so a wrong root
            // class shows up as ClassCastException rather than as a missing view.
            return new FragmentSettingsTerminalBinding((ScrollView) rootView, btnRefresh, btnSave,
                    btnUnlock, btnVerificarVersao, cbKioskMode, cbOcultarVerPedidos, cbUsarDinheiro,
                    cbVendaBalanca, cbVendaValor, dividerVenda, etMesaFixa, etPassword, layoutLocked,
                    layoutUnlocked, progressBar, tilMesaFixa, tilPassword, tilTerminal,
                    tvKioskModeDescription, tvLockedMsg, tvSubtitle, tvTerminal, tvTitle,
                    tvVendaTitle);
        }
        // getResourceName gives the package:type/entry form of the id, so the exception names the
        // view rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
