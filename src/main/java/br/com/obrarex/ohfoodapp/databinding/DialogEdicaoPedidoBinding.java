/*
 * Holds typed references to the views of the dialog_edicao_pedido layout, so callers skip repeated
 * id lookups. Both inflate methods end in bind, and a caller with an already inflated root can
 * call bind directly. bind looks up all twenty child views by id in a fixed order. It builds an
 * instance only when every one is found, and otherwise throws an exception naming the first id
 * that was not found. After construction every reference is final and non-null, and getRoot
 * returns the layout root as a ScrollView.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * View binding do dialog de edicao de pedido.
 */
public final class DialogEdicaoPedidoBinding implements ViewBinding {
    /**
     * Root of the bound layout. bind casts the view it receives to ScrollView, so the layout's
     * root element must be a ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Every public field below is set exactly once in the constructor and is never null, because
     * bind refuses to build an instance with a missing view.
     */
    @NonNull
    public final MaterialButton btnEdicaoConcluir;

    @NonNull
    public final ImageButton btnEdicaoMais;

    @NonNull
    public final ImageButton btnEdicaoMenos;

    @NonNull
    public final MaterialCardView cardEdicaoAdicionais;

    @NonNull
    public final MaterialCardView cardEdicaoComplementos;

    @NonNull
    public final MaterialCardView cardEdicaoExcluir;

    @NonNull
    public final MaterialCardView cardEdicaoHeader;

    @NonNull
    public final MaterialCardView cardEdicaoObservacoes;

    /**
     * Each LinearLayout field is typed by the assignment in bind, so the layout must declare it as
     * a LinearLayout or a subclass.
     */
    @NonNull
    public final LinearLayout llEdicaoAdicionaisBody;

    @NonNull
    public final LinearLayout llEdicaoComplementosBody;

    @NonNull
    public final LinearLayout llEdicaoObservacoesBody;

    @NonNull
    public final TextView txtEdicaoAdicionaisAcao;

    @NonNull
    public final TextView txtEdicaoAdicionaisEmpty;

    @NonNull
    public final TextView txtEdicaoComplementosAcao;

    @NonNull
    public final TextView txtEdicaoComplementosEmpty;

    @NonNull
    public final TextView txtEdicaoNome;

    @NonNull
    public final TextView txtEdicaoObservacoesAcao;

    @NonNull
    public final TextView txtEdicaoObservacoesEmpty;

    @NonNull
    public final TextView txtEdicaoPreco;

    @NonNull
    public final TextView txtEdicaoQuantidade;

    /**
     * The constructor is private, so instances come only from bind, which has already checked
     * every argument for null.
     */
    private DialogEdicaoPedidoBinding(@NonNull ScrollView rootView,
            @NonNull MaterialButton btnEdicaoConcluir,
            @NonNull ImageButton btnEdicaoMais,
            @NonNull ImageButton btnEdicaoMenos,
            @NonNull MaterialCardView cardEdicaoAdicionais,
            @NonNull MaterialCardView cardEdicaoComplementos,
            @NonNull MaterialCardView cardEdicaoExcluir,
            @NonNull MaterialCardView cardEdicaoHeader,
            @NonNull MaterialCardView cardEdicaoObservacoes,
            @NonNull LinearLayout llEdicaoAdicionaisBody,
            @NonNull LinearLayout llEdicaoComplementosBody,
            @NonNull LinearLayout llEdicaoObservacoesBody,
            @NonNull TextView txtEdicaoAdicionaisAcao,
            @NonNull TextView txtEdicaoAdicionaisEmpty,
            @NonNull TextView txtEdicaoComplementosAcao,
            @NonNull TextView txtEdicaoComplementosEmpty,
            @NonNull TextView txtEdicaoNome,
            @NonNull TextView txtEdicaoObservacoesAcao,
            @NonNull TextView txtEdicaoObservacoesEmpty,
            @NonNull TextView txtEdicaoPreco,
            @NonNull TextView txtEdicaoQuantidade) {
        this.rootView = rootView;
        this.btnEdicaoConcluir = btnEdicaoConcluir;
        this.btnEdicaoMais = btnEdicaoMais;
        this.btnEdicaoMenos = btnEdicaoMenos;
        this.cardEdicaoAdicionais = cardEdicaoAdicionais;
        this.cardEdicaoComplementos = cardEdicaoComplementos;
        this.cardEdicaoExcluir = cardEdicaoExcluir;
        this.cardEdicaoHeader = cardEdicaoHeader;
        this.cardEdicaoObservacoes = cardEdicaoObservacoes;
        this.llEdicaoAdicionaisBody = llEdicaoAdicionaisBody;
        this.llEdicaoComplementosBody = llEdicaoComplementosBody;
        this.llEdicaoObservacoesBody = llEdicaoObservacoesBody;
        this.txtEdicaoAdicionaisAcao = txtEdicaoAdicionaisAcao;
        this.txtEdicaoAdicionaisEmpty = txtEdicaoAdicionaisEmpty;
        this.txtEdicaoComplementosAcao = txtEdicaoComplementosAcao;
        this.txtEdicaoComplementosEmpty = txtEdicaoComplementosEmpty;
        this.txtEdicaoNome = txtEdicaoNome;
        this.txtEdicaoObservacoesAcao = txtEdicaoObservacoesAcao;
        this.txtEdicaoObservacoesEmpty = txtEdicaoObservacoesEmpty;
        this.txtEdicaoPreco = txtEdicaoPreco;
        this.txtEdicaoQuantidade = txtEdicaoQuantidade;
    }

