/*
 * Shows the orders of a table or a tab (comanda) in a bottom sheet, together with their total. The
 * arguments given to newInstance are read back in onViewCreated, where 0 stands for an absent
 * value. The stored application configuration then decides whether the order keys come from all
 * tabs of a table, from a single tab or from the table itself. Each load, on open or on refresh,
 * reloads the tables into memory, resolves the table key, builds the key list, writes the subtotal
 * and swaps in a PedidosFragment for those keys.
 */
package br.com.obrarex.ohfoodapp.Activity.Dialogs;

import static java.util.Objects.nonNull;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.obrarex.ohfoodapp.Activity.Fragments.PedidosFragment;
import br.com.obrarex.ohfoodapp.Model.Comanda;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.Mesa;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Service.MesaService;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.neeloy.lib.data.storage.StorageUtility;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class DialogVerPedidos extends BottomSheetDialogFragment {

    private static final String ARG_MESA_NUMERO = "mesaNumero";
    private static final String ARG_MESA_KEY = "mesaKey";
    private static final String ARG_COMANDA_NUMERO = "comandaNumero";
    private static final String ARG_COMANDA_KEY = "comandaKey";

    private int argMesaNumero;
    private int argMesaKey;
    private int argComandaNumero;
    private int argComandaKey;
    private LinearLayout layoutCarregando;

    private MesaService mesaService;
    private ConfiguracaoAplicacao config;

    /**
     * Null arguments are not stored at all, so they read back later as the default 0.
     */
    public static DialogVerPedidos newInstance(Integer mesaNumero, Integer mesaKey,
                                               Integer comandaNumero, Integer comandaKey) {
        DialogVerPedidos dialog = new DialogVerPedidos();
        Bundle args = new Bundle();
        if(nonNull(mesaNumero)) args.putInt(ARG_MESA_NUMERO, mesaNumero);
        if(nonNull(mesaKey)) args.putInt(ARG_MESA_KEY, mesaKey);
        if(nonNull(comandaNumero)) args.putInt(ARG_COMANDA_NUMERO, comandaNumero);
        if(nonNull(comandaKey)) args.putInt(ARG_COMANDA_KEY, comandaKey);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_ver_pedidos, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        // A missing bundle or a missing key yields 0, which the key-building and subtotal code
        // treat as "not given".
        argMesaNumero = args != null ? args.getInt(ARG_MESA_NUMERO, 0) : 0;
        argMesaKey = args != null ? args.getInt(ARG_MESA_KEY, 0) : 0;
        argComandaNumero = args != null ? args.getInt(ARG_COMANDA_NUMERO, 0) : 0;
        argComandaKey = args != null ? args.getInt(ARG_COMANDA_KEY, 0) : 0;

        // The storage library is initialised before the configuration is read. If config comes
        // back null, the table-only path is used in both the key list and the subtotal.
        StorageUtility.initLibrary(requireContext());
        config = StorageUtility.getObject(ConfiguracaoAplicacao.class.getName(),
                ConfiguracaoAplicacao.class);
        mesaService = new MesaService(requireContext());

        layoutCarregando = view.findViewById(R.id.layout_carregando);

        view.findViewById(R.id.btn_ver_pedidos_fechar).setOnClickListener(v -> dismiss());
        // Refresh reruns the whole load, replacing the child fragment and recomputing the total.
        view.findViewById(R.id.btn_ver_pedidos_atualizar).setOnClickListener(v -> carregarPedidos(view));

        carregarPedidos(view);
    }

    private void carregarPedidos(View rootView) {
        if(layoutCarregando != null) layoutCarregando.setVisibility(View.VISIBLE);

        // Everything that depends on the table list runs inside the callback, so the loading
        // indicator stays visible until the fragment has been replaced.
        mesaService.carregarListaMesasNaMemoria(() -> {
            Optional<Mesa> mesaOpt = mesaService.obterMesa(argMesaNumero);
            // A table found by number supplies its own key, or 0 if that key is null. When no
            // table has that number, the key passed in the arguments is used instead.
            int resolvedMesaKey = mesaOpt.map(m -> m.getMesaKey() != null ? m.getMesaKey().intValue() : 0)
                    .orElse(argMesaKey);

            List<Integer> pedidoKeyList = montarPedidoKey(config, mesaService, argMesaNumero,
                    resolvedMesaKey, argComandaNumero, argComandaKey);

            preencherTotalizador(rootView, config, mesaService, argMesaNumero, resolvedMesaKey,
                    argComandaKey, pedidoKeyList);

            PedidosFragment fragment = new PedidosFragment(pedidoKeyList, requireContext(), null);
            // commitNow applies the replacement at once instead of queueing it, and each load
            // replaces the previous fragment in the same container.
            getChildFragmentManager().beginTransaction().replace(R.id.container_pedidos_fragment,
                    fragment).commitNow();

            if(layoutCarregando != null) layoutCarregando.setVisibility(View.GONE);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if(dialog != null) {
            BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
            // Skipping the collapsed state makes the sheet open fully, and when dragged down it
            // goes straight to hidden rather than stopping at the peek height.
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void preencherTotalizador(View rootView, ConfiguracaoAplicacao config,
                                      MesaService mesaService, int argMesaNumero,
                                      int argMesaKey, int argComandaKey,
                                      List<Integer> pedidoKeyList) {
        TextView txtTotal = rootView.findViewById(R.id.txt_ver_pedidos_total);
        if(txtTotal == null) return;

        // argMesaKey here is the key resolved in carregarPedidos, not the field of the same name.
        BigDecimal subtotal = calcularSubtotal(config, mesaService, argMesaNumero, argMesaKey,
                argComandaKey);
        // Uses the currency format of the device's default locale.
        txtTotal.setText(NumberFormat.getCurrencyInstance().format(subtotal));
    }

    private BigDecimal calcularSubtotal(ConfiguracaoAplicacao config, MesaService mesaService,
                                        int argMesaNumero, int argMesaKey, int argComandaKey) {
        try {
            // Follows the same branches as montarPedidoKey, so the total covers the same orders.
            // With tabs and tables in use and a table number given, it sums the subtotals of all
            // the table's tabs and skips null ones: 10.50, null and 4.00 give 14.50.
            if(nonNull(config) && config.isUsaComanda() && config.isUsaMesa() &&
                    argMesaNumero != 0) {
                return mesaService.obterListaComandasPelaMesaNumero(argMesaNumero).stream()
                        .map(Comanda::getComandaSubTotal)
                        .filter(Objects::nonNull)
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
            }
            // Covers tabs only, or tabs with tables but no table number: the single tab's
            // subtotal, or zero if no tab has that key.
            if(nonNull(config) && config.isUsaComanda()) {
                return mesaService.obterComandabyKey(argComandaKey)
                        .map(Comanda::getComandaSubTotal).orElse(BigDecimal.ZERO);
            }
            // Without config, or with tabs off, the total is the table's subtotal found by key, or
            // zero when the key matches no table.
            return mesaService.obterMesaByKey(argMesaKey)
                    .map(Mesa::getSubTotalMesa).orElse(BigDecimal.ZERO);
        }
        catch(Exception e) {
            // Any exception while reading tables or tabs shows a total of zero instead of ending
            // the load with an error.
            return BigDecimal.ZERO;
        }
    }

    private List<Integer> montarPedidoKey(ConfiguracaoAplicacao config, MesaService mesaService,
                                          int argMesaNumero, int argMesaKey,
                                          int argComandaNumero, int argComandaKey) {
        List<Integer> pedidoKey = new ArrayList<>();

        // Three modes decide the keys: tabs with tables, tabs only, and otherwise tables. A zero
        // argument adds nothing, so the list can be empty.
        if(nonNull(config) && config.isUsaComanda() && config.isUsaMesa()) {
            if(argMesaNumero != 0) {
                // A table number takes priority over a tab key. For example, table 5 with tabs
                // keyed 11 and 12 gives [11, 12].
                pedidoKey.addAll(
                        mesaService.obterListaComandasPelaMesaNumero(argMesaNumero).stream()
                                .map(Comanda::getComandaKey)
                                .collect(Collectors.toList()));
            }
            else if(argComandaKey != 0) {
                pedidoKey.add(argComandaKey);
            }
        }
        else if(nonNull(config) && config.isUsaComanda()) {
            if(argComandaKey != 0) pedidoKey.add(argComandaKey);
        }
        else {
            // Without config, or without tabs, the table key itself is the order key.
            if(argMesaKey != 0) pedidoKey.add(argMesaKey);
        }

        return pedidoKey;
    }
}
