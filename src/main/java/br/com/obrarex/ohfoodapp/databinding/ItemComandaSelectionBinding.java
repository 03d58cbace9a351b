/*
 * Holds typed references to the card root and four text views of the item_comanda_selection
 * layout. The inflate overloads produce that layout and pass its root to bind. bind takes the card
 * from the root itself, finds the four texts by id, and builds the binding or throws naming the
 * first absent id.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.card.MaterialCardView;

/**
 * @noinspection ZeroLengthArrayInitialization, unused
 */
@SuppressLint("all")
public final class ItemComandaSelectionBinding implements ViewBinding {
    /**
     * The same object as cardComandaSelection; both fields are filled from one rootView, one
     * through getRoot and one as a public field.
     */
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final MaterialCardView cardComandaSelection;

    @NonNull
    public final TextView txtComandaInfo;

    @NonNull
    public final TextView txtComandaNome;

    @NonNull
    public final TextView txtComandaNumero;

    @NonNull
    public final TextView txtComandaValor;

    /**
     * Private, so bind is the only creator and every field is known to be non-null.
     */
    private ItemComandaSelectionBinding(@NonNull MaterialCardView rootView,
            @NonNull MaterialCardView cardComandaSelection, @NonNull TextView txtComandaInfo,
            @NonNull TextView txtComandaNome, @NonNull TextView txtComandaNumero,
            @NonNull TextView txtComandaValor) {
        this.rootView = rootView;
        this.cardComandaSelection = cardComandaSelection;
        this.txtComandaInfo = txtComandaInfo;
        this.txtComandaNome = txtComandaNome;
        this.txtComandaNumero = txtComandaNumero;
        this.txtComandaValor = txtComandaValor;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemComandaSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the card gets no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemComandaSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced to false so the parent only supplies layout params; the conditional
        // below attaches and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_comanda_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemComandaSelectionBinding bind(@NonNull View rootView) {
        // The root card is itself the selection card.
        MaterialCardView cardComandaSelection = (MaterialCardView) rootView;

        // Each lookup breaks out with the id of the first missing view.
        int id;
        // id is reassigned before each lookup, so after a break it names the first missing text;
        // if txtComandaInfo is found but txtComandaNome is not, the exception reports
        // R.id.txtComandaNome.
        missingId: {
            id = R.id.txtComandaInfo;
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

            // rootView is passed twice in effect, cast here and already cast into
            // cardComandaSelection, so both fields point to one view.
            return new ItemComandaSelectionBinding((MaterialCardView) rootView,
                    cardComandaSelection, txtComandaInfo, txtComandaNome, txtComandaNumero,
                    txtComandaValor);
        }
        // getResourceName gives the package:type/entry form, so the message names the view instead
        // of a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
