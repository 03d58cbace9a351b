/*
 * Login screen that prepares the device, restores saved credentials and sends a successful login
 * on to the next screen. Depending on flavor, onCreate may switch off system auto-rotation and ask
 * for a battery-optimization exemption. It then sets up Rota with the stored server IP, uploads
 * logs, restores the saved user and password, and tries an automatic login. The login button runs
 * validarCamposDoLogin, then verificarUpdate, whose continuation calls LoginService.fazerLogin
 * with this activity as its SimpleServiceCallBack. doCallBack saves the checkbox choices and opens
 * either the fixed table's product screen or the table/order screen. On Terminal, a pending
 * payment response leads to PaymentActivity on resume and stops automatic login.
 */
package br.com.obrarex.ohfoodapp.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import br.com.obrarex.ohfoodapp.Interfaces.SimpleServiceCallBack;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.PaymentResponse;
import br.com.obrarex.ohfoodapp.Model.VendedorTecnico;
import br.com.obrarex.ohfoodapp.Service.LoginService;
import br.com.obrarex.ohfoodapp.Service.Payment.PaymentResponseManager;
import br.com.obrarex.ohfoodapp.Util.AppLogger;
import br.com.obrarex.ohfoodapp.Util.OrientacaoTela;
import br.com.obrarex.ohfoodapp.Util.Rota;
import br.com.obrarex.ohfoodapp.Util.UiAlert;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;
import br.com.obrarex.ohfoodapp.Util.WifiLockManager;
import br.com.obrarex.ohfoodapp.databinding.ActivityLoginBinding;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.neeloy.lib.data.storage.StorageUtility;

import java.util.ArrayList;

public class LoginActivity extends AppCompatActivity implements SimpleServiceCallBack {

    private ActivityLoginBinding binding;
    private LoginService loginService;
    private ConfiguracaoAplicacao configuracaoAplicacao;

    private static final String PREF_KEEP_WIFI = "OhFood_KeepWifiOnSleep";
    private static final String OPERATOR_CIELO = "Cielo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tela de login aplica orientação sem mesa fixa
        OrientacaoTela.aplicar(this, false);

