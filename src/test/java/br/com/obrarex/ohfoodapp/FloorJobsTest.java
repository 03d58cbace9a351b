/*
 * Robolectric tests that drive the floor screen (tables and comandas), the new-comanda dialog and
 * a table's account screen against a local back-office server that is started before each test and
 * stopped after it. Each test logs in through Jobs, opens whichever screen the app asks to start,
 * and polls with Jobs.until, because the app's HTTP answers arrive on other threads. Another
 * waiter's activity is played by waiterPosts, which posts straight to the server, and the server's
 * state is read back with Jobs.serverGet. Screens are read through shown as newline-joined visible
 * texts, so assertions match runs such as "7\nAna\n". tableTwoAccount stores the account
 * controller in accountScreen so the same test can later cycle that activity through its
 * lifecycle.
 */
package br.com.obrarex.ohfoodapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backoffice.BackOfficeServer;
import br.com.obrarex.ohfoodapp.Activity.CarrinhoActivity;
import br.com.obrarex.ohfoodapp.Activity.DetalheMesaComandaActivity;
import br.com.obrarex.ohfoodapp.Activity.GrupoProdutosActivity;
import br.com.obrarex.ohfoodapp.Activity.MesaComandaActivity;
import br.com.obrarex.ohfoodapp.Adapter.PedidoAdapter;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Service.CarrinhoService;
import br.com.obrarex.ohfoodapp.Service.MesaService;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR-w1280dp-h800dp-land") // the tablet build
public class FloorJobsTest {

    /**
     * One server per test: created in setUp and stopped in tearDown.
     */
    private BackOfficeServer server;
    /**
     * Set only by tableTwoAccount; stays null in tests that never open an account.
     */
    private ActivityController<DetalheMesaComandaActivity> accountScreen;

    @Before
    public void setUp() {
        // Writes this server's address into the app's address setting, so it has to run before any
        // screen is opened or any login is made.
        server = Jobs.startServer();
    }

    @After
    public void tearDown() {
        // Stopping here means no server outlives its test, so each test starts with a server made
        // fresh by setUp.
        server.stop();
    }

