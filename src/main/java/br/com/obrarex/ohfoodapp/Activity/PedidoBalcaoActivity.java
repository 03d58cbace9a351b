/*
 * Runs a counter-order screen. The user picks a payment type from a list. Then they either choose
 * a customer from a searchable list or type a customer name, and the cart is sent through
 * CarrinhoService. After a successful send, the app returns to MesaComandaActivity with the task
 * cleared. onCreate must build the services before configuracaoFormaPagamento, because that method
 * reads them to fill the list. The table and tab numbers and keys come from the launching Intent
 * and are only used later, inside click callbacks. For payment types where isVendaPrazo is true, a
 * customer list takes over, built with the same CarrinhoService and Intent values.
 */
package br.com.obrarex.ohfoodapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.obrarex.ohfoodapp.Adapter.ClienteAdapter;
import br.com.obrarex.ohfoodapp.Model.DTO.ClienteOutput;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoBalcaoOutput;
import br.com.obrarex.ohfoodapp.Model.DTO.TipoRecebimentoDto;
import br.com.obrarex.ohfoodapp.Model.VendedorTecnico;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Service.CarrinhoService;
import br.com.obrarex.ohfoodapp.Service.ClienteService;
import br.com.obrarex.ohfoodapp.Service.TipoRecebimentoService;
import br.com.obrarex.ohfoodapp.Util.UiAlert;
import br.com.obrarex.ohfoodapp.databinding.ActivityVendaBalcaoBinding;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ferfalk.simplesearchview.SimpleSearchView;

