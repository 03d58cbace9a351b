/*
 * Holds typed references to the views of the dialog_nova_comanda layout: a RelativeLayout root,
 * two Buttons, two CardViews and three TextInputLayouts. Both inflate methods finish in bind. bind
 * looks up all seven children by id in declaration order and builds the instance only when none is
 * missing, so every field is non-null afterwards. The three text-entry fields are TextInputLayout
 * containers, so their typed text is reached through each container's own edit text.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.textfield.TextInputLayout;

public final class DialogNovaComandaBinding implements ViewBinding {
    /**
     * Root of the bound layout; the cast in bind requires the layout's root element to be a
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnComplementos;

    @NonNull
    public final Button btnFecharComanda;

    /**
     * Cards are typed as androidx CardView, so the layout may use CardView or any subclass of it
     * under these ids.
     */
    @NonNull
    public final CardView crdItemComanda;

    @NonNull
    public final CardView idCVCategory;

    /**
     * Bound to txt_doc_cliente. The field is the TextInputLayout container, not the edit text
     * inside it.
     */
    @NonNull
    public final TextInputLayout txtDocCliente;

    @NonNull
    public final TextInputLayout txtNomeCliente;

    @NonNull
    public final TextInputLayout txtNumeroComanda;

    /**
     * Private, so only bind creates instances, after confirming every view is present.
     */
    private DialogNovaComandaBinding(@NonNull RelativeLayout rootView,
            @NonNull Button btnComplementos, @NonNull Button btnFecharComanda,
            @NonNull CardView crdItemComanda, @NonNull CardView idCVCategory,
            @NonNull TextInputLayout txtDocCliente, @NonNull TextInputLayout txtNomeCliente,
            @NonNull TextInputLayout txtNumeroComanda) {
        this.rootView = rootView;
        this.btnComplementos = btnComplementos;
        this.btnFecharComanda = btnFecharComanda;
        this.crdItemComanda = crdItemComanda;
        this.idCVCategory = idCVCategory;
        this.txtDocCliente = txtDocCliente;
        this.txtNomeCliente = txtNomeCliente;
        this.txtNumeroComanda = txtNumeroComanda;
    }

    /**
     * Returns the root already narrowed to RelativeLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogNovaComandaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNovaComandaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the inflated root, not parent, is handed to bind.
        // Attaching is done below only when asked, and then parent must be non-null.
        View root = inflater.inflate(R.layout.dialog_nova_comanda, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNovaComandaBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Labelled block: any null lookup jumps past the return to the error path, with id holding
        // the id that failed.
        missingId: {
            id = R.id.btnComplementos;
            Button btnComplementos = ViewBindings.findChildViewById(rootView, id);
            if (btnComplementos == null) {
                break missingId;
            }

            id = R.id.btnFecharComanda;
            Button btnFecharComanda = ViewBindings.findChildViewById(rootView, id);
            if (btnFecharComanda == null) {
                break missingId;
            }

            // The ids mix camelCase and underscore styles, so each field name is mapped to its id
            // explicitly. For example, crdItemComanda is looked up as crd_item_comanda.
            id = R.id.crd_item_comanda;
            CardView crdItemComanda = ViewBindings.findChildViewById(rootView, id);
            if (crdItemComanda == null) {
                break missingId;
            }

            id = R.id.idCVCategory;
            CardView idCVCategory = ViewBindings.findChildViewById(rootView, id);
            if (idCVCategory == null) {
                break missingId;
            }

            id = R.id.txt_doc_cliente;
            TextInputLayout txtDocCliente = ViewBindings.findChildViewById(rootView, id);
            if (txtDocCliente == null) {
                break missingId;
            }

            id = R.id.txt_nome_cliente;
            TextInputLayout txtNomeCliente = ViewBindings.findChildViewById(rootView, id);
            if (txtNomeCliente == null) {
                break missingId;
            }

            id = R.id.txt_numero_comanda;
            TextInputLayout txtNumeroComanda = ViewBindings.findChildViewById(rootView, id);
            if (txtNumeroComanda == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeed. The cast throws ClassCastException if
            // the root is not a RelativeLayout.
            return new DialogNovaComandaBinding((RelativeLayout) rootView, btnComplementos,
                    btnFecharComanda, crdItemComanda, idCVCategory, txtDocCliente, txtNomeCliente,
                    txtNumeroComanda);
        }
        // getResourceName turns the failed numeric id into its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
