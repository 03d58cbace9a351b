/*
 * Each test saves a fixed table number, signs in with the tables-only user and opens
 * GrupoProdutosUnificadoActivity through the tablet helper. Menu.track registers the screen so
 * tearDown can close it before the server stops. The tests cover ordering, refusing a comanda
 * user, the table's orders, the bill request with its split, leaving by admin password, the idle
 * carousel and device locking. Settings are saved through ConfiguracaoAplicacao, so a test changes
 * behaviour by persisting a value and then recreating or resuming the screen.
 */
package br.com.obrarex.ohfoodapp;

import static br.com.obrarex.ohfoodapp.Menu.dialogRoot;
import static br.com.obrarex.ohfoodapp.Menu.open;
import static br.com.obrarex.ohfoodapp.Menu.row;
import static br.com.obrarex.ohfoodapp.Menu.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;

import backoffice.BackOfficeServer;
import br.com.obrarex.ohfoodapp.Activity.CarrinhoActivity;
import br.com.obrarex.ohfoodapp.Activity.GrupoProdutosUnificadoActivity;
import br.com.obrarex.ohfoodapp.Activity.LoginActivity;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Service.TerminalKeepAliveService;
import br.com.obrarex.ohfoodapp.Util.WifiLockManager;

/**
 * The device as a table's self-order tablet: a fixed table saved as the Terminal settings save it
 * (ConfiguracaoAplicacao's table number, in SharedPreferences OhFood_NumeroMesa), then the user
 * mesa/1234 (tables only). Table 2 has Ana's comanda on the server (subtotal 61, fee 10%).
 */
@RunWith(RobolectricTestRunner.class)
public class FixedTableJobsTest {