        // Desativa a rotação automática do sistema fora dos flavors Terminal e Tablet
        boolean isTerminal = ConfiguracaoAplicacao.isTerminalFlavor();
        boolean isTablet = ConfiguracaoAplicacao.isTabletFlavor();
        // Only flavors other than Terminal and Tablet touch the system rotation setting, and only
        // when auto-rotation is on and the app may write system settings; otherwise the setting is
        // left alone, all before super.onCreate.
        if (!isTerminal && !isTablet) {
            try {
                // Se o usuário não tiver bloqueado a rotação nas
                // configurações rápidas
                if (android.provider.Settings.System.getInt(getContentResolver(),
                        android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                    if (android.provider.Settings.System.canWrite(this)) {
                        // Tenta forçar o bloqueio se a permissão de sistema estiver concedida
                        android.provider.Settings.System.putInt(getContentResolver(),
                                android.provider.Settings.System.ACCELEROMETER_ROTATION, 0);
                    }
                }
            } catch (Exception ignored) {
            }
        }

        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);

        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Solicita whitelist de bateria para evitar suspensão (exceto
        // no flavor Terminal)
        if (!isTerminal) {
            try {
                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                // The request is made only while the app is not yet exempt, so it repeats on each
                // onCreate until the user grants it; Terminal never asks.
                if (pm != null && !pm.isIgnoringBatteryOptimizations(getPackageName())) {
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
            } catch (Exception ignored) {
            }
        }

        loginService = new LoginService(this);
        String ipMemoria = loginService.obterIpMemoria();
        // Routes are set up from the stored IP before any request is built, including the update
        // check and the logins started below.
        Rota.init(ipMemoria);

        if (binding.title != null) {
            binding.title.setText("V: 68.0");
        }
        if (binding.txtIpAddress != null) {
            binding.txtIpAddress.setText(loginService.obterIpMemoria());
        }

        // Log de início e envio ao servidor
        AppLogger.log(this, "INFO", "LIFECYCLE", "App iniciado, Tela de Login");
        try {
            // The storage library must be initialized before getObject; without a stored
            // VendedorTecnico the logs are sent under "Anonimo", and any failure here is ignored
            // so the screen still opens.
            StorageUtility.initLibrary(LoginActivity.this);
            VendedorTecnico vt = StorageUtility.getObject(VendedorTecnico.class.getName(), VendedorTecnico.class);
            String usuario = vt != null ? vt.getVendedorTecnicoNome() : "Anonimo";
            AppLogger.sendLogsToServer(this, usuario);
        } catch (Exception ignored) {
        }

        binding.buttonSettings.setOnClickListener(view -> {
            final Intent intent = new Intent(LoginActivity.this, SettingsActivity.class);
            startActivity(intent);
        });

        binding.buttonExit.setOnClickListener(view -> {
            // finishAffinity also finishes the activities below this one in the task that share
            // its affinity; finish is the fallback if it throws.
            try {
                finishAffinity();
            } catch (Throwable ignored) {
                finish();
            }
        });

        binding.btnLoginEntrar.setOnClickListener(view -> {
            // Nothing is sent unless validation passes; the loading message appears before the
            // update check, and fazerLogin runs only when verificarUpdate calls its continuation,
            // reading the field text at that moment.
            if (validarCamposDoLogin()) {
                loginService.exibirMensagemCarregando();
                verificarUpdate(() -> loginService.fazerLogin(
                        binding.txtLoginUsuario.getEditText().getText().toString(),
                        binding.txtLoginSenha.getEditText().getText().toString(),
                        LoginActivity.this));
            }
        });

        // Carrega preferências de salvar usuário/senha
        boolean salvarUsuario = isSalvarUsuarioEnabled();
        boolean salvarSenha = isSalvarSenhaEnabled();

        if (binding.usarSalvarUsuario != null) {
            binding.usarSalvarUsuario.setChecked(salvarUsuario);
        }
        if (binding.usarSalvarSenha != null) {
            binding.usarSalvarSenha.setChecked(salvarSenha);
        }

        // Regra: ao desmarcar o usuário, a senha também é desmarcada
        binding.usarSalvarUsuario.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only this direction is enforced: checking the password box does not check the user
            // box.
            if (!isChecked && binding.usarSalvarSenha.isChecked()) {
                binding.usarSalvarSenha.setChecked(false);
            }
        });

        // The saved VendedorTecnico fills only the fields whose option is on, and with both off
        // nothing is read; the option states come from ConfiguracaoAplicacao, the values from
        // storage.
        if (salvarUsuario || salvarSenha) {
            StorageUtility.initLibrary(LoginActivity.this);
            VendedorTecnico vendedor = StorageUtility.getObject(VendedorTecnico.class.getName(),
                    VendedorTecnico.class);
            if (vendedor != null) {
                if (salvarUsuario && binding.txtLoginUsuario.getEditText() != null) {
                    binding.txtLoginUsuario.getEditText().setText(vendedor.getVendedorTecnicoNome());
                }
                if (salvarSenha && binding.txtLoginSenha.getEditText() != null) {
                    binding.txtLoginSenha.getEditText().setText(vendedor.getVendedorTecnicoSenha());
                }
            }
        }
        // Runs after the fields are filled because automatic login uses their current text, so it
        // needs both a saved user and a saved password.
        tentarLoginAutomaticoSePossivel();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Garante que o WifiLock esteja ativo
        WifiLockManager.ensureActive(getApplicationContext());

