/*
 * Drives the ordering screens of table 1 as a person would, from the groups screen down to product
 * lists, and reads the stored cart back through Menu.cart(). A server is started before each test
 * and stopped after it, and the screens each test opened are torn down first. The tests cover
 * half-and-half pizza, sold-out items and the +/− counter, required answers, complements and
 * observations, sale by typed value and by scale label, barcodes resolved on the device or by the
 * server, and voice orders. Cart strings are sorted by description, so expected lists follow
 * alphabetical order and not the order of the taps.
 */
package br.com.obrarex.ohfoodapp;

import static br.com.obrarex.ohfoodapp.Jobs.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import backoffice.BackOfficeServer;
import br.com.obrarex.ohfoodapp.Activity.GrupoProdutosActivity;
import br.com.obrarex.ohfoodapp.Activity.GrupoTipoActivity;
import br.com.obrarex.ohfoodapp.Activity.PerguntaActivity;
import br.com.obrarex.ohfoodapp.Activity.ProdutoActivity;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;

/** The menu from a table, customising an item, sale by weight or value, barcode, voice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class MenuCartJobsTest {

    /**
     * A fresh server for each test, so product changes made in one test, such as an added barcode,
     * do not reach the next.
     */
    private BackOfficeServer server;

    @Before
    public void setUp() {
        server = Jobs.startServer();
    }

    @After
    public void tearDown() {
        // Screens go first, in reverse of the order they were opened, before the server they talk
        // to stops.
        Menu.closeScreens();
        server.stop();
    }

    @Test
    public void menuFromATableFillsTheCartAndLeavingAsksToSendOrDiscard() {
        GrupoProdutosActivity grupos = Menu.tableMenu("1");
        // Each group row contributes its name and then its item count, so this checks both the
        // order of the groups and the counts in one string.
        assertTrue(texts(Menu.root(grupos)).contains("Mesa 1\nPizzas\n5 itens\nBebidas\n5 itens\nBalança e açaí\n"));

        Menu.tap(Menu.row(grupos, R.id.rv_lista_grupos, "Pizzas"));
        GrupoTipoActivity tipos = Menu.open(GrupoTipoActivity.class, grupos);
        assertTrue(texts(Menu.root(tipos)).contains("Inteira\nEscolher 1 sabor"));
        assertTrue(texts(Menu.root(tipos)).contains("Meio a meio\nEscolha até 2 sabores"));
        Menu.tap(Menu.row(tipos, R.id.rv_lista_grupos_tipos, "Meio a meio"));
        ProdutoActivity meia = Menu.open(ProdutoActivity.class, tipos);
        assertTrue(texts(Menu.row(meia, R.id.rv_lista_produtos, "Calabresa")).contains("$46.00"));
        Menu.tap(Menu.row(meia, R.id.rv_lista_produtos, "Calabresa").findViewById(R.id.btnMaisContador));
        Menu.tap(Menu.row(meia, R.id.rv_lista_produtos, "Portuguesa").findViewById(R.id.btnMaisContador));
        TextView confirmar = meia.findViewById(R.id.btn_confirmar_selecao);
        // Each flavour's counter was tapped once, and the label reports the 2 chosen flavours
        // against the 2 allowed for "Meio a meio".
        assertEquals("Add Carrinho (2/2 sabores)", confirmar.getText().toString());
        Menu.tap(confirmar);
        // Confirming adds the pizza and closes the flavour screen; the groups screen stays open
        // for the next step.
        assertTrue(meia.isFinishing());

        ProdutoActivity bebidas = Menu.products(grupos, "Bebidas");
        View vinho = Menu.row(bebidas, R.id.rv_lista_produtos, "Vinho tinto taça");
        assertTrue(texts(vinho).contains("$18.00") && texts(vinho).contains("Esgotado"));
        // A sold-out product still shows its price, but its add button is disabled, so Menu.tap
        // would fail the test if it were tried.
        assertFalse(vinho.findViewById(R.id.btnAddCarrinho).isEnabled());
        View refri = Menu.row(bebidas, R.id.rv_lista_produtos, "Refrigerante lata");
        Menu.tap(refri.findViewById(R.id.btnMaisProduto));
        Menu.tap(refri.findViewById(R.id.btnMaisProduto));
        Menu.tap(refri.findViewById(R.id.btnMenosProduto));
        // Two taps on + and one on − leave the counter at 1, the quantity that Adicionar then
        // stores.
        assertEquals("1", ((TextView) refri.findViewById(R.id.txtQuantidadeProduto)).getText().toString());
        Menu.tap(refri.findViewById(R.id.btnAddCarrinho));
        // The badge shows 2 although the cart holds three rows: the two half pizzas are stored
        // separately, at 0.5 each with their own prices, and the next line checks that they share
        // one grouping value.
        assertEquals("2", Menu.badge(bebidas));
        assertEquals("[Calabresa 0.5 $46.00, Portuguesa 0.5 $52.00, Refrigerante lata 1 $6.00]", Menu.cart());
        assertEquals(2, Menu.cartItems().stream().map(PedidoItemDTO::getAgrupamento).distinct().count());

        // Backing out of the products screen causes no prompt; backing out of the groups screen
        // with unsent items raises the send-or-discard dialog.
        bebidas.onBackPressed();
        grupos.onBackPressed();
        assertTrue(Jobs.dialogText().contains("Existem itens no carrinho que ainda não foram enviados"));
        Jobs.tapDialog(R.id.uiAlertCancel);
        // The cancel button discards: the stored cart is empty and the groups screen finishes.
        assertEquals("[]", Menu.cart());
        assertTrue(grupos.isFinishing());
    }

    @Test
    public void complementsObservationsAndAnswersAttachToTheItem() {
        GrupoProdutosActivity grupos = Menu.tableMenu("1");
        ProdutoActivity bebidas = Menu.products(grupos, "Bebidas");
        Menu.tap(Menu.row(bebidas, R.id.rv_lista_produtos, "Suco natural").findViewById(R.id.btnMaisProduto));
        // The questions screen is opened from a parcelled copy of its intent, so it works on its
        // own copies of the extras, as it would on a device.
        PerguntaActivity perguntas = Menu.openParcelled(PerguntaActivity.class, bebidas);
        Menu.tap(perguntas.findViewById(R.id.btnSalvarAdicionais));
        // Saving before the required "Sabor" question is answered is refused with this dialog, and
        // no item is stored.
        assertTrue(Jobs.dialogText().contains("Preencha todos os adicionais obrigatórios"));
        Jobs.tapDialog(R.id.uiAlertConfirm);
        View sabor = Menu.row(perguntas, R.id.rv_nested, "Sabor");
        // Each question is a row of the outer list, with its options in a nested list, so the
        // option row is looked up under the question row.
        Menu.tap(Menu.row(sabor, R.id.child_recycler_view, "Laranja").findViewById(R.id.btnMaisProduto));
        Menu.tap(perguntas.findViewById(R.id.btnSalvarAdicionais));
        assertTrue(perguntas.isFinishing());
        // The answer is stored on the item as its cart quantity and option name, so the juice
        // shows "answers [1 Laranja]".
        assertEquals("[Suco natural 1 $8.00 answers [1 Laranja]]", Menu.cart());

        // The products screen is finished so the groups screen is the one on top when its Pizzas
        // row is tapped again.
        bebidas.finish();
        Menu.tap(Menu.row(grupos, R.id.rv_lista_grupos, "Pizzas"));
        GrupoTipoActivity tipos = Menu.open(GrupoTipoActivity.class, grupos);
        Menu.tap(Menu.row(tipos, R.id.rv_lista_grupos_tipos, "Inteira"));
        ProdutoActivity pizzas = Menu.open(ProdutoActivity.class, tipos);
        View margherita = Menu.row(pizzas, R.id.rv_lista_produtos, "Margherita");
        Menu.tap(margherita.findViewById(R.id.btnMaisProduto));
        Menu.tap(margherita.findViewById(R.id.btnComplementos));
        View complementos = Menu.dialogRoot();
        Menu.tap(Menu.row(complementos, R.id.LstViewComplementos, "Bacon extra").findViewById(R.id.btnMaisProduto));
        // Two taps on + in the complements dialog store a complement quantity of 2.
        Menu.tap(Menu.row(complementos, R.id.LstViewComplementos, "Bacon extra").findViewById(R.id.btnMaisProduto));
        Menu.tap(complementos.findViewById(R.id.btnComplementosSalvar));
        Menu.tap(margherita.findViewById(R.id.btnObservacao));
        View observacao = Menu.dialogRoot();
        Menu.tap(Menu.row(observacao, R.id.LstViewObservacao, "Sem cebola").findViewById(R.id.check_observacao));
        ((EditText) Menu.first(observacao.findViewById(R.id.txt_add_obs), EditText.class)).setText("pouco sal");
        Menu.tap(observacao.findViewById(R.id.btnComplementosObs));
        Menu.tap(margherita.findViewById(R.id.btnAddCarrinho));
        // The ticked preset and the typed text end up together in the item's observation;
        // Margherita sorts before Suco.
        assertEquals("[Margherita 1 $42.00 complements [2 Bacon extra] obs [Sem cebola, pouco sal],"
                + " Suco natural 1 $8.00 answers [1 Laranja]]", Menu.cart());
    }

    @Test
    public void valueAndScaleLabelGiveTheQuantity() {
        GrupoProdutosActivity grupos = Menu.tableMenu("1");
        ProdutoActivity balanca = Menu.products(grupos, "Balança e açaí");
        View acai = Menu.row(balanca, R.id.rv_lista_produtos, "Açaí");
        Menu.tap(acai.findViewById(R.id.btnFormaVendaAcao));
        // The sale-by-value choice asks for the amount instead of a count.
        Menu.tap(Menu.dialogRoot().findViewById(R.id.btnChooserValue));
        ((EditText) Menu.dialogRoot().findViewById(R.id.etValorTotal)).setText("1500");
        Menu.tapButton(DialogInterface.BUTTON_POSITIVE);
        // The typed 1500 is stored as quantity 15 at a unit price of 1.00, as the final cart
        // string shows.
        Menu.tap(acai.findViewById(R.id.btnAddCarrinho));

        View quilo = Menu.row(balanca, R.id.rv_lista_produtos, "Comida por quilo");
        Menu.label(quilo, "2009990034956");
        // A label for another product is rejected with a toast, and the row's quantity is not set
        // from it.
        assertEquals("Etiqueta não corresponde ao produto (PLU diferente)", Jobs.toastText().trim());
        Menu.label(quilo, "2001230034955");
        Menu.tap(quilo.findViewById(R.id.btnAddCarrinho));
        // The accepted label sets Comida por quilo to 0.5 at 69.90 per unit; Açaí sorts first.
        assertEquals("[Açaí (por valor) 15 $1.00, Comida por quilo 0.5 $69.90]", Menu.cart());
    }

    @Test
    public void barcodeFoundLocallyOrByTheServerAddsTheProduct() {
        // Scale sale is switched on before the menu opens, so the groups screen is built with the
        // setting already stored.
        ConfiguracaoAplicacao.getInstance(RuntimeEnvironment.getApplication()).setUsarVendaPorBalanca(true);
        GrupoProdutosActivity grupos = Menu.tableMenu("1");
        Menu.scan(grupos, "7894900011517");
        // A code the device's catalogue knows is added at once, with a toast and no server wait.
        assertEquals("Produto adicionado ao carrinho", Jobs.toastText().trim());
        Menu.scan(grupos, "000111");
        // An unknown code is asked of the server; the answer arrives later, so the test waits for
        // the toast.
        Jobs.until("the server's answer", () -> Jobs.toastText().contains("não encontrado"));
        assertEquals("Produto não encontrado", Jobs.toastText().trim());

        // Registered at the back office after this device loaded its catalogue: only the server knows it.
        Map<Long, JsonObject> produtos = ReflectionHelpers.getField(server, "produtos");
        // The barcode goes into the server's own product map, so only the server lookup can match
        // it.
        produtos.get(203L).getAsJsonArray("codigosBarras").add("7890000000123");
        Menu.scan(grupos, "7890000000123");
        Jobs.until("the server's answer", () -> Menu.cart().contains("Cerveja"));
        assertEquals("[Cerveja long neck 1 $9.50, Refrigerante lata 1 $6.00]", Menu.cart());
        // The badge counts two items: one beer found by the server and one soft drink found
        // locally.
        assertEquals("2", Menu.badge(grupos));
    }

    @Test
    public void voiceOrderListsTheMatchedProductsAndAddsThem() {
        GrupoProdutosActivity grupos = Menu.tableMenu("1");
        // Nothing in this version opens it (onMicTapped is private and unused): open it as openVoiceOrderDialog does.
        ReflectionHelpers.callInstanceMethod(grupos, "openVoiceOrderDialog");
        Menu.idle();
        Menu.speak("duas cervejas long neck e um refrigerante lata");
        // The phrase is interpreted asynchronously; "duas" becomes a quantity of 2 in the list of
        // matches.
        Jobs.until("the interpretation", () -> texts(Menu.dialogRoot()).contains("2x Cerveja long neck"));
        assertTrue(texts(Menu.dialogRoot()).contains("1x Refrigerante lata"));
        Menu.tap(Menu.dialogRoot().findViewById(R.id.btnAdicionarCarrinho));
        assertEquals("[Cerveja long neck 2 $9.50, Refrigerante lata 1 $6.00]", Menu.cart());

        ReflectionHelpers.callInstanceMethod(grupos, "openVoiceOrderDialog");
        Menu.idle();
        Menu.speak("um yakisoba");
        // A phrase with no product in the menu leaves the dialog showing the retry message instead
        // of a list.
        Jobs.until("the interpretation", () -> texts(Menu.dialogRoot()).contains("Não entendi o pedido. Tente novamente."));
    }
}