    /**
     * The application the settings are saved into, and the context given to the shadows that start
     * services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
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
    public void tabletOrdersFromItsMenuForItsTable() {
        GrupoProdutosUnificadoActivity mesa = tablet("3").get();
        assertTrue(Jobs.texts(mesa.findViewById(R.id.topAppBar)).contains("Mesa 3"));
        assertTrue(Jobs.texts(mesa.findViewById(R.id.rv_grupos)).contains("Bebidas"));
        assertTrue(Jobs.texts(mesa.findViewById(R.id.containerDivisoes)).contains("Meio a meio")); // Pizzas: split group
        // Picking Inteira in rv_divisoes fills rv_produtos with the product checked next.
        tap(row(mesa, R.id.rv_divisoes, "Inteira"));
        View margherita = row(mesa, R.id.rv_produtos, "Margherita");
        ImageView image = margherita.findViewById(R.id.imageProduto);
        // Waits until Glide has set a BitmapDrawable exactly 180 pixels wide; any other drawable
        // does not count.
        Jobs.until("the product image through Glide (180 px)", () -> {
            Drawable d = image.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 180;
        });

        tap(margherita.findViewById(R.id.btnAddCarrinho));
        // One tap on btnMaisQuantidade brings the quantity to 2, which the cart line shows with
        // the complement and the typed observation.
        tap(dialogRoot().findViewById(R.id.btnMaisQuantidade));
        tap(row(dialogRoot(), R.id.rvComplementos, "Bacon extra").findViewById(R.id.btnMaisProduto));
        Menu.first(dialogRoot().findViewById(R.id.txt_add_obs), EditText.class).setText("sem cebola");
        tap(dialogRoot().findViewById(R.id.btnAdicionar));
        assertEquals("[Margherita 2 $42.00 complements [1 Bacon extra] obs [sem cebola]]", Menu.cart());

        // hotlist_bell opens the cart, whose send button reads Realizar Pedido on a fixed table.
        tap(mesa.findViewById(R.id.hotlist_bell));
        CarrinhoActivity cart = open(CarrinhoActivity.class, mesa);
        assertEquals("Realizar Pedido", ((TextView) cart.findViewById(R.id.txtEnviarTitulo)).getText().toString());
        tap(cart.findViewById(R.id.layoutEnviar));
        // After sending, the tablet returns to its own menu screen, and the order is then fetched
        // from the server by table number.
        assertEquals(GrupoProdutosUnificadoActivity.class.getName(), Jobs.nextScreen(cart).getComponent().getClassName());
        String pedido = Jobs.serverGet(server, "/AppFood/Pedido/Mesa?MesaNumero=3");
        assertTrue(pedido, pedido.contains("\"pedidoDescricao\":\"Margherita\",\"quantidade\":2")
                && pedido.contains("Bacon extra") && pedido.contains("sem cebola"));
    }

    @Test
    public void aFixedTableRefusesAUserWhoWorksWithComandas() {
        // A saved table number together with the comanda user must make sign-in refuse with this
        // dialog.
        ConfiguracaoAplicacao.getInstance(app).setNumeroMesaPersist("3");
        LoginActivity login = Jobs.login("garcom", "1234").get();
        Jobs.until("the refusal", () -> Jobs.dialogText().contains("Para mesa fixa não pode trabalhar com comanda."));
        // Drains every activity the login screen started. Each one must lack a component, so none
        // of the app's screens was opened.
        for (Intent i; (i = shadowOf(login).getNextStartedActivity()) != null; ) {
            assertNull("no app screen opens", i.getComponent());
        }
    }

    @Test
    public void verPedidosShowsTheTablesOrdersFromTheServerUnlessHidden() {
        ActivityController<GrupoProdutosUnificadoActivity> screen = tablet("2");
        GrupoProdutosUnificadoActivity mesa = screen.get();
        tap(mesa.findViewById(R.id.btn_ver_pedidos_mesa));
        Jobs.until("the table's total", () -> Jobs.texts(mesa.findViewById(R.id.containerVerPedidos)).contains("$61.00"));
        assertTrue(Jobs.texts(mesa.findViewById(R.id.containerVerPedidos)).contains("Calabresa"));

        // Persisting the hide flag and recreating the screen makes it read the setting again, and
        // the button is then not shown.
        ConfiguracaoAplicacao.getInstance(app).setOcultarVerPedidosPersist(true);
        screen.recreate();
        assertFalse(screen.get().findViewById(R.id.btn_ver_pedidos_mesa).isShown());
    }

    @Test
    public void billRequestShowsTheSplitAndMarksTheTableOrSendsToTheCartFirst() {
        GrupoProdutosUnificadoActivity mesa = tablet("2").get();
        tap(mesa.findViewById(R.id.btn_solicitar_conta_mesa));
        Jobs.until("the bill dialog", () -> Jobs.dialogText().contains("Solicitar Conta"));
        // Subtotal 61.00 plus the 10% fee of 6.10 gives 67.10. After one tap on btnMaisPessoas the
        // per-person value is 33.55, which is 67.10 / 2.
        tap(dialogRoot().findViewById(R.id.btnMaisPessoas));
        for (String shown : new String[]{"Subtotal\n$61.00", "Taxa (10%)\n$6.10", "Total\n$67.10", "Valor por pessoa\n$33.55"}) {
            assertTrue(Jobs.dialogText(), Jobs.dialogText().contains(shown));
        }
        tap(dialogRoot().findViewById(R.id.btnSolicitarDialog));
        // Checks the server's table list rather than the screen, and polls until it changes.
        Jobs.until("table 2 in bill on the server",
                () -> Jobs.serverGet(server, "/AppFood/ListarMesa").contains("\"mesaNumero\":2,\"mesaStatus\":3"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the button's cooldown
        // With a drink now in the cart, the same button warns about pending items and offers the
        // cart instead of the bill.
        addDrink(mesa);
        tap(mesa.findViewById(R.id.btn_solicitar_conta_mesa));
        Jobs.until("the cart warning", () -> Jobs.dialogText().contains("Ir para o carrinho"));
        tap(dialogRoot().findViewById(R.id.btn_ir_carrinho_pendente));
        assertEquals(CarrinhoActivity.class.getName(), Jobs.nextScreen(mesa).getComponent().getClassName());
    }

    @Test
    public void leavingTakesTheAdminPasswordByHoldingTheExitIconOrByBack() {
        ConfiguracaoAplicacao.getInstance(app).setSalvarUsuarioPersist(true); // user and password remembered
        ConfiguracaoAplicacao.getInstance(app).setSalvarSenhaPersist(true);
        GrupoProdutosUnificadoActivity mesa = tablet("2").get();
        // The first ImageButton inside the toolbar is taken as the exit icon.
        ImageButton exit = Menu.first(mesa.findViewById(R.id.topAppBar), ImageButton.class);
        long t = SystemClock.uptimeMillis();
        // A three-second hold: ACTION_DOWN at t, then the main looper idles 3 s so delayed
        // callbacks run, then ACTION_UP at t + 3000 ms.
        exit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        exit.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 0, 0, 0));
        password("1");
        Jobs.until("the refusal", () -> "Senha inválida".equals(
                String.valueOf(((TextInputLayout) dialogRoot().findViewById(R.id.textInputSenha)).getError())));
        Calendar today = Calendar.getInstance();
        // The accepted password is the sum of the day of the month, the month and the year.
        // Calendar.MONTH counts from 0, hence the + 1.
        password(String.valueOf(today.get(Calendar.DAY_OF_MONTH) + today.get(Calendar.MONTH) + 1 + today.get(Calendar.YEAR)));
        assertEquals(LoginActivity.class.getName(), Jobs.nextScreen(mesa).getComponent().getClassName());

        // A second screen opened by a plain intent, used to leave by Back instead of the exit
        // icon.
        GrupoProdutosUnificadoActivity again = Menu.track(Jobs.open(GrupoProdutosUnificadoActivity.class,
                new Intent(app, GrupoProdutosUnificadoActivity.class)));
        again.onBackPressed(); // first Back leaves the pizza sizes panel
        // The second Back asks for the admin password, and after it the next screen is
        // LoginActivity again.
        again.onBackPressed();
        password("9999");
        Intent afterExit = Jobs.nextScreen(again);
        assertEquals(LoginActivity.class.getName(), afterExit.getComponent().getClassName());

        // The login screen after the exit stays once; the next start (a restart) opens the table again.
        LoginActivity stays = Menu.track(Jobs.open(LoginActivity.class, afterExit));
        // A login screen opened by a plain intent is the restart case. With the saved table and
        // remembered credentials, it moves straight on to the table's menu.
        LoginActivity restarted = Menu.track(Jobs.open(LoginActivity.class, new Intent(app, LoginActivity.class)));
        assertEquals(GrupoProdutosUnificadoActivity.class.getName(), Jobs.nextScreen(restarted).getComponent().getClassName());
        for (Intent i; (i = shadowOf(stays).getNextStartedActivity()) != null; ) {
            assertNull("no app screen opens", i.getComponent());
        }
    }

    @Test
    public void after45sIdleTheCarouselShowsTheServersImagesOrTheCartIsPointedOut() {
        GrupoProdutosUnificadoActivity mesa = tablet("2").get();
        // 45 s of idle main-looper time brings up the carousel dialog, which holds the server's
        // three images.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        Jobs.until("the carousel", () -> shown(R.id.viewPagerCarrossel) != null);
        assertEquals(3, ((ViewPager2) shown(R.id.viewPagerCarrossel).findViewById(R.id.viewPagerCarrossel)).getAdapter().getItemCount());
        // overlayClose dismisses the carousel, so shown then finds no dialog holding it.
        tap(shown(R.id.viewPagerCarrossel).findViewById(R.id.overlayClose));
        assertNull(shown(R.id.viewPagerCarrossel));

        addDrink(mesa);
        // With an item in the cart, a second idle of 45 s shows the pending-cart prompt instead of
        // the carousel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertNull(shown(R.id.viewPagerCarrossel));
        assertTrue(Jobs.texts(shown(R.id.btn_ir_carrinho_pendente)).contains("Você tem itens\npendentes no carrinho"));
    }

    @Test
    public void aFixedTableLocksTheDeviceAndKeepsItOnline() {
        // Starts from released, cleared locks so the checks below see only what this screen takes.
        newDeviceLocks();
        ActivityController<GrupoProdutosUnificadoActivity> screen = tablet("2");
        GrupoProdutosUnificadoActivity mesa = screen.get();
        // Opening the fixed-table screen takes the Wi-Fi lock and a held wake lock and starts
        // TerminalKeepAliveService.
        assertTrue(WifiLockManager.isActive() && ShadowPowerManager.getLatestWakeLock().isHeld());
        Intent keepAlive = shadowOf(app).getNextStartedService();
        assertEquals(TerminalKeepAliveService.class.getName(), keepAlive.getComponent().getClassName());
        ServiceController<TerminalKeepAliveService> service = Robolectric.buildService(TerminalKeepAliveService.class, keepAlive);
        // Creating and starting the service by hand must post a foreground notification.
        assertTrue(shadowOf(service.create().startCommand(0, 1).get()).getLastForegroundNotification() != null);

        // Without overlay permission the screen first opens the system overlay setting. After
        // granting it, a pause and resume lets the screen enter lock-task mode with the system
        // bars hidden.
        Intent asked = shadowOf(mesa).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        ActivityManager am = app.getSystemService(ActivityManager.class);
        ShadowSettings.setCanDrawOverlays(true);
        screen.pause().resume();
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, am.getLockTaskModeState());
        assertFalse(barsRequested(mesa));

        // Clearing the table number and resuming undoes both: lock-task mode ends and the system
        // bars are requested again.
        ConfiguracaoAplicacao.getInstance(app).setNumeroMesaPersist("");
        screen.pause().resume();
        assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, am.getLockTaskModeState());
        assertTrue(barsRequested(mesa));
    }

    /** Saves the fixed table as the Terminal settings do, signs in as the table user and opens the screen the app starts. */
    private ActivityController<GrupoProdutosUnificadoActivity> tablet(String mesa) {
        ConfiguracaoAplicacao.getInstance(app).setNumeroMesaPersist(mesa);
        ActivityController<GrupoProdutosUnificadoActivity> screen =
                Jobs.open(GrupoProdutosUnificadoActivity.class, Jobs.loginAndWait("mesa", "1234"));
        // Tracked so that closeScreens in tearDown ends this screen.
        Menu.track(screen);
        return screen;
    }