        // IMPORTANTE: Verifica se houver pagamentos pendentes (apenas flavor Terminal)
        if (ConfiguracaoAplicacao.isTerminalFlavor()) {
            // This also runs right after onCreate, so on Terminal a pending payment found at
            // launch skips automatic login and leads here instead.
            PaymentResponseManager manager = PaymentResponseManager.getInstance(this);
            if (manager.hasPendingPayments()) {
                PaymentResponse pendingResponse = manager.getLatestPaymentResponse();
                if (pendingResponse != null) {
                    // Abre PaymentActivity imediatamente
                    Intent intent = new Intent(this, PaymentActivity.class);
                    // Each extra is added only when the response holds it, so absent values are
                    // simply not in the intent.
                    if (pendingResponse.getMesaNumero() != null) {
                        intent.putExtra("mesaNumero", pendingResponse.getMesaNumero());
                    }
                    if (pendingResponse.getComandaNumero() != null) {
                        intent.putExtra("comandaNumero", pendingResponse.getComandaNumero());
                    }
                    if (pendingResponse.getMesaKey() != null) {
                        intent.putExtra("mesaKey", pendingResponse.getMesaKey());
                    }
                    if (pendingResponse.getComandaKey() != null) {
                        intent.putExtra("comandaKey", pendingResponse.getComandaKey());
                    }
                    if (pendingResponse.getComandaKeys() != null) {
                        intent.putIntegerArrayListExtra("comandaKeys",
                                new ArrayList<>(pendingResponse.getComandaKeys()));
                    }
                    // The amount is divided by 100.0 before sending, so 2550 becomes 25.5; a
                    // non-positive amount adds no valorPagar extra.
                    if (pendingResponse.getTotalAmountToPay() > 0) {
                        intent.putExtra("valorPagar", pendingResponse.getTotalAmountToPay() / 100.0);
                    }

                    // CLEAR_TOP removes activities above an existing PaymentActivity instance, and
                    // finish drops the login screen so back does not return to it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    private void salvarCheckSalvarSenha() {
        ConfiguracaoAplicacao configuracaoAplicacao = ConfiguracaoAplicacao.getInstance(this);
        // Persists the checkbox states; it is called from doCallBack, so changes made without a
        // completed login callback are not saved.
        configuracaoAplicacao.setSalvarUsuarioPersist(
                binding.usarSalvarUsuario != null && binding.usarSalvarUsuario.isChecked());
        configuracaoAplicacao.setSalvarSenhaPersist(
                binding.usarSalvarSenha != null && binding.usarSalvarSenha.isChecked());
    }

    private boolean isSalvarUsuarioEnabled() {
        return ConfiguracaoAplicacao.getInstance(this).isSalvarUsuario();
    }

    private boolean isSalvarSenhaEnabled() {
        return ConfiguracaoAplicacao.getInstance(this).isSalvarSenha();
    }

    private boolean validarCamposDoLogin() {

        String ip = loginService.obterIpMemoria();
        if (ip == null || ip.isEmpty() || ip.equals("0.0.0.0")) {
            UiAlert.toast(this, "Configure o endereço IP do servidor nas configurações primeiro.");
            return false;
        }

        if (binding.txtLoginUsuario.getEditText().getText().toString().isEmpty()) {
            binding.txtLoginUsuario.setError("Preencha o usuário");
            return false;
        }

        if (binding.txtLoginSenha.getEditText().getText().toString().isEmpty()) {
            binding.txtLoginSenha.setError("Preencha a senha");
            return false;
        }

        // Validação de Configuração POS se estiver ativo
        if (loginService.obterUsaSistemaPOS()) {
            ConfiguracaoAplicacao configApp = ConfiguracaoAplicacao.getInstance(this);
            String operadora = configApp.getPosOperator();
            String serial = configApp.getPosSerial();

            if (operadora.isEmpty()) {
                UiAlert.toast(this, "Configuração POS incompleta: Selecione a operadora na aba Terminal.");
                return false;
            }

            if (serial.isEmpty()) {
                UiAlert.toast(this, "Configuração POS incompleta: Informe o Serial do Dispositivo na aba Terminal.");
                return false;
            }

            if (OPERATOR_CIELO.equals(operadora)) {
                String token = configApp.getCieloAccessToken();
                String clientId = configApp.getCieloClientId();

                if (token.isEmpty() || clientId.isEmpty()) {
                    UiAlert.toast(this, "Configuração POS incompleta: Dados da Cielo não preenchidos.");
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void doCallBack() {
        // Checkbox choices are saved first, so they are stored whichever screen opens next.
        salvarCheckSalvarSenha();
        try {
            String mesaFixa = ConfiguracaoAplicacao.getInstance(this).getNumeroMesa();
            // A blank configured table falls back to the older preference, whose file and key
            // share the same name.
            if (mesaFixa.trim().isEmpty()) {
                String mesaLegado = getSharedPreferences("OhFood_NumeroMesa", MODE_PRIVATE)
                        .getString("OhFood_NumeroMesa", "");
                mesaFixa = mesaLegado;
            }
            if (!mesaFixa.trim().isEmpty()) {
                // A table such as " 12 " is trimmed and parsed to 12, opens the unified product
                // screen with mesaNumero 12 and finishes the login screen; a non-numeric value
                // throws and falls through to the table/order screen.
                int mesaNumero = Integer.parseInt(mesaFixa.trim());
                Intent intent = new Intent(LoginActivity.this, GrupoProdutosUnificadoActivity.class);
                intent.putExtra("mesaNumero", mesaNumero);
                startActivity(intent);
                finish();
                return;
            }
        } catch (Throwable ignored) {
        }
        // Without a fixed table the table/order screen opens and the login screen stays
        // underneath, since finish is not called.
        final Intent intent = new Intent(LoginActivity.this, MesaComandaActivity.class);
        startActivity(intent);
    }

    private void tentarLoginAutomaticoSePossivel() {
        // The pending-payment check comes before the skip flag is read, so a redirect to payment
        // leaves that flag unconsumed for a later launch.
        if (ConfiguracaoAplicacao.isTerminalFlavor()) {
            PaymentResponseManager manager = PaymentResponseManager.getInstance(this);
            if (manager.hasPendingPayments() && manager.getLatestPaymentResponse() != null) {
                return;
            }
        }

        ConfiguracaoAplicacao config = ConfiguracaoAplicacao.getInstance(this);

        // Se houver a flag de pular o login automático uma vez, consome e pula.
        if (config.getAndConsumeSkipAutoLoginOnce()) {
            return;
        }

        String numeroMesa = config.getNumeroMesa();

        // Se tem mesa fixa configurada
        if (numeroMesa != null && !numeroMesa.trim().isEmpty()) {
            if (binding.txtLoginUsuario.getEditText() != null && binding.txtLoginSenha.getEditText() != null) {
                // Usa o usuário e a senha já preenchidos nos campos
                String u = String.valueOf(binding.txtLoginUsuario.getEditText().getText()).trim();
                String s = String.valueOf(binding.txtLoginSenha.getEditText().getText()).trim();

                if (!u.isEmpty() && !s.isEmpty()) {
                    // Automatic login goes straight to fazerLogin, skipping validarCamposDoLogin
                    // and verificarUpdate; with fixed table "4" and a saved user and password
                    // filled in, login starts without a tap.
                    loginService.fazerLogin(u, s, this);
                }
            }
        }
    }

    private void verificarUpdate(Runnable onNoUpdate) {
        // Terminal não verifica atualização
        if (ConfiguracaoAplicacao.isTerminalFlavor()) {
            // Terminal skips the version query and continues at once.
            if (onNoUpdate != null)
                onNoUpdate.run();
            return;
        }

        // Consulta API de versão antes de seguir com o login
        VolleyRequest.makeJsonObjectRequestSem401Silent(this, Request.Method.GET, Rota.RotaUpdate(), null,
                new VolleyRequest.VolleyCallback() {
                    @Override
                    public void onSuccess(String result, String errorMessage, int responseCode) {
                        // Atualização disponível: avisa antes de seguir com o login
                        UiAlert.Dialog dialog = UiAlert.dialog(LoginActivity.this, UiAlert.WARNING);
                        dialog.setTitleText("Nova Atualização");
                        dialog.setContentText(
                                "Uma nova versão do aplicativo está disponível. Por favor, atualize o aplicativo antes de continuar");
                        dialog.setConfirmText("Entendi");
                        dialog.showConfirmButton(true);
                        dialog.setConfirmClickListener(sDialog -> {
                            sDialog.dismissWithAnimation();
                            if (onNoUpdate != null)
                                onNoUpdate.run();
                        });
                        dialog.show();
                    }

                    @Override
                    public void onError(VolleyError error, String mensagem, int responseCode) {
                        // Sem resposta de atualização: segue com o login
                        if (onNoUpdate != null)
                            onNoUpdate.run();
                    }
                });
    }
}
