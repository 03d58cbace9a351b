/*
 * Holds typed references to the four text views of the item_dialog_comanda layout, under a
 * LinearLayout root. The inflate overloads produce that layout and pass the root to bind, which
 * finds each text by id and either builds the binding or throws naming the first absent id. It
 * binds the same four text ids as ItemComandaSelectionBinding, but it has no card field and a
 * different root type.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

/**
 * @noinspection ZeroLengthArrayInitialization, unused
 */
@SuppressLint("all")
public final class ItemDialogComandaBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot as a LinearLayout, matching the cast made in bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView txtComandaInfo;

    @NonNull
    public final TextView txtComandaNome;

    @NonNull
    public final TextView txtComandaNumero;

    @NonNull
    public final TextView txtComandaValor;

    /**
     * Private, so only bind creates instances, after all four texts were found.
     */
    private ItemDialogComandaBinding(@NonNull LinearLayout rootView,
            @NonNull TextView txtComandaInfo, @NonNull TextView txtComandaNome,
            @NonNull TextView txtComandaNumero, @NonNull TextView txtComandaValor) {
        this.rootView = rootView;
        this.txtComandaInfo = txtComandaInfo;
        this.txtComandaNome = txtComandaNome;
        this.txtComandaNumero = txtComandaNumero;
        this.txtComandaValor = txtComandaValor;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDialogComandaBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent layout params and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDialogComandaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced to false so the parent only shapes layout params; the conditional below
        // attaches and requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_dialog_comanda, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDialogComandaBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // The txtComanda ids are shared with the selection item layout, but each lookup searches
        // only below this rootView, so views from another item never match here.
        missingId: {
            id = R.id.txtComandaInfo;
            // The generic result is assigned to TextView, so a view with this id that is not a
            // TextView throws ClassCastException instead of being reported as missing.
            TextView txtComandaInfo = ViewBindings.findChildViewById(rootView, id);
            if (txtComandaInfo == null) {
                break missingId;
            }

            id = R.id.txtComandaNome;
            TextView txtComandaNome = ViewBindings.findChildViewById(rootView, id);
            if (txtComandaNome == null) {
                break missingId;
            }

            id = R.id.txtComandaNumero;
            TextView txtComandaNumero = ViewBindings.findChildViewById(rootView, id);
            if (txtComandaNumero == null) {
                break missingId;
            }

            id = R.id.txtComandaValor;
            TextView txtComandaValor = ViewBindings.findChildViewById(rootView, id);
            if (txtComandaValor == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; another root class throws ClassCastException
            // even after all four texts were found.
            return new ItemDialogComandaBinding((LinearLayout) rootView, txtComandaInfo,
                    txtComandaNome, txtComandaNumero, txtComandaValor);
        }
        // Reached only through a break, with id holding the first text that failed in the fixed
        // order Info, Nome, Numero, Valor.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
