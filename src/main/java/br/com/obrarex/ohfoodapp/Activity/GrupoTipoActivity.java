/*
 * Shows the type subgroups of one product group in a two-column grid and keeps a cart-count badge
 * on the toolbar up to date. onCreate reads the group key and the table/order numbers and keys
 * from the intent extras. It fills the subtitle and the adapter through GrupoProdutoService, and
 * passes the numbers and keys on to the adapter and to CarrinhoActivity. The badge is refreshed
 * from CarrinhoService on create and on every resume, and from AtualizarCarrinhoEvent posts while
 * the screen is started. CarrinhoService is created in onCreate and released in onDestroy.
 */
package br.com.obrarex.ohfoodapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import br.com.obrarex.ohfoodapp.Adapter.GrupoTipoAdapter;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.EventBus.EventBusModel;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Service.CarrinhoService;
import br.com.obrarex.ohfoodapp.Service.GrupoProdutoService;
import br.com.obrarex.ohfoodapp.Util.OrientacaoTela;
import br.com.obrarex.ohfoodapp.databinding.ActivityGrupotipoprodutosBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GrupoTipoActivity extends AppCompatActivity {

    private GrupoTipoAdapter grupoAdapter;
    private GrupoProdutoService grupoProdutoService;

    private ActivityGrupotipoprodutosBinding binding;

    /**
     * Filled from the intent extras only when extras exist; otherwise they stay null and are
     * forwarded to the cart screen as null.
     */
    private Integer mesaNumero;
    private Integer comandaNumero;
    private Integer mesaKey;
    private Integer comandaKey;

    private CarrinhoService carrinhoService;

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is tied to the started state, so events posted while the screen is stopped
        // do not reach it; the check keeps the screen from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the service created in onCreate and drops the reference so it is not used
        // again.
        if (carrinhoService != null) {
            carrinhoService.destroy();
            carrinhoService = null;
        }
    }

    // Método que recebe o evento e atualiza o contador
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAtualizarCarrinhoEvent(EventBusModel.AtualizarCarrinhoEvent event) {
        // ThreadMode.MAIN delivers this on the main thread, so the badge view can be touched
        // directly even when the event was posted from a background thread.
        updateCartBadge(event.getCount());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Aplica orientação antes de super.onCreate conforme haja mesa fixa
        OrientacaoTela.aplicar(this, isMesaFixa());

        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        
        // Created before the extras are read, so the badge count at the end of onCreate also works
        // when the screen opened without extras.
        carrinhoService = new CarrinhoService(this);
        
        binding = ActivityGrupotipoprodutosBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        GridLayoutManager layoutManager;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            grupoProdutoService = new GrupoProdutoService(this);

            mesaNumero = bundle.getInt("mesaNumero");
            comandaNumero = bundle.getInt("comandaNumero");
            mesaKey = bundle.getInt("mesaKey");
            comandaKey = bundle.getInt("comandaKey");

            // getLong yields 0 when the key is absent, so a missing group key queries group 0.
            long grupoProdutoKey = bundle.getLong("grupoProdutoKey");

            // Exibe o nome do grupo no subtítulo da toolbar
            grupoProdutoService
                    .obterDescricaoGrupo(grupoProdutoKey)
                    .ifPresent(s -> binding.topAppBar.setSubtitle(s));
            
            // The table and order numbers are read again from the bundle, which gives 0 for an
            // absent key, while the keys come from the fields set just above.
            grupoAdapter = new GrupoTipoAdapter(grupoProdutoService.obterListaGruposTipo(grupoProdutoKey),
                    this, bundle.getInt("mesaNumero"), bundle.getInt("comandaNumero"), comandaKey, mesaKey);

            // Two columns scrolling vertically, filled row by row, so five subgroups take three
            // rows.
            layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);

            // Ação do toolbar para retornar
            binding.topAppBar.setNavigationOnClickListener(v -> onBackPressed());

            binding.rvListaGruposTipos.setLayoutManager(layoutManager);
            binding.rvListaGruposTipos.setAdapter(grupoAdapter);

        }

        // Configura o clique no ícone do carrinho
        setupCartBadge();

        // Atualiza o contador na primeira vez que a tela carrega
        try {
            // Exceptions from the service are swallowed and the badge keeps its inflated state;
            // onResume repeats this query right after the first onCreate anyway.
            updateCartBadge(carrinhoService.obterTotalQuantidadeArredondado());
        } catch (Exception e) {
            // ignore
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Atualiza o contador sempre que volta para esta tela
        try {
            updateCartBadge(carrinhoService.obterTotalQuantidadeArredondado());
        } catch (Exception e) {
            // ignore
        }
    }

    // Encontra o item do carrinho e configura o clique da action view
    private void setupCartBadge() {
        // Usamos post() para garantir que a action view do item já foi inflada
        binding.topAppBar.post(() -> {
            try {
                // If the carrinho item or its action view is absent, setup ends quietly and no
                // click handler is installed.
                MenuItem item = binding.topAppBar.getMenu().findItem(R.id.carrinho);
                if (item == null) return;

                View actionView = item.getActionView();
                if (actionView == null) return;

                // Abre o carrinho ao tocar no ícone
                actionView.setOnClickListener(v -> abrirTelaCarrinho(item));
            } catch (Exception e) {
                // ignore
            }
        });
    }

    // Atualiza a quantidade exibida no ícone do carrinho
    private void updateCartBadge(int count) {
        try {
            MenuItem item = binding.topAppBar.getMenu().findItem(R.id.carrinho);
            if (item == null) return;

            View actionView = item.getActionView();
            if (actionView == null) return;

            TextView cartBadge = actionView.findViewById(R.id.txtCarrinhoQuantidadeItem);

            if (cartBadge == null) return;

            // Only a positive count is shown: 3 displays "3", while 0 or a negative count clears
            // the text and hides the badge with INVISIBLE, which keeps its space in the layout.
            if (count > 0) {
                cartBadge.setText(String.valueOf(count));
                cartBadge.setVisibility(View.VISIBLE);
            } else {
                cartBadge.setText(null);
                cartBadge.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // ignore
        }
    }
    
    public boolean abrirTelaCarrinho(MenuItem caption) {
        // Forwards the same table and order numbers and keys this screen received, as boxed
        // Integer extras.
        Intent intent = new Intent(GrupoTipoActivity.this, CarrinhoActivity.class);
        intent.putExtra("mesaNumero", mesaNumero);
        intent.putExtra("comandaNumero", comandaNumero);
        intent.putExtra("comandaKey", comandaKey);
        intent.putExtra("mesaKey", mesaKey);
        startActivity(intent);
        return false;
    }

    // Há mesa fixa quando o número da mesa configurado não está vazio
    private boolean isMesaFixa() {
        String mesaFixa = ConfiguracaoAplicacao.getInstance(this).getNumeroMesa();
        // Whitespace-only counts as not fixed, so "  " gives false and "7" gives true; it is
        // called before super.onCreate, so the configuration is read before the window exists.
        return mesaFixa != null && !mesaFixa.trim().isEmpty();
    }
}