import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class PedidoBalcaoActivity extends AppCompatActivity {

    private ActivityVendaBalcaoBinding binding;
    private TipoRecebimentoService tipoRecebimentoService;
    private ClienteService clienteService;
    private ClienteAdapter clienteAdapter;
    private VendedorTecnico vendedorTecnico;
    /**
     * These four values are filled from Intent extras in onCreate. Bundle.getInt yields 0 for a
     * missing key, so they become 0 when extras exist but lack that key. They stay null when the
     * Intent has no extras at all.
     */
    private Integer mesaNumero;
    private Integer comandaNumero;
    private Integer mesaKey;
    private Integer comandaKey;
    private CarrinhoService carrinhoService;
    /**
     * Id of the last payment type chosen in the list. It is 0 until the user picks one, and also 0
     * when the chosen item text does not start with a number.
     */
    private long idTipoRecebimento;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.carrinhoService != null) {
            // Nulling the reference after destroy means a repeated onDestroy skips the call
            // instead of destroying the service twice.
            this.carrinhoService.destroy();
            this.carrinhoService = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = ActivityVendaBalcaoBinding.inflate(getLayoutInflater());
        binding.topAppBar.setNavigationOnClickListener(view -> onBackPressed());
        setContentView(binding.getRoot());
        // Must run before configuracaoFormaPagamento, which uses tipoRecebimentoService to build
        // the payment list.
        injetarDependencias();
        configuracaoFormaPagamento();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mesaNumero = extras.getInt("mesaNumero");
            mesaKey = extras.getInt("mesaKey");
            comandaNumero = extras.getInt("comandaNumero");
            comandaKey = extras.getInt("comandaKey");
            vendedorTecnico = (VendedorTecnico) extras.getSerializable("vendedorTecnico");
        }

        binding.btnEnviaPedidoSimples.setOnClickListener(view -> {
            Optional<TipoRecebimentoDto> tipoRecebimentoDto = tipoRecebimentoService.obterTipoRecebimentoDto(idTipoRecebimento);
            // The name is validated here, so the realizarPedidoSemVendaPrazo call below does not
            // stop at its empty-name check and goes on to the confirmation dialog.
            if (StringUtils.isEmpty(binding.txtNomeClientePdido.getEditText().getText())) {
                binding.txtNomeClientePdido.setError("Preencha o nome do cliente");
                return;
            }
            realizarPedidoSemVendaPrazo(tipoRecebimentoDto);
        });
    }

    private void configuracaoFormaPagamento() {
        // Both the customer-search area and the name-entry area start hidden; choosing a payment
        // type reveals one of them.
        binding.filterRecyclerContainer.setVisibility(View.GONE);
        binding.clienteLocalContainer.setVisibility(View.GONE);
        binding.listaFormaPagamento.setAdapter(
                new ArrayAdapter<>(PedidoBalcaoActivity.this, R.layout.simple_list,
                        tipoRecebimentoService.listarTipoRecebimento()
                                .stream()
                                .map(TipoRecebimentoDto::toString)
                                .collect(Collectors.toList()))
        );

        binding.listaFormaPagamento.setOnItemClickListener((parent, view, position, id) -> {
            // Items are shown as "<id> - <description>"
            String selectedItem = (String) parent.getItemAtPosition(position);
            // Takes the text before the first " - " as the id, so "12 - X" gives 12. Text without
            // a leading number makes NumberUtils.toLong return 0.
            idTipoRecebimento = NumberUtils.toLong(selectedItem.split(" - ")[0]);
            Optional<TipoRecebimentoDto> tipoRecebimentoDto = tipoRecebimentoService.obterTipoRecebimentoDto(idTipoRecebimento);

            // isVendaPrazo types open the customer list and search instead of the name entry.
            // Every other type goes to the name-entry path.
            if (tipoRecebimentoService.isVendaPrazo(idTipoRecebimento)) {
                binding.filterRecyclerContainer.setVisibility(View.VISIBLE);
                binding.searchView.showSearch();
                configuracaoAdapterListaClientes(tipoRecebimentoDto.get());
                configuracaoSearchView();
            } else {
                realizarPedidoSemVendaPrazo(tipoRecebimentoDto);
            }
        });
    }

    /**
     * Shows the name field and send button, focuses the field and asks for the soft keyboard. When
     * the field is still empty it stops there and waits for btnEnviaPedidoSimples, whose handler
     * calls back into this method once a name is present.
     */
    private void realizarPedidoSemVendaPrazo(Optional<TipoRecebimentoDto> tipoRecebimentoDto) {
        binding.filterRecyclerContainer.setVisibility(View.GONE);
        binding.clienteLocalContainer.setVisibility(View.VISIBLE);
        binding.btnEnviaPedidoSimples.setVisibility(View.VISIBLE);
        binding.txtNomeClientePdido.setVisibility(View.VISIBLE);
        String nomeCliente = binding.txtNomeClientePdido.getEditText().getText().toString();
        binding.txtNomeClientePdido.setFocusable(true);
        binding.txtNomeClientePdido.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(binding.txtNomeClientePdido.getEditText(), InputMethodManager.SHOW_IMPLICIT);
        if (StringUtils.isEmpty(nomeCliente)) {
            return;
        }
        this.realizarPedido(tipoRecebimentoDto, nomeCliente);
    }

    /**
     * Builds a customer object carrying only the typed name and asks for confirmation. Nothing is
     * sent unless the user taps Sim.
     */
    private void realizarPedido(Optional<TipoRecebimentoDto> tipoRecebimentoDto, String nomeCliente) {
        ClienteOutput clienteOutput1 = new ClienteOutput();
        clienteOutput1.setNome(nomeCliente);

        String title = "Confirmar Pedido";
        String description = "realizar pedido balcão com a forma de pagamento: " + tipoRecebimentoDto.get().getTipoRecebimentoDescricao();
        UiAlert.dialog(PedidoBalcaoActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(description)
                .setConfirmText("Sim")
                .setConfirmClickListener(sweetAlertDialog -> {
                    PedidoBalcaoOutput pedidoBalcaoOutput = PedidoBalcaoOutput.builder()
                            .tipoRecebimento(tipoRecebimentoDto.get())
                            .cliente(clienteOutput1)
                            .build();

                    // The callback opens MesaComandaActivity with NEW_TASK and CLEAR_TASK, so this
                    // screen and the rest of the back stack are dropped. The dialog is dismissed
                    // as soon as enviarCarrinho returns.
                    carrinhoService.enviarCarrinho(vendedorTecnico, comandaNumero, mesaNumero, comandaKey, mesaKey,
                            null, pedidoBalcaoOutput, () -> {
                                Intent intent = new Intent(PedidoBalcaoActivity.this, MesaComandaActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            });
                    sweetAlertDialog.dismissWithAnimation();
                }).setCancelButton("Não", UiAlert.Dialog::dismissWithAnimation)
                .showConfirmButton(true)
                .show();
    }

    private void configuracaoAdapterListaClientes(TipoRecebimentoDto tipoRecebimentoDto) {
        // Builds a new ClienteAdapter from clienteService.listarClientes(), replacing any earlier
        // adapter. It then hides the name field and send button so only the customer-list path
        // remains.
        clienteAdapter = new ClienteAdapter(clienteService.listarClientes(),
                PedidoBalcaoActivity.this, mesaNumero, mesaKey, comandaNumero, comandaKey,
                vendedorTecnico, tipoRecebimentoDto, carrinhoService, clienteService);
        binding.rvNested.setLayoutManager(new LinearLayoutManager(PedidoBalcaoActivity.this));
        binding.rvNested.setHasFixedSize(true);
        binding.rvNested.setNestedScrollingEnabled(false);
        binding.rvNested.setVisibility(View.VISIBLE);
        binding.rvNested.setAdapter(clienteAdapter);
        binding.btnEnviaPedidoSimples.setVisibility(View.GONE);
        binding.txtNomeClientePdido.setVisibility(View.GONE);
    }

    private void configuracaoSearchView() {
        binding.searchView.setOnQueryTextListener(new SimpleSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            // Each text change filters whatever adapter is on rvNested. The cast holds because
            // configuracaoAdapterListaClientes runs before this listener is installed. Returning
            // false from these callbacks reports the event as not consumed.
            @Override
            public boolean onQueryTextChange(String newText) {
                ((ClienteAdapter) binding.rvNested.getAdapter()).getFilter().filter(newText);
                return false;
            }

            @Override
            public boolean onQueryTextCleared() {
                return false;
            }
        });
    }

    private void injetarDependencias() {
        this.tipoRecebimentoService = new TipoRecebimentoService(this);
        this.clienteService = new ClienteService(this);
        this.carrinhoService = new CarrinhoService(this);
    }

    /**
     * Toggles the search bar open or closed, and returns true to report the menu item as handled.
     */
    public boolean barraPersquisa(MenuItem item) {
        if (binding.searchView.isSearchOpen()) {
            binding.searchView.closeSearch();
        } else {
            binding.searchView.showSearch();
        }
        return true;
    }
}
