package br.com.obrarex.ohfoodapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backoffice.BackOfficeServer;
import br.com.obrarex.ohfoodapp.Activity.ErrorActivity;
import br.com.obrarex.ohfoodapp.Activity.Fragments.AdminSettingsFragment;
import br.com.obrarex.ohfoodapp.Activity.Fragments.TerminalSettingsFragment;
import br.com.obrarex.ohfoodapp.Activity.GrupoProdutosUnificadoActivity;
import br.com.obrarex.ohfoodapp.Activity.LoginActivity;
import br.com.obrarex.ohfoodapp.Activity.MesaComandaActivity;
import br.com.obrarex.ohfoodapp.Activity.SettingsActivity;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.VendedorTecnico;
import br.com.obrarex.ohfoodapp.Repository.LoginRepository;
import br.com.obrarex.ohfoodapp.Service.ClienteService;
import br.com.obrarex.ohfoodapp.Service.GrupoProdutoService;
import br.com.obrarex.ohfoodapp.Service.LoginService;
import br.com.obrarex.ohfoodapp.Service.MesaService;
import br.com.obrarex.ohfoodapp.Service.TipoRecebimentoService;
import br.com.obrarex.ohfoodapp.Util.Network.AuthManager;

/** Signing in and out, the two settings tabs, session expiry, the update notice and the crash screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    /**
     * The per-test application; the services built from it read the same local storage the screens
     * write, so a test can check what a screen saved.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds only the controllers created through start; screens opened by Jobs.login or
     * Jobs.loginAndWait are not added here.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private BackOfficeServer server;

    @Before
    public void setUp() {
        server = Jobs.startServer();
    }

    @After
    public void tearDown() {
        // Later screens are torn down after earlier ones here, in the order they were opened.
        for (ActivityController<?> c : opened) {
            try {
                // A screen that already finished, such as the floor after sign-out, can throw on
                // these calls, so the error is ignored.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        server.stop();
        Menu.freshDevice(); // a fixed table or sale setting saved here must not reach other tests
    }

    @Test
    public void signInLoadsTheServersDataOpensTheTablesRemembersTheUserAndTheTitleSignsOut() {
        // A null intent lets Robolectric build the activity with its default launch intent, as the
        // launcher would.
        LoginActivity login = start(LoginActivity.class, null);
        Jobs.type(login, R.id.edt_login_usuario, "garcom");
        Jobs.type(login, R.id.edt_login_senha, "1234");
        ((CheckBox) login.findViewById(R.id.usarSalvarUsuario)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.usarSalvarSenha)).setChecked(true);
        login.findViewById(R.id.btn_login_entrar).performClick();

        // nextScreen skips system screens and waits for the first app screen that the login
        // started.
        MesaComandaActivity floor = start(MesaComandaActivity.class, Jobs.nextScreen(login));
        Jobs.until("customers, payment types, tables and catalogue",
                () -> new ClienteService(app).listarClientes().size() == 3
                        && new TipoRecebimentoService(app).listarTipoRecebimento().size() == 5
                        && new MesaService(app).obterListaMesas().size() == 6
                        && new GrupoProdutoService(app).obterListaGrupos().size() == 3);
        assertTrue(new TipoRecebimentoService(app).isVendaPrazo(5L));

        // Tapping the floor's toolbar signs out: the floor finishes while the login screen under
        // it stays.
        floor.findViewById(R.id.topAppBar).performClick();
        assertTrue(floor.isFinishing());
        assertFalse(login.isFinishing());

        // A new login screen finds the user and password filled in, because both remember boxes
        // were ticked before the first sign-in.
        LoginActivity again = start(LoginActivity.class, null);
        assertEquals("João Garçom", text(again, R.id.edt_login_usuario)); // the name the server gave
        assertEquals("1234", text(again, R.id.edt_login_senha));
        again.findViewById(R.id.btn_login_entrar).performClick();
        assertEquals(MesaComandaActivity.class.getName(), Jobs.nextScreen(again).getComponent().getClassName());
    }

    @Test
    public void loginRefusesAWrongPasswordAndEmptyFieldsWithoutSending() {
        // An empty password is caught on the screen and shown as the password field's error.
        LoginActivity login = Jobs.login("garcom", "").get();
        assertEquals("Preencha a senha", error(login.findViewById(R.id.txt_login_senha)));
        Jobs.type(login, R.id.edt_login_usuario, "");
        Jobs.type(login, R.id.edt_login_senha, "1234");
        login.findViewById(R.id.btn_login_entrar).performClick();
        assertEquals("Preencha o usuário", error(login.findViewById(R.id.txt_login_usuario)));
        // An empty dialog text shows that no request was started.
        assertEquals("", Jobs.dialogText()); // not even the "Carregando" that precedes a request

        Jobs.login("garcom", "0000");
        Jobs.until("the server's refusal", () -> Jobs.dialogText().contains("Usuário ou senha incorretos."));
    }

    @Test
    public void adminTabSetsTheServerAddressThatTheNextLoginUses() {
        // Clearing the saved address makes the login stop before sending, with a toast instead of
        // a loading dialog.
        new LoginService(app).salvarIpMemoria("");
        LoginActivity login = Jobs.login("garcom", "1234").get();
        assertTrue(Jobs.toastText().contains("Configure o endereço IP do servidor nas configurações primeiro."));
        assertEquals("", Jobs.dialogText());

        login.findViewById(R.id.buttonSettings).performClick();
        // Tab 0 holds the admin settings.
        View admin = tab(start(SettingsActivity.class, Jobs.nextScreen(login)), 0, AdminSettingsFragment.class);
        // "1234" is not the daily password, so the page stays locked with an error.
        unlock(admin, R.id.etAdminPassword, "1234");
        assertEquals("Senha inválida", error(admin.findViewById(R.id.tilAdminPassword)));
        unlock(admin, R.id.etAdminPassword, senhaDoDia());
        assertTrue(admin.findViewById(R.id.layoutUnlocked).isShown());

        // An address without a port is refused.
        type(admin, R.id.etIpAddress, "127.0.0.1");
        admin.findViewById(R.id.btnSaveAdmin).performClick();
        assertEquals("IP inválido. Use 192.168.0.10:8080", error(admin.findViewById(R.id.tilIpAddress)));
        type(admin, R.id.etIpAddress, "127.0.0.1:80800"); // a port above 65535
        admin.findViewById(R.id.btnSaveAdmin).performClick();
        assertEquals("IP inválido. Use 192.168.0.10:8080", error(admin.findViewById(R.id.tilIpAddress)));
        type(admin, R.id.etIpAddress, "127.0.0.1:" + server.port());
        assertTrue(admin.findViewById(R.id.cbUsaPos).isShown()); // a POS set up by hand in this build
        ((CheckBox) admin.findViewById(R.id.cbUsaPos)).setChecked(true);
        ((AutoCompleteTextView) admin.findViewById(R.id.tvPosOperator)).setText("Stone", false);
        type(admin, R.id.etPosSerial, "SN-0042");
        admin.findViewById(R.id.btnSaveAdmin).performClick();
        // The save succeeds only once the address has a valid port.
        assertTrue(Jobs.toastText().contains("Configurações salvas"));
        ConfiguracaoAplicacao pos = ConfiguracaoAplicacao.getInstance(app);
        assertTrue(new LoginService(app).obterUsaSistemaPOS());
        // The operator and serial typed on the page are saved in the app's configuration
        // singleton.
        assertEquals("Stone SN-0042", pos.getPosOperator() + " " + pos.getPosSerial());

        // The same login screen that was turned away now uses the new address and reaches the
        // tables.
        login.findViewById(R.id.btn_login_entrar).performClick();
        assertEquals(MesaComandaActivity.class.getName(), Jobs.nextScreen(login).getComponent().getClassName());
    }

    @Test
    public void terminalTabSavesTerminalFixedTableAndSaleModesForTheScreensThatReadThem() {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.buttonSettings).performClick();
        // Tab 1 holds the terminal settings.
        View terminal = tab(start(SettingsActivity.class, Jobs.nextScreen(login)), 1, TerminalSettingsFragment.class);
        unlock(terminal, R.id.etPassword, "1111"); // neither the daily nor the server's password
        Jobs.until("the server's refusal", () -> "Senha incorreta".equals(error(terminal.findViewById(R.id.tilPassword))));
        unlock(terminal, R.id.etPassword, "9999"); // the server's admin password
        AutoCompleteTextView caixas = terminal.findViewById(R.id.tvTerminal);
        Jobs.until("the cashier terminals", () -> caixas.getAdapter() != null && caixas.getAdapter().getCount() == 2);
        assertEquals("Caixa 1", caixas.getAdapter().getItem(0));
        caixas.showDropDown();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // lets the list draw its rows
        caixas.onCommitCompletion(new CompletionInfo(1, 1, "Caixa 2")); // taps the second row of the list
        // Fixed table 3 is checked later through the intent extra "mesaNumero".
        type(terminal, R.id.etMesaFixa, "3");
        ((CheckBox) terminal.findViewById(R.id.cbVendaBalanca)).setChecked(true);
        ((CheckBox) terminal.findViewById(R.id.cbVendaValor)).setChecked(true);
        terminal.findViewById(R.id.btnSave).performClick();
        assertTrue(Jobs.toastText().contains("Configurações salvas com sucesso!"));

        // A new settings screen must show the saved values, so they are read back from storage,
        // not from the first screen's views.
        View reopened = tab(start(SettingsActivity.class, new Intent(app, SettingsActivity.class)), 1, TerminalSettingsFragment.class);
        // The daily password also unlocks the terminal tab.
        unlock(reopened, R.id.etPassword, senhaDoDia());
        AutoCompleteTextView shown = reopened.findViewById(R.id.tvTerminal);
        Jobs.until("the saved terminal", () -> "Caixa 2".equals(shown.getText().toString()));
        assertEquals("3", ((TextView) reopened.findViewById(R.id.etMesaFixa)).getText().toString());
        assertTrue(((CheckBox) reopened.findViewById(R.id.cbVendaBalanca)).isChecked());

        // With a fixed table set, the tables-only user skips the floor and goes straight to that
        // table's unified menu.
        Intent table = Jobs.loginAndWait("mesa", "1234");
        assertEquals(GrupoProdutosUnificadoActivity.class.getName(), table.getComponent().getClassName());
        assertEquals(3, table.getIntExtra("mesaNumero", 0));
        ConfiguracaoAplicacao read = new LoginRepository(app).getConfiguracaoAplicacao();
        // Choosing "Caixa 2" is stored as "2", not as the label shown in the list.
        assertEquals("2", read.getTerminalSelecionado());
        assertTrue(read.isUsarVendaPorBalanca() && read.isUsarVendaPorValor());
    }

    @Test
    public void aRefusedTokenShowsSemAutenticacaoClearsTheSessionAndReturnsToLogin() {
        MesaComandaActivity floor = start(MesaComandaActivity.class, Jobs.loginAndWait("garcom", "1234"));
        VendedorTecnico vendedor = new LoginRepository(app).getVendedorTecnico();
        vendedor.setVendedorTecnicoToken(vendedor.getVendedorTecnicoToken() + "x"); // the server no longer accepts it
        new LoginRepository(app).saveVendedorTecnico(vendedor);
        ((Toolbar) floor.findViewById(R.id.topAppBar)).getMenu().performIdentifierAction(R.id.UpdateMesaBtn, 0);

        // The refusal comes from the table refresh started through the toolbar menu, so the test
        // waits for its dialog.
        Jobs.until("the notice", () -> Jobs.dialogText().contains("Sem Autenticação"));
        Jobs.tapDialog(R.id.uiAlertConfirm);
        // After confirming, the saved token is empty and the stored tables are gone.
        assertEquals("", AuthManager.getAuthToken(app));
        assertTrue(new MesaService(app).obterListaMesas().isEmpty());
        assertEquals(LoginActivity.class.getName(), Jobs.nextScreen(floor).getComponent().getClassName());
    }

    @Test
    public void aNewerVersionGetsTheUpdateNoticeAndTheLoginGoesOn() {
        server.anunciarVersao(69);
        LoginActivity login = Jobs.login("garcom", "1234").get();
        Jobs.until("the notice", () -> Jobs.dialogText().contains("Nova Atualização"));
        // Confirming the notice lets the same login go on to the tables.
        Jobs.tapDialog(R.id.uiAlertConfirm);
        assertEquals(MesaComandaActivity.class.getName(), Jobs.nextScreen(login).getComponent().getClassName());
    }

    @Test
    public void anUncaughtExceptionOpensTheCrashScreenWhichRestartsAtTheLauncher() throws InterruptedException {
        SecurityManager before = System.getSecurityManager();
        // The handler's exit would end the test JVM; this manager turns System.exit into a
        // SecurityException instead.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // The message carries the exit status, so the thrown exception shows which code
                // the app passed.
                throw new SecurityException("exit " + status);
            }

            // Both checkPermission overrides allow everything else, so only exit is blocked while
            // the test runs.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
        try {
            start(LoginActivity.class, null);
            // Throwing on a new thread reaches the default uncaught-exception handler, which
            // starts ErrorActivity; join waits until it has run.
            Thread screen = new Thread(() -> {
                throw new IllegalStateException("tela quebrou");
            });
            screen.start();
            screen.join();
            Intent crash = shadowOf(app).getNextStartedActivity();
            // Other started activities, such as the login's, are skipped until the crash screen's
            // intent turns up.
            while (crash != null && !ErrorActivity.class.getName().equals(crash.getComponent().getClassName())) {
                crash = shadowOf(app).getNextStartedActivity();
            }
            ErrorActivity error = start(ErrorActivity.class, crash);
            assertTrue(Jobs.texts(error.getWindow().getDecorView()).contains("java.lang.IllegalStateException: tela quebrou"));

            // Restart first starts the launcher screen, then exits; blocking the exit makes the
            // click throw.
            assertThrows(SecurityException.class, () -> error.findViewById(R.id.btnRestart).performClick());
            Intent restart = shadowOf(error).getNextStartedActivity();
            // The restart intent points back to the login screen.
            assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
            assertTrue(error.isFinishing());
        } finally {
            // The earlier manager is put back even if an assertion fails, so other tests can exit
            // normally.
            System.setSecurityManager(before);
        }
    }

    // ---------------------------------------------------------------- screen helpers

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Tracked in opened so tearDown destroys the screen.
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(type).setup() : Jobs.open(type, intent);
        opened.add(c);
        return c.get();
    }

    /** Taps the settings tab and returns the page's view once its fragment is on screen. */
    private static View tab(SettingsActivity settings, int position, Class<? extends Fragment> type) {
        ((TabLayout) settings.findViewById(R.id.tabLayout)).getTabAt(position).select();
        // A one-slot array lets the lambda hand the found fragment out.
        Fragment[] page = new Fragment[1];
        Jobs.until(type.getSimpleName(), () -> {
            for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
                // The pager can hold several pages at once; only a resumed fragment of the wanted
                // type with a view is taken.
                if (type.isInstance(f) && f.isResumed() && f.getView() != null) {
                    page[0] = f;
                }
            }
            return page[0] != null;
        });
        return page[0].getView();
    }

    private static void unlock(View page, int passwordField, String password) {
        type(page, passwordField, password);
        page.findViewById(R.id.btnUnlock).performClick();
        // Either the button is enabled again after the answer, or the unlocked part of the page
        // shows; both end the wait whether the password was accepted or refused.
        Jobs.until("the unlock answer", () -> page.findViewById(R.id.btnUnlock).isEnabled()
                || page.findViewById(R.id.layoutUnlocked).isShown());
    }

    private static void type(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String error(View inputLayout) {
        CharSequence e = ((TextInputLayout) inputLayout).getError();
        // Returns null when no error is set, so assertEquals can tell "no error" apart from an
        // error text.
        return e == null ? null : e.toString();
    }

    /** The app's daily admin password: day + month + year. */
    private static String senhaDoDia() {
        Calendar c = Calendar.getInstance();
        // The three numbers are added as ints before they become text; Calendar.MONTH counts from
        // 0, hence the +1. For example, day 10 with MONTH 0 gives 10 + 0 + 1 plus the year.
        return String.valueOf(c.get(Calendar.DAY_OF_MONTH) + c.get(Calendar.MONTH) + 1 + c.get(Calendar.YEAR));
    }
}