    /**
     * Narrows the ViewBinding return type to ScrollView, so callers get the concrete root without
     * casting.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Shortcut with no parent: the view is inflated detached, and no parent layout params are
     * generated for the root.
     */
    @NonNull
    public static DialogEdicaoPedidoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    @NonNull
    public static DialogEdicaoPedidoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so that inflate returns the layout's own root rather
        // than parent, which bind needs for its cast. Passing parent still lets the inflater build
        // layout params for the root.
        View view = inflater.inflate(R.layout.dialog_edicao_pedido, parent, false);
        if (attachToParent) {
            // Attaching is done by hand after inflation, so that the view handed to bind stays the
            // layout root.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * The view passed in must be the root of this layout, or another ScrollView that holds all
     * twenty ids beneath it.
     */
    @NonNull
    public static DialogEdicaoPedidoBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so after a break it still holds the id that was not
        // found.
        int id;
        // A labelled block serves as a jump target: any failed lookup breaks out to the error path
        // below, and only a full run reaches the return.
        missingId: {
            // Lookup order decides which id is reported when several are missing. For example, if
            // both btn_edicao_mais and txt_edicao_preco are absent, the message names
            // btn_edicao_mais.
            id = R.id.btn_edicao_concluir;
            // findChildViewById is generic, so its result is cast to MaterialButton at this
            // assignment. A view of another type with this id throws ClassCastException instead of
            // breaking out.
            MaterialButton btnEdicaoConcluir = ViewBindings.findChildViewById(view, id);
            if (btnEdicaoConcluir == null) {
                break missingId;
            }

            id = R.id.btn_edicao_mais;
            ImageButton btnEdicaoMais = ViewBindings.findChildViewById(view, id);
            if (btnEdicaoMais == null) {
                break missingId;
            }

            id = R.id.btn_edicao_menos;
            ImageButton btnEdicaoMenos = ViewBindings.findChildViewById(view, id);
            if (btnEdicaoMenos == null) {
                break missingId;
            }

            // The card lookups need MaterialCardView or a subclass, by the same assignment cast.
            id = R.id.card_edicao_adicionais;
            MaterialCardView cardEdicaoAdicionais = ViewBindings.findChildViewById(view, id);
            if (cardEdicaoAdicionais == null) {
                break missingId;
            }

            id = R.id.card_edicao_complementos;
            MaterialCardView cardEdicaoComplementos = ViewBindings.findChildViewById(view, id);
            if (cardEdicaoComplementos == null) {
                break missingId;
            }

            id = R.id.card_edicao_excluir;
            MaterialCardView cardEdicaoExcluir = ViewBindings.findChildViewById(view, id);
            if (cardEdicaoExcluir == null) {
                break missingId;
            }

            id = R.id.card_edicao_header;
            MaterialCardView cardEdicaoHeader = ViewBindings.findChildViewById(view, id);
            if (cardEdicaoHeader == null) {
                break missingId;
            }

            id = R.id.card_edicao_observacoes;
            MaterialCardView cardEdicaoObservacoes = ViewBindings.findChildViewById(view, id);
            if (cardEdicaoObservacoes == null) {
                break missingId;
            }

            id = R.id.ll_edicao_adicionais_body;
            LinearLayout llEdicaoAdicionaisBody = ViewBindings.findChildViewById(view, id);
            if (llEdicaoAdicionaisBody == null) {
                break missingId;
            }

            id = R.id.ll_edicao_complementos_body;
            LinearLayout llEdicaoComplementosBody = ViewBindings.findChildViewById(view, id);
            if (llEdicaoComplementosBody == null) {
                break missingId;
            }

            id = R.id.ll_edicao_observacoes_body;
            LinearLayout llEdicaoObservacoesBody = ViewBindings.findChildViewById(view, id);
            if (llEdicaoObservacoesBody == null) {
                break missingId;
            }

            // The nine TextView lookups run last, so a missing text view is reported only when
            // every button, card and LinearLayout has been found.
            id = R.id.txt_edicao_adicionais_acao;
            TextView txtEdicaoAdicionaisAcao = ViewBindings.findChildViewById(view, id);
            if (txtEdicaoAdicionaisAcao == null) {
                break missingId;
            }

            id = R.id.txt_edicao_adicionais_empty;
            TextView txtEdicaoAdicionaisEmpty = ViewBindings.findChildViewById(view, id);
            if (txtEdicaoAdicionaisEmpty == null) {
                break missingId;
            }

            id = R.id.txt_edicao_complementos_acao;
            TextView txtEdicaoComplementosAcao = ViewBindings.findChildViewById(view, id);
            if (txtEdicaoComplementosAcao == null) {
                break missingId;
            }

            id = R.id.txt_edicao_complementos_empty;
            TextView txtEdicaoComplementosEmpty = ViewBindings.findChildViewById(view, id);
            if (txtEdicaoComplementosEmpty == null) {
                break missingId;
            }

            id = R.id.txt_edicao_nome;
            TextView txtEdicaoNome = ViewBindings.findChildViewById(view, id);
            if (txtEdicaoNome == null) {
                break missingId;
            }

            id = R.id.txt_edicao_observacoes_acao;
            TextView txtEdicaoObservacoesAcao = ViewBindings.findChildViewById(view, id);
            if (txtEdicaoObservacoesAcao == null) {
                break missingId;
            }

            id = R.id.txt_edicao_observacoes_empty;
            TextView txtEdicaoObservacoesEmpty = ViewBindings.findChildViewById(view, id);
            if (txtEdicaoObservacoesEmpty == null) {
                break missingId;
            }

            id = R.id.txt_edicao_preco;
            TextView txtEdicaoPreco = ViewBindings.findChildViewById(view, id);
            if (txtEdicaoPreco == null) {
                break missingId;
            }

            id = R.id.txt_edicao_quantidade;
            TextView txtEdicaoQuantidade = ViewBindings.findChildViewById(view, id);
            if (txtEdicaoQuantidade == null) {
                break missingId;
            }

            // Reached only when all twenty lookups return non-null. The cast throws
            // ClassCastException if the root is not a ScrollView.
            return new DialogEdicaoPedidoBinding((ScrollView) view, btnEdicaoConcluir,
                    btnEdicaoMais, btnEdicaoMenos, cardEdicaoAdicionais, cardEdicaoComplementos,
                    cardEdicaoExcluir, cardEdicaoHeader, cardEdicaoObservacoes,
                    llEdicaoAdicionaisBody, llEdicaoComplementosBody, llEdicaoObservacoesBody,
                    txtEdicaoAdicionaisAcao, txtEdicaoAdicionaisEmpty, txtEdicaoComplementosAcao,
                    txtEdicaoComplementosEmpty, txtEdicaoNome, txtEdicaoObservacoesAcao,
                    txtEdicaoObservacoesEmpty, txtEdicaoPreco, txtEdicaoQuantidade);
        }
        // Turns the numeric id into its full resource name, in package:type/entry form, so the
        // message says which view is absent.
        String missingId = view.getResources().getResourceName(id);
        // Throwing here means a caller never receives a partly bound instance.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
