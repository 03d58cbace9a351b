/*
 * Pays table 2's comanda through the Stone, Cielo and Getnet POS apps and in cash, then lists and
 * refunds those payments from the history screen. Each POS request is the intent the payment
 * screen starts, and its answer is fed back as the POS app would deliver it: a new intent for
 * Stone and Cielo, an activity result for Getnet. The POS operator is stored in the app's settings
 * before a payment, and the screen is recreated after each change. Progress is checked twice: on
 * the screen's labels and in the amount the server reports as received for table 2.
 */
package br.com.obrarex.ohfoodapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backoffice.BackOfficeServer;
import br.com.obrarex.ohfoodapp.Activity.MesaComandaActivity;
import br.com.obrarex.ohfoodapp.Activity.PaymentActivity;
import br.com.obrarex.ohfoodapp.Activity.PaymentHistoryActivity;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.PaymentResponse;
import br.com.obrarex.ohfoodapp.Repository.PaymentRepository;
import br.com.obrarex.ohfoodapp.Service.Payment.GetnetUtilityStrategy;
import br.com.obrarex.ohfoodapp.Service.Payment.PaymentForegroundService;
import pos.CieloLio;
import pos.GetnetPos;
import pos.StonePos;

/** Taking payment through the acquirers' POS apps (stand-ins in stubs/pos) and cash; history and refund. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR-w800dp-h1280dp") // a tablet in Brazil
public class PaymentJobsTest {

    /**
     * Started in each setUp and stopped in each tearDown, so every test starts from the server's
     * initial tables.
     */
    private BackOfficeServer server;
    /**
     * The one payment screen every test works on; tap() and paid() always read it through
     * screen.get(), so they see the current instance after recreate().
     */
    private ActivityController<PaymentActivity> screen;

    /** Signed in as garcom, the device's POS operator set to Stone, Pay tapped on table 2 (comanda 7 Ana). */
    @Before
    public void setUp() {
        server = Jobs.startServer();
        Jobs.loginAndWait("garcom", "1234");
        // Stone is stored before the screen is created, so the first payment of each test goes
        // through Stone.
        operator("Stone");
        // What DetalheMesaComandaActivity's Pay puts in: 61,00 of orders plus the 10% service fee.
        List<Integer> comandaKeys = new ArrayList<>(List.of(1001));
        // 67.1 is 61.00 of orders plus 6.10 of service fee; the test assertions then show it as
        // R$67,10.
        screen = Jobs.open(PaymentActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("comandaNumero", 0).putExtra("comandaKey", 1001).putExtra("valorPagar", 67.1)
                .putExtra("mesaNumero", 2).putExtra("mesaKey", 102).putExtra("comandaKeys", (java.io.Serializable) comandaKeys));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void partsPaidThroughEachOperatorAndTheRestInCashSettleTheComanda() throws Exception {
        assertTrue(shown(screen.get(), "R$67,10\n"));
        // An amount above the 67,10 due starts no POS app, so tap() returns null, and the app
        // shows its message instead.
        assertNull(tap("R$100,00", "DÉBITO"));
        await("the app's message", () -> shown(screen.get(), "O valor informado é maior que o valor a pagar."));

        screen.newIntent(StonePos.answer(tap("R$10,00", "DÉBITO")));     // deep link back
        // One tap of 10,00 paid through Stone: the screen's paid total and the server's received
        // amount both reach 10.
        paid("R$10,00", 10);

        operator("Cielo");
        screen.recreate();
        Intent lio = tap("R$10,00", "DÉBITO");
        // The Cielo request also starts the app's foreground service, which the answer then stops.
        assertEquals(PaymentForegroundService.class.getName(), shadowOf(screen.get()).getNextStartedService().getComponent().getClassName());
        screen.newIntent(CieloLio.answer(lio));                          // deep link on ohfoodreturn://cielo-response
        assertEquals(PaymentForegroundService.class.getName(), shadowOf(screen.get()).getNextStoppedService().getComponent().getClassName());
        paid("R$20,00", 20);

        operator("Getnet");
        screen.recreate();
        Intent getnet = tap("R$10,00", "DÉBITO");
        // Getnet answers through onActivityResult and not through a new intent.
        shadowOf(screen.get()).receiveResult(getnet, Activity.RESULT_OK, GetnetPos.answer(getnet)); // activity result
        paid("R$30,00", 30);
        // The flags are read from the stored payments, one per operator used, in the order they
        // are returned.
        assertEquals("Stone, Cielo, Getnet: only Cielo's answer is Cielo's", List.of(0, 1, 0), acquirers());

        // 67,10 minus 30,00 paid by card leaves 37,10 to pay.
        assertTrue(shown(screen.get(), "R$37,10\n"));
        tap("R$37,10", "DINHEIRO");
        // Cash of exactly the remainder brings the paid total to 67,10 and the balance to 0,00.
        assertTrue(shown(screen.get(), "Total: R$67,10 · Pago: R$67,10\nR$0,00\n") && shown(screen.get(), "Pagamento concluído"));
        await("the app settling after 2 s", () -> screen.get().isFinishing());
        assertEquals(MesaComandaActivity.class.getName(), Jobs.nextScreen(screen.get()).getComponent().getClassName());
        // The comanda is gone from the server once its number no longer appears in table 2's
        // listing.
        await("comanda 7 closed at the server", () -> !table2().toString().contains("\"comandaNumero\":7,"));
    }

    @Test
    public void leavingAfterTheScreenTurnedSettlesWhatWasPaidAtTheServer() throws Exception {
        screen.newIntent(StonePos.answer(tap("R$10,00", "DÉBITO")));
        paid("R$10,00", 10);
        screen.recreate(); // the tablet turned
        // 10,00 by Stone plus 51,00 in cash makes 61,00, the orders without the service fee.
        tap("R$51,00", "DINHEIRO"); // the orders' 61,00, without the service fee
        paid("R$61,00", 61);
        // Leaving settles at the server what was paid, although the screen was recreated in
        // between.
        screen.get().onBackPressed();
        await("comanda 7 closed at the server", () -> !table2().toString().contains("\"comandaNumero\":7,"));
    }

    @Test
    public void historyListsThePaymentsAndRefundsThemThroughThePosApps() throws Exception {
        screen.newIntent(StonePos.answer(tap("R$10,00", "DÉBITO")));
        // Cash needs no POS app and reaches the total at once: 10,00 plus 5,00.
        tap("R$5,00", "DINHEIRO");
        operator("Cielo");
        screen.recreate();
        screen.newIntent(CieloLio.answer(tap("R$2,00", "DÉBITO")));
        // 10,00 Stone, 5,00 cash and 2,00 Cielo make 17,00.
        paid("R$17,00", 17);
        screen.get().findViewById(R.id.btnHistory).performClick();
        // The history button first asks for confirmation; the history screen opens only after it
        // is confirmed.
        Jobs.tapDialog(R.id.uiAlertConfirm);
        ActivityController<PaymentHistoryActivity> history = Jobs.open(PaymentHistoryActivity.class, Jobs.nextScreen(screen.get()));
        PaymentHistoryActivity list = history.get();
        assertTrue(shown(list, "R$17,00\n3 transações válidas\n") && shown(list, "R$10,00") && shown(list, "R$2,00"));

        refund(list, "R$2,00"); // the LIO calls back on ohfoodreturn://cielo-response, a payment screen over the history
        // The Cielo refund answer is delivered to a newly built payment screen, which must act on
        // it although the history screen started the request.
        Robolectric.buildActivity(PaymentActivity.class, CieloLio.answer(shadowOf(list).getNextStartedActivity())).setup();
        // 17,00 minus the 2,00 refunded leaves 15,00, on the list and at the server.
        refunded(list, "R$15,00\n2 transações válidas\n", 15);
        // The operator is switched to Stone so the Stone payment's refund request goes to Stone's
        // app.
        operator("Stone");
        refund(list, "R$10,00");
        history.newIntent(StonePos.answer(shadowOf(list).getNextStartedActivity()));
        refunded(list, "R$5,00\n1 transação válida\n", 5);
        refund(list, "R$5,00"); // cash: the app answers itself, on the history screen
        // For cash the app starts its own history screen; that intent is handed straight back as a
        // new intent.
        history.newIntent(shadowOf(list).getNextStartedActivity());
        refunded(list, "R$0,00\n0 transações válidas\n", 0);

        // Getnet's reprint (its menu item shows only in the Getnet build): answered as an activity result.
        assertTrue(new GetnetUtilityStrategy().reprint(list));
        Intent reprint = shadowOf(list).getNextStartedActivity();
        shadowOf(list).receiveResult(reprint, Activity.RESULT_OK, GetnetPos.answer(reprint));
        assertEquals("Comprovante reimpresso com sucesso.\n", Jobs.toastText());
    }

    // ---------------------------------------------------------------- the screens

    /** Stores the POS operator as the admin settings screen does. */
    private static void operator(String name) {
        // The serial and the Cielo credentials are stored next to the operator; the credentials
        // are empty unless the operator is Cielo.
        ConfiguracaoAplicacao settings = ConfiguracaoAplicacao.getInstance(RuntimeEnvironment.getApplication());
        settings.setPosOperatorPersist(name);
        settings.setPosSerialPersist("SN-0001");
        settings.setCieloClientIdPersist(name.equals("Cielo") ? "lio-client" : "");
        settings.setCieloAccessTokenPersist(name.equals("Cielo") ? "lio-token" : "");
    }

    /** Types the amount, taps the payment method; returns what the app started (the POS app's request). */
    private Intent tap(String amount, String method) {
        PaymentActivity pay = screen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the method list ignores taps 0,7 s apart
        Jobs.type(pay, R.id.valueToPayEditText, amount);
        // Each call removes one entry from its queue, so the loop empties both queues and the
        // intent returned below is the one this tap started.
        while (shadowOf(pay).getNextStartedActivity() != null || shadowOf(pay).getNextStartedService() != null) {
            continue; // what was started before (system screens, the app's keep-alive service)
        }
        tapRow(pay, method);
        // Idling runs the tap's work on the main looper before the started activity is read; it is
        // null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(pay).getNextStartedActivity();
    }

    private static void refund(PaymentHistoryActivity list, String amount) {
        // The same row lookup as for payment methods, here in the history list, where tapping a
        // payment offers its refund.
        tapRow(list, amount);
        assertTrue(Jobs.dialogText().contains("Confirmar Estorno"));
        Jobs.tapDialog(R.id.uiAlertConfirm);
    }

    private void refunded(PaymentHistoryActivity list, String summary, double atServer) {
        // The summary text and an "Estornado" mark must both be shown.
        await("refund listed: " + summary, () -> shown(list, summary) && shown(list, "Estornado"));
        // An exact comparison; the expected sums are whole numbers such as 15 or 5, compared with
        // the double read from the server.
        await("refund at the server", () -> received() == atServer);
    }

    private void paid(String total, double atServer) {
        // Only the prefix up to the paid total is matched, so the remaining balance that follows
        // on the label is not checked here.
        await("paid " + total, () -> shown(screen.get(), "Total: R$67,10 · Pago: " + total));
        await("received at the server", () -> received() == atServer);
    }

    private static boolean shown(Activity activity, String text) {
        return Jobs.texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** Taps the list row showing the text. */
    private static void tapRow(Activity activity, String text) {
        // The payment screen lists methods and the history screen lists payments, under different
        // list ids.
        ViewGroup list = activity.findViewById(activity instanceof PaymentActivity ? R.id.ListaFormas : R.id.recyclerViewPayments);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Jobs.texts(row).contains(text)) {
                row.performClick();
                return;
            }
        }
        // No matching row is a test failure, not a silent no-op.
        throw new AssertionError("no row " + text);
    }

    /** Runs the app, its clock included (snackbars, delayed steps), until the condition holds. */
    private static void await(String what, BooleanSupplier condition) {
        // A 15 s wall-clock limit: each round moves the app's clock forward by 100 ms and sleeps
        // 20 ms so the server's replies, which come from other threads, can arrive.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored; the loop then goes on until the condition holds
                // or the time runs out.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The acquirer flag of each stored payment, as it is sent to the server's /Pagamentos. */
    private static List<Integer> acquirers() {
        List<Integer> flags = new ArrayList<>();
        for (PaymentResponse r : new PaymentRepository(RuntimeEnvironment.getApplication()).getAll()) {
            flags.add(r.getAdiquirente());
        }
        return flags;
    }

    // ---------------------------------------------------------------- the server's side

    private double received() {
        // vrRecebidoMesa is the amount the server has recorded as received for table 2.
        return table2().get("vrRecebidoMesa").getAsDouble();
    }

    private JsonObject table2() {
        // Fetches the server's table list on each call, so every await round sees the current
        // state.
        for (JsonElement t : JsonParser.parseString(Jobs.serverGet(server, "/AppFood/ListarMesa")).getAsJsonArray()) {
            if (t.getAsJsonObject().get("mesaNumero").getAsInt() == 2) {
                return t.getAsJsonObject();
            }
        }
        // A listing without table 2 fails the test instead of returning null.
        throw new AssertionError("no table 2");
    }
}
