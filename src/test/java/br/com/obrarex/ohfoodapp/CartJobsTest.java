/*
 * Each test starts the local BackOfficeServer and drives the real screens through the Menu and
 * Jobs helpers, from a table's menu to its cart. The tests check what the screens show and the
 * cart state that Menu.cart() prints as text. The 411 by 1400 dp qualifier runs every screen on a
 * tall display.
 */
package br.com.obrarex.ohfoodapp;

import static br.com.obrarex.ohfoodapp.Jobs.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backoffice.BackOfficeServer;
import br.com.obrarex.ohfoodapp.Activity.CarrinhoActivity;
import br.com.obrarex.ohfoodapp.Activity.DetalheMesaComandaActivity;
import br.com.obrarex.ohfoodapp.Activity.GrupoProdutosActivity;
import br.com.obrarex.ohfoodapp.Activity.MesaComandaActivity;
import br.com.obrarex.ohfoodapp.Activity.PerguntaActivity;
import br.com.obrarex.ohfoodapp.Activity.ProdutoActivity;

/** Reviewing and editing the cart, sending the order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class CartJobsTest {

    private BackOfficeServer server;

    @Before
    public void setUp() {
        server = Jobs.startServer();
    }

    @After
    public void tearDown() {
        // Closing the screens before stopping the server means no screen from this test is left
        // open when the next test starts.
        Menu.closeScreens();
        server.stop();
    }

    @Test
    public void cartGroupsItemsAndEditsQuantityComplementsObservationsAnswersRemovalAndClear() {
        GrupoProdutosActivity grupos = Menu.tableMenu("1");
        Menu.halfAndHalf(grupos, "Calabresa", "Portuguesa");
        ProdutoActivity bebidas = Menu.products(grupos, "Bebidas");
        Menu.add(bebidas, "Refrigerante lata", 1);
        Menu.add(bebidas, "Água mineral", 1);
        ActivityController<CarrinhoActivity> carrinho = Menu.cartScreen(bebidas);
        // Items of one group share a row of rv_nested. The first half pizza's row also lists the
        // other half, and the first drink's row lists the second drink.
        assertTrue(texts(Menu.row(carrinho.get(), R.id.rv_nested, "Calabresa")).contains("Portuguesa"));
        assertTrue(texts(Menu.row(carrinho.get(), R.id.rv_nested, "Refrigerante lata")).contains("Água mineral"));

        View sheet = edit(carrinho.get(), "Refrigerante lata");
        Menu.tap(sheet.findViewById(R.id.btn_edicao_mais));
        Menu.tap(sheet.findViewById(R.id.card_edicao_observacoes));
        Menu.tap(Menu.row(Menu.dialogRoot(), R.id.LstViewObservacao, "Sem gelo").findViewById(R.id.check_observacao));
        Menu.tap(Menu.dialogRoot().findViewById(R.id.btnComplementosObs));
        // The "2\n" is the quantity, raised from 1 by one tap on btn_edicao_mais. The observation
        // ticked in the dialog appears as a bullet line.
        assertTrue(texts(sheet).contains("2\n") && texts(sheet).contains("• Sem gelo"));
        Menu.tap(sheet.findViewById(R.id.btn_edicao_concluir));

        sheet = edit(carrinho.get(), "Calabresa");
        Menu.tap(sheet.findViewById(R.id.card_edicao_complementos));
        Menu.tap(Menu.row(Menu.dialogRoot(), R.id.LstViewComplementos, "Cheddar extra").findViewById(R.id.btnMaisProduto));
        Menu.tap(Menu.dialogRoot().findViewById(R.id.btnComplementosSalvar));
        Menu.tap(sheet.findViewById(R.id.card_edicao_adicionais));
        carrinho.pause().stop(); // the answers screen covers the cart
        PerguntaActivity perguntas = Menu.openParcelled(PerguntaActivity.class, carrinho.get());
        Menu.tap(Menu.row(Menu.row(perguntas, R.id.rv_nested, "Borda"), R.id.child_recycler_view, "Catupiry").findViewById(R.id.btnMaisProduto));
        Menu.tap(perguntas.findViewById(R.id.btnSalvarAdicionais));
        // Brings the cart back as Android would once the answers screen closes; Menu.idle() then
        // runs whatever that queued.
        carrinho.restart().start().resume();
        Menu.idle();

        sheet = edit(carrinho.get(), "Água mineral");
        Menu.tap(sheet.findViewById(R.id.card_edicao_excluir));
        Jobs.tapDialog(R.id.uiAlertConfirm);
        // Each half carries quantity 0.5 and its own price, and only the first half holds the
        // complement and the answer. The drink shows quantity 2 with its observation, and the
        // removed water is gone.
        assertEquals("[Calabresa 0.5 $46.00 complements [1 Cheddar extra] answers [1 Catupiry], Portuguesa 0.5 $52.00,"
                + " Refrigerante lata 2 $6.00 obs [Sem gelo]]", Menu.cart());
        assertTrue(texts(Menu.root(carrinho.get())).contains("Catupiry"));

        Menu.tap(carrinho.get().findViewById(R.id.btnLimparCarrinho));
        Jobs.tapDialog(R.id.uiAlertConfirm);
        assertEquals("[]", Menu.cart());
        // Confirming the clear empties the cart and also finishes the cart screen.
        assertTrue(carrinho.get().isFinishing());
    }

    @Test
    public void sendingTheCartPutsThePricedItemsOnTheTable() {
        GrupoProdutosActivity grupos = Menu.tableMenu("3");
        Menu.add(Menu.products(grupos, "Bebidas"), "Refrigerante lata", 2);
        CarrinhoActivity carrinho = Menu.cartScreen(grupos).get();
        Menu.tap(carrinho.findViewById(R.id.imgEnviarIcone));
        MesaComandaActivity floor = Menu.open(MesaComandaActivity.class, carrinho);
        // Sending leads to the tables screen with a success toast and empties the cart.
        assertEquals("Pedido enviado com sucesso!", Jobs.toastText().trim());
        assertEquals("[]", Menu.cart());
        // Jobs.until waits for the condition instead of asserting at once, because the table list
        // is filled from the server after the screen opens.
        Jobs.until("the tables", () -> Menu.find(Menu.root(floor), "3") != null);
        Menu.longTap(Menu.find(Menu.root(floor), "3"));
        DetalheMesaComandaActivity mesa = Menu.open(DetalheMesaComandaActivity.class, floor);
        Jobs.until("the table's orders", () -> texts(Menu.root(mesa)).contains("2 - Refrigerante lata\n$12.00"));
        // Two cans at $6.00 give the $12.00 line. The asserted total of $13.20 is $1.20 above it,
        // which is 10% of $12.00.
        assertTrue(texts(Menu.root(mesa)).contains("Total\n$13.20"));
    }

    @Test
    public void aRefusalFromTheServerShowsItsMessageAndKeepsTheCart() {
        GrupoProdutosActivity grupos = Menu.tableMenu("1");
        Menu.add(Menu.products(grupos, "Bebidas"), "Cerveja long neck", 25);
        CarrinhoActivity carrinho = Menu.cartScreen(grupos).get();
        Menu.tap(carrinho.findViewById(R.id.imgEnviarIcone));
        // The server refuses 25 cans against 24 left. The error dialog repeats its message, and
        // the cart keeps all 25 at the same price.
        Jobs.until("the server's answer", () -> Jobs.dialogText().contains("Estoque"));
        assertTrue(Jobs.dialogText().contains("Erro ao enviar pedido\nEstoque insuficiente de Cerveja long neck (restam 24)."));
        assertEquals("[Cerveja long neck 25 $9.50]", Menu.cart());
    }

    /** Taps the edit button of the item's row in the cart: the edit sheet opens. */
    private static View edit(CarrinhoActivity carrinho, String item) {
        // Finds the group row first and then the item row inside it, because each group row nests
        // its own list of items.
        View grupo = Menu.row(carrinho, R.id.rv_nested, item);
        Menu.tap(Menu.row(grupo, R.id.child_recycler_view, item).findViewById(R.id.btn_editar_item));
        return Menu.dialogRoot();
    }
}
