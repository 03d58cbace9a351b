/*
 * Both tests reach the counter-sale screen by the same path: sign-in, tables screen, one drink in
 * the cart. They differ in the payment type picked. One sale needs a typed customer name, and the
 * credit sale needs a customer picked from the server's list. After confirming, each test checks
 * that the next screen is the tables screen and reads the stored sale back from the server as JSON
 * text.
 */
package br.com.obrarex.ohfoodapp;

import static br.com.obrarex.ohfoodapp.Menu.open;
import static br.com.obrarex.ohfoodapp.Menu.row;
import static br.com.obrarex.ohfoodapp.Menu.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backoffice.BackOfficeServer;
import br.com.obrarex.ohfoodapp.Activity.CarrinhoActivity;
import br.com.obrarex.ohfoodapp.Activity.GrupoProdutosActivity;
import br.com.obrarex.ohfoodapp.Activity.MesaComandaActivity;
import br.com.obrarex.ohfoodapp.Activity.PedidoBalcaoActivity;
import br.com.obrarex.ohfoodapp.Activity.ProdutoActivity;

/** Counter sale (Pedido Balcão): tables screen, Balcão, a drink in the cart, payment type and customer. */
@RunWith(RobolectricTestRunner.class)
public class CounterSaleJobTest {

    private BackOfficeServer server;

    @Before
    public void setUp() {
        server = Jobs.startServer();
    }

    @After
    public void tearDown() {
        Menu.closeScreens();
        server.stop();
    }

    @Test
    public void counterSaleAsksTheCustomersNameAndSendsItWithThePaymentType() {
        PedidoBalcaoActivity balcao = counterSaleScreen();
        pay(balcao, "4 - PIX");
        tap(balcao.findViewById(R.id.btnEnviaPedidoSimples));
        // With no name typed, tapping send sets this error on the name field instead of moving on.
        assertEquals("Preencha o nome do cliente",
                ((TextInputLayout) balcao.findViewById(R.id.txtNomeClientePdido)).getError());

        Jobs.type(balcao, R.id.txtNomeEdit, "Paulo");
        tap(balcao.findViewById(R.id.btnEnviaPedidoSimples));
        // The confirmation dialog names the payment type picked from the list.
        assertTrue(Jobs.dialogText(), Jobs.dialogText().contains("forma de pagamento: PIX"));
        Jobs.tapDialog(R.id.uiAlertConfirm);
        assertBackOnTheTablesScreen(balcao);
        // Reads the sale back from the server as text and checks the name, payment type and item
        // in its JSON.
        String venda = Jobs.serverGet(server, "/AppFood/Pedido/1005");
        assertTrue(venda, venda.contains("\"clienteNome\":\"Paulo\"") && venda.contains("\"tipoRecebimentoDescricao\":\"PIX\"")
                && venda.contains("Refrigerante lata"));
    }

    @Test
    public void creditSaleListsTheServersCustomersFilteredAndSendsItForThePickedOne() {
        PedidoBalcaoActivity balcao = counterSaleScreen();
        pay(balcao, "5 - Fiado (a prazo)");
        RecyclerView clientes = balcao.findViewById(R.id.rv_nested);
        // The credit type lists the server's three customers. Typing "souza" narrows the list to
        // one, which matches a capitalised name, and idle lets the filter run.
        assertEquals(3, clientes.getAdapter().getItemCount());
        Menu.first(balcao.findViewById(R.id.searchView), EditText.class).setText("souza");
        Menu.idle();
        assertEquals(1, clientes.getAdapter().getItemCount());

        // Tapping the customer row and confirming sends the sale with that customer's document and
        // the credit flag set.
        tap(row(balcao, R.id.rv_nested, "Maria Souza"));
        Jobs.tapDialog(R.id.uiAlertConfirm);
        assertBackOnTheTablesScreen(balcao);
        String venda = Jobs.serverGet(server, "/AppFood/Pedido/1005");
        assertTrue(venda, venda.contains("\"clienteDocumento\":\"123.456.789-09\"") && venda.contains("\"isVendaAPrazo\":true"));
    }

    /** Signs in, taps Balcão on the tables screen, puts a soft drink in the cart and sends it. */
    private PedidoBalcaoActivity counterSaleScreen() {
        MesaComandaActivity floor = Menu.track(Jobs.open(MesaComandaActivity.class, Jobs.loginAndWait("garcom", "1234")));
        // Balcão asks for confirmation before the menu opens with Pedido Balcão in its title.
        tap(floor.findViewById(R.id.bottomBalcao));
        Jobs.tapDialog(R.id.uiAlertConfirm);
        GrupoProdutosActivity grupos = open(GrupoProdutosActivity.class, floor);
        assertTrue(Jobs.texts(grupos.findViewById(R.id.topAppBar)).contains("Pedido Balcão"));
        tap(row(grupos, R.id.rv_lista_grupos, "Bebidas"));
        ProdutoActivity produtos = open(ProdutoActivity.class, grupos);
        // The plus button raises the row's quantity before btnAddCarrinho puts the drink in the
        // cart.
        tap(row(produtos, R.id.rv_lista_produtos, "Refrigerante").findViewById(R.id.btnMaisProduto));
        tap(row(produtos, R.id.rv_lista_produtos, "Refrigerante").findViewById(R.id.btnAddCarrinho));
        tap(produtos.findViewById(R.id.carrinho));
        CarrinhoActivity cart = open(CarrinhoActivity.class, produtos);
        tap(cart.findViewById(R.id.layoutEnviar));
        return open(PedidoBalcaoActivity.class, cart);
    }

    /** Opens the payment-type list (filled from the server at sign-in) and picks the item. */
    private static void pay(PedidoBalcaoActivity balcao, String item) {
        AutoCompleteTextView tipos = balcao.findViewById(R.id.listaFormaPagamento);
        tipos.showDropDown();
        Menu.idle();
        int i = 0;
        // Searches the dropdown adapter for the exact label. The loop has no upper bound, so the
        // label must be in the list.
        while (!item.equals(tipos.getAdapter().getItem(i))) {
            i++;
        }
        // setListSelection followed by performCompletion picks the entry as a tap on it would, and
        // idle lets the screen react.
        tipos.setListSelection(i);
        tipos.performCompletion();
        Menu.idle();
    }

    private static void assertBackOnTheTablesScreen(PedidoBalcaoActivity balcao) {
        assertEquals(MesaComandaActivity.class.getName(), Jobs.nextScreen(balcao).getComponent().getClassName());
    }
}