    @Test
    public void floorListsTablesAndComandasFiltersAndFollowsTheServer() throws IOException {
        ActivityController<MesaComandaActivity> screen = Jobs.open(MesaComandaActivity.class, Jobs.loginAndWait("garcom", "1234"));
        MesaComandaActivity floor = screen.get();
        View root = floor.getWindow().getDecorView();
        Jobs.until("the six tables", () -> shown(root).contains("\n1\n2\n3\n4\n5\n6\n"));
        // headerColor reads the background of the view that directly contains the table number's
        // text.
        assertEquals(0xA3BE0609, headerColor(root, "2")); // open: comandas 7 and 8
        assertEquals(0xA4388E3C, headerColor(root, "3")); // free
        search(floor, "2");
        Jobs.until("only table 2", () -> !shown(root).contains("\n1\n") && shown(root).contains("\n2\n"));
        // Passing null closes the search bar, so the full list is back before the tab switch.
        search(floor, null);

        floor.findViewById(R.id.bottomComandas).performClick();
        Jobs.until("the comandas", () -> shown(root).contains("7\nAna\n8\nCarlos\n21\nDora\n"));
        search(floor, "ana");
        Jobs.until("only Ana", () -> !shown(root).contains("Carlos") && shown(root).contains("Ana"));
        search(floor, null);
        // The counter button first asks for confirmation; only confirming it starts the
        // product-group screen.
        floor.findViewById(R.id.bottomBalcao).performClick();
        Jobs.tapDialog(R.id.uiAlertConfirm);
        assertEquals(GrupoProdutosActivity.class.getName(), Jobs.nextScreen(floor).getComponent().getClassName());
        screen.pause().stop().restart().start().resume(); // back from the counter's menu to the comandas
        // Comanda 30 on table 3 comes from another waiter; the list shows it only after the
        // refresh item is tapped.
        waiterPosts("{\"comandaNumero\":30,\"mesaNumero\":3,\"clienteNome\":\"Eva\"}");
        menu(floor, R.id.UpdateMesaBtn);
        Jobs.until("Eva after a refresh", () -> shown(root).contains("30\nEva\n"));

        clickText(root, "Ana");
        Intent account = shadowOf(floor).getNextStartedActivity();
        assertEquals(DetalheMesaComandaActivity.class.getName(), account.getComponent().getClassName());
        // The account is opened by key, not by number: Ana's comanda is numbered 7 but travels as
        // key 1001.
        assertEquals(1001, account.getIntExtra("comandaKey", 0));
        screen.pause().stop().restart().start().resume(); // back from the account

        floor.findViewById(R.id.bottomMesas).performClick();
        waiterPosts("{\"comandaNumero\":31,\"mesaNumero\":5,\"clienteNome\":\"Ivo\"}");
        // No refresh is tapped here, so table 5 can only change colour through the screen's own
        // periodic sync.
        Jobs.until("table 5 opened by the periodic sync", () -> headerColor(root, "5") == 0xA3BE0609);
        // Table 3 now reads as open because comanda 30 was opened on it earlier in this test.
        assertEquals(0xA3BE0609, headerColor(root, "3"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the snackbar's colour is read from its drawn pixels
    public void newComandaOpensAtTheServerAndJoinsTheList() {
        MesaComandaActivity floor = comandasOnlyFloor();
        View root = floor.getWindow().getDecorView();
        // Fills the dialog's number and name fields; btnComplementos is the button the tests tap
        // to confirm it.
        Dialog dialog = newComandaDialog(floor, "40", "Gil");
        dialog.findViewById(R.id.btnComplementos).performClick();
        Jobs.until("the app's success message", () -> shown(root).contains("Comanda aberta com sucesso!"));
        // barColor needs native graphics, because it samples the pixels the snackbar draws.
        assertEquals("success green", 0xFF2E7D32, barColor(withText(root, "Comanda aberta com sucesso!")));
        Intent products = Jobs.nextScreen(floor);
        assertEquals(GrupoProdutosActivity.class.getName(), products.getComponent().getClassName());
        assertEquals(40, products.getIntExtra("comandaNumero", 0));
        // The new comanda must be held by the server, not only added to the local list.
        assertTrue(Jobs.serverGet(server, "/AppFood/ListarMesa").contains("\"comandaNumero\":40,\"comandaNome\":\"Gil\""));
        Jobs.until("Gil in the list", () -> shown(root).contains("40\nGil\n"));
    }

    @Test
    public void newComandaWithoutNumberIsRefusedAndNothingIsSent() {
        MesaComandaActivity floor = comandasOnlyFloor();
        // A blank number must be refused before any request is made.
        Dialog dialog = newComandaDialog(floor, " ", "Gil");
        dialog.findViewById(R.id.btnComplementos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals("Informe um número de comanda",
                String.valueOf(((TextInputLayout) dialog.findViewById(R.id.txt_numero_comanda)).getError()));
        // Counts occurrences of "comandaKey" as the split parts minus one; for example "a
        // comandaKey b comandaKey c" splits into 3 parts, giving 2, so four comandas still means
        // nothing new was opened.
        assertEquals(4, Jobs.serverGet(server, "/AppFood/ListarMesa").split("comandaKey").length - 1);
    }

    @Test
    public void accountShowsTheOrdersWithTheFeeThePeopleSplitAndTheDetails() throws IOException {
        // R$ 67,10 is the R$ 61,00 of orders plus the 10% fee of R$ 6,10.
        DetalheMesaComandaActivity account = tableTwoAccount("R$ 67,10");
        View root = account.getWindow().getDecorView();
        assertTrue(shown(root).contains("7\nAna\n8\nCarlos\n"));
        ((TabLayout) account.findViewById(R.id.tabsMesa)).getTabAt(1).view.performClick();
        Jobs.until("the orders", () -> shown(root).contains("Bacon extra"));
        // Item values use formats cached per thread in the first test's locale: their digits are checked.
        assertTrue(shown(root), shown(root).matches("(?s).*2 - Refrigerante lata\n\\D*12.00\n.*1 - Calabresa\n\\D*45.00\n"
                + ".*1 - Bacon extra\n\n\\D*4.00\n.*\\D49.00\n.*"));

        // With two people, the per-person value is 67,10 / 2 = 33,55.
        account.findViewById(R.id.btnMaisPessoas).performClick();
        assertEquals("R$ 33,55", shown(account.findViewById(R.id.txtValorPorPessoa)).trim());
        account.findViewById(R.id.btnVerDetalhes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Jobs.dialogText(), Jobs.dialogText().replace('\u00A0', ' ').matches("(?s).*Taxa aplicada: Sim.*R\\$ 61,00.*10%.*R\\$ 6,10.*R\\$ 67,10.*Pessoas.2.*R\\$ 33,55.*"));
        ShadowDialog.getLatestDialog().dismiss();

        // Unticking the fee leaves the R$ 61,00 subtotal, which split between two people is R$
        // 30,50.
        account.findViewById(R.id.cbTaxaComissao).performClick();
        assertEquals("R$ 61,00", shown(account.findViewById(R.id.txtValorTotal)).trim());
        assertEquals("R$ 30,50", shown(account.findViewById(R.id.txtValorPorPessoa)).trim());

        // A new order on comanda 8 arrives while the account is in the background.
        waiterPosts("{\"comandaNumero\":8,\"mesaNumero\":2,\"pedidoItens\":[{\"produtoId\":202,\"quantidade\":1}]}");
        Jobs.until("the floor's sync settled", () -> !new MesaService(account).isRefreshInFlight()); // its answer predates the order
        accountScreen.pause().stop().restart().start().resume(); // back on the account
        // The second resume comes before the first refresh has answered, so two refreshes run at
        // once; the count at the end checks that their answers do not add the same rows twice.
        accountScreen.pause().stop().restart().start().resume(); // and again, before its refresh answered
        PedidoAdapter orders = (PedidoAdapter) ((RecyclerView) account.findViewById(R.id.recycleListComandas)).getAdapter();
        Jobs.until("comanda 8's order listed on the orders tab (the rows may lie below the fold)",
                () -> orders.getCurrentList().stream().anyMatch(i -> "Água mineral 500ml".equals(i.getProdutoDescricao())));
        // The refreshes answer on other threads, so a fixed two seconds of wall-clock time is
        // allowed before counting.
        long answered = System.currentTimeMillis() + 2000;
        Jobs.until("both refreshes answered", () -> System.currentTimeMillis() > answered);
        assertEquals("each order listed once", 1,
                orders.getCurrentList().stream().filter(i -> "Calabresa".equals(i.getProdutoDescricao())).count());
    }

    @Test
    public void askingForTheBillMarksEveryComandaAtTheServerAndListsEachOne() throws IOException {
        // The extra order on comanda 8 raises the table to 71,50 = 67,10 + 4,40, where 4,40 is a
        // 4,00 item plus its 10% fee.
        waiterPosts("{\"comandaNumero\":8,\"mesaNumero\":2,\"pedidoItens\":[{\"produtoId\":202,\"quantidade\":1}]}");
        DetalheMesaComandaActivity account = tableTwoAccount("R$ 71,50");
        account.findViewById(R.id.btnMaisPessoas).performClick();
        // Because table 2 holds more than one comanda, the app asks for confirmation before
        // requesting the bill.
        account.findViewById(R.id.btnPedirConta).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Jobs.dialogText(), Jobs.dialogText().contains("múltiplas comandas"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.until("the answer", () -> Jobs.dialogText().contains("Comanda 8"));
        assertTrue(Jobs.dialogText().replace('\u00A0', ' ').contains(
                "Comanda 7 - Conta solicitada: R$ 67,10 (R$ 33,55 por pessoa)\nComanda 8 - Conta solicitada: R$ 4,40 (R$ 2,20 por pessoa)"));
        // Table 2's status at the server must become 3 once the bill has been requested.
        assertTrue(Jobs.serverGet(server, "/AppFood/ListarMesa").contains("\"mesaNumero\":2,\"mesaStatus\":3"));
        Jobs.tapDialog(R.id.uiAlertConfirm);
        // Confirming the result dialog closes the account screen.
        assertTrue(account.isFinishing());
    }

    @Test
    public void printingTheBillOnASunmiDeviceRecordsTheReceipt() throws IOException {
        DetalheMesaComandaActivity account = tableTwoAccount("R$ 67,10");
        // The manufacturer, brand and model are set to the printer device's values before printing
        // is tapped.
        ShadowBuild.setManufacturer("SUNMI"); // Robolectric restores Build after the test
        ShadowBuild.setBrand("SUNMI");
        ShadowBuild.setModel("V2s");
        account.findViewById(R.id.btnImprimirConta).performClick();
        Jobs.until("the app's confirmation", () -> shown(account.getWindow().getDecorView()).contains("Impressão enviada."));
        // On that device the receipt is written as text to a file in the app's files directory,
        // which the regex then checks line by line.
        String paper = new String(Files.readAllBytes(new File(account.getFilesDir(), "sunmi-printer.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(paper, paper.matches("(?s).*CONTA.*MESA 2.*COMANDA 7.*2x Refrigerante lata +R\\$ 12,00.*1x Calabresa +R\\$ 45,00"
                + ".*\\+ 1x Bacon extra +R\\$ 4,00.*SUBTOTAL +R\\$ 61,00.*Servico \\(10%\\) +R\\$ 6,10.*TOTAL +R\\$ 67,10.*\\[AUTO-OUT\\].*"));

        // Carlos's comanda, with nothing ordered, picked while the table's orders are on their way: they are not its bill.
        View root = account.getWindow().getDecorView();
        // The first long-click selects Carlos's comanda before any orders for the table have been
        // requested.
        card(root, "Carlos").performLongClick();
        ((TabLayout) account.findViewById(R.id.tabsMesa)).getTabAt(0).view.performClick(); // asks for the table's orders
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        // Measuring and laying out by hand places the comanda cards without idling the looper, so
        // the table's orders answer is not handled before the second long-click.
        root.layout(0, 0, root.getWidth(), root.getHeight()); // the comandas laid out, no answer handled yet
        card(root, "Carlos").performLongClick();
        long answered = System.currentTimeMillis() + 2000;
        Jobs.until("the table's orders answered", () -> System.currentTimeMillis() > answered);
        // Moves the looper clock six seconds past the pause the print button imposes between taps,
        // so the second tap is not ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the print button's pause
        account.findViewById(R.id.btnImprimirConta).performClick();
        // Carlos has no orders, so the table's orders that answered later must not become his
        // bill.
        Jobs.until("nothing to print", () -> shown(root).contains("Carregue os pedidos antes de imprimir a conta."));
    }

    @Test
    public void accountRefusesToPrintOnAnUnknownDeviceAndSendsToTheCartFirst() {
        DetalheMesaComandaActivity account = tableTwoAccount("R$ 67,10");
        View root = account.getWindow().getDecorView();
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setBrand("samsung");
        // An unrecognised device must make the app refuse to print.
        ShadowBuild.setModel("SM-T500");
        account.findViewById(R.id.btnImprimirConta).performClick();
        Jobs.until("the printer error", () -> shown(root).contains("Impressora POS não está pronta/compatível neste dispositivo."));

        CarrinhoService cart = new CarrinhoService(account);
        PedidoItemDTO soda = PedidoItemDTO.builder().produtoId(201).produtoDescricao("Refrigerante lata").quantidade(BigDecimal.ONE)
                .valorUnitario(BigDecimal.valueOf(6)).valorTotal(BigDecimal.valueOf(6)).build();
        // Puts one pending item in the app's local cart, so asking for the bill is diverted to the
        // cart.
        cart.salvarPedidoCarrinho(201L, new ArrayList<>(List.of(soda)));
        try {
            account.findViewById(R.id.btnPedirConta).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ir_carrinho_pendente).performClick();
            Intent next = shadowOf(account).getNextStartedActivity();
            assertEquals(CarrinhoActivity.class.getName(), next.getComponent().getClassName());
            // The cart screen is opened for table 2.
            assertEquals(2, next.getIntExtra("mesaNumero", 0));
            // The table's status at the server stays 1, because no bill was requested.
            assertTrue(Jobs.serverGet(server, "/AppFood/ListarMesa").contains("\"mesaNumero\":2,\"mesaStatus\":1"));
        } finally {
            // Clears the cart even if an assertion fails, so the stored item does not outlive this
            // test.
            cart.limparCarrinho();
        }
    }

    // ---------------------------------------------------------------- app screens

    private static MesaComandaActivity comandasOnlyFloor() {
        // The cashier login opens the floor, whose list is ready once comanda 15 (Bruno) is shown.
        MesaComandaActivity floor = Jobs.open(MesaComandaActivity.class, Jobs.loginAndWait("caixa", "4321")).get();
        Jobs.until("the comandas", () -> shown(floor.getWindow().getDecorView()).contains("15\nBruno\n"));
        return floor;
    }

    private static Dialog newComandaDialog(Activity floor, String number, String name) {
        // The new-comanda menu item shows the dialog; the latest dialog is taken to be that one.
        menu(floor, R.id.novaComandaBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(R.id.txt_numero_comanda)).getEditText().setText(number);
        ((TextInputLayout) dialog.findViewById(R.id.txt_nome_cliente)).getEditText().setText(name);
        return dialog;
    }

    /** Logs in as the waiter, taps table 2 on the floor and waits for its account's total. */
    private DetalheMesaComandaActivity tableTwoAccount(String total) {
        MesaComandaActivity floor = Jobs.open(MesaComandaActivity.class, Jobs.loginAndWait("garcom", "1234")).get();
        View root = floor.getWindow().getDecorView();
        Jobs.until("the tables", () -> shown(root).contains("\n2\n"));
        clickText(root, "2");
        // Stored in the field so later steps of the same test can pause and resume this account.
        accountScreen = Jobs.open(DetalheMesaComandaActivity.class, Jobs.nextScreen(floor));
        DetalheMesaComandaActivity account = accountScreen.get();
        // The total text is trimmed because the amount may be padded by its layout.
        Jobs.until("the total " + total, () -> shown(account.findViewById(R.id.txtValorTotal)).trim().equals(total));
        return account;
    }

    private static String shown(View view) {
        // Currency text can use non-breaking spaces; replacing them lets assertions use plain "R$
        // 67,10".
        return Jobs.texts(view).replace('\u00A0', ' ');
    }

    // ---------------------------------------------------------------- screen helpers

    private static void menu(Activity activity, int itemId) {
        ((Toolbar) activity.findViewById(R.id.topAppBar)).getMenu().performIdentifierAction(itemId, 0);
    }

    /** Opens the search bar and types the text; null closes it. */
    private static void search(Activity activity, String text) {
        // The bar's visibility tells whether the search is open; the same menu item both opens and
        // closes it.
        View bar = activity.findViewById(R.id.searchView);
        if (text == null) {
            if (bar.getVisibility() == View.VISIBLE) {
                menu(activity, R.id.action_search);
            }
            return;
        }
        // Only opens the bar when it is hidden, because tapping the item while the bar is open
        // would close it.
        if (bar.getVisibility() != View.VISIBLE) {
            menu(activity, R.id.action_search);
        }
        find(bar, EditText.class).setText(text);
    }

    /**
     * Depth-first search in child order; the first match wins and null means none was found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        // Only views on screen with exactly this text match, so a hidden copy of the same text is
        // skipped.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the card holding the text, as a finger on it would. */
    private static void clickText(View root, String text) {
        card(root, text).performClick();
    }

    /** The card holding the text: the nearest clickable view around it. */
    private static View card(View root, String text) {
        // Climbs from the matching text up to the first clickable ancestor; withText must find the
        // text for this to work.
        View v = withText(root, text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The colour the snackbar holding the view is drawn in, at its right edge's middle. */
    private static int barColor(View inSnackbar) {
        View bar = inSnackbar;
        // Climbs from the given view up to the snackbar's own layout.
        while (!(bar instanceof Snackbar.SnackbarLayout)) {
            bar = (View) bar.getParent();
        }
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        // Samples three pixels in from the right edge at half height; for a 1280 by 48 bar that is
        // pixel (1277, 24).
        return drawn.getPixel(bar.getWidth() - 3, bar.getHeight() / 2);
    }

    private static int headerColor(View root, String number) {
        // Works only when the text's direct parent has a plain colour background.
        return ((ColorDrawable) ((View) withText(root, number).getParent()).getBackground()).getColor();
    }

    // ---------------------------------------------------------------- server side

    /** An order or comanda another waiter sends to the back office (POST /Food/Pedido). */
    private void waiterPosts(String order) throws IOException {
        // Logs in as the waiter directly at the server, apart from the app's own session.
        String login = send("/AppFood/login", "{\"usuario\":\"garcom\",\"senha\":\"1234\"}", "");
        // The regex keeps only the token value: a body like {"token":"abc"} becomes abc.
        send("/Food/Pedido", order, login.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1"));
    }

    private String send(String path, String body, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        // Writing a body makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // A status other than 200 fails the test, with the path as the message.
        assertEquals(path, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