    /** A soft drink through the add dialog. */
    private static void addDrink(GrupoProdutosUnificadoActivity mesa) {
        // Picks Bebidas, taps add on the Refrigerante row and confirms the add dialog without
        // changes.
        tap(row(mesa, R.id.rv_grupos, "Bebidas"));
        tap(row(mesa, R.id.rv_produtos, "Refrigerante").findViewById(R.id.btnAddCarrinho));
        tap(dialogRoot().findViewById(R.id.btnAdicionar));
    }

    /**
     * Fills the admin password field of the showing dialog and taps its save button.
     */
    private static void password(String senha) {
        ((TextView) dialogRoot().findViewById(R.id.editTextAdminPassword)).setText(senha);
        tap(dialogRoot().findViewById(R.id.buttonSave));
    }

    /** The decor of the showing dialog that holds the view, or null. */
    private static View shown(int id) {
        // Walks every dialog ShadowDialog has recorded. Only a dialog that is still showing and
        // holds the id counts, and the first one found is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d.getWindow().getDecorView();
            }
        }
        return null;
    }

    /** A new device holds no locks yet: the manager keeps its locks in static fields, which outlive a test's application. */
    private static void newDeviceLocks() {
        WifiLockManager.release();
        // After release, the fields are nulled so the manager creates fresh locks for this test.
        ReflectionHelpers.setStaticField(WifiLockManager.class, "wifiLock", null);
        ReflectionHelpers.setStaticField(WifiLockManager.class, "wakeLock", null);
    }

    private static boolean barsRequested(GrupoProdutosUnificadoActivity mesa) {
        // Masks the requested visible insets with systemBars(). Any requested system bar, status
        // or navigation, makes the result true.
        return (mesa.getWindow().getInsetsController().getRequestedVisibleTypes() & WindowInsets.Type.systemBars()) != 0;
    }
}
