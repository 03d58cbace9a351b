/*
 * Runs a password-gated admin screen. It starts locked, asks AdminAuthService to check the typed
 * password, and on success shows a form filled with the stored server address and POS (card
 * terminal) settings. Saving checks an IPv4:port address, stores it through LoginService and
 * Rota.init, then writes the POS flag, operator, serial and Cielo credentials into
 * ConfiguracaoAplicacao, clearing values that no longer apply. In payment builds POS use is forced
 * on and the operator is fixed rather than read from the form. A host activity that implements the
 * nested listener is told after a complete save.
 */
package br.com.obrarex.ohfoodapp.Activity.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Service.AdminAuthService;
import br.com.obrarex.ohfoodapp.Service.LoginService;
import br.com.obrarex.ohfoodapp.Util.AppLogger;
import br.com.obrarex.ohfoodapp.Util.Rota;
import br.com.obrarex.ohfoodapp.Util.UiAlert;
import br.com.obrarex.ohfoodapp.databinding.FragmentSettingsAdminBinding;

import java.util.regex.Pattern;

public class AdminSettingsFragment extends Fragment {

    /**
     * Set in onCreateView and nulled in onDestroyView, so it is only usable while the view exists;
     * the asynchronous auth callbacks test it for null for that reason.
     */
    private FragmentSettingsAdminBinding binding;
    private LoginService loginService;
    private AdminAuthService adminAuthService;
    /**
     * Stays null when the host context does not implement the interface, in which case saves
     * complete without any notification.
     */
    private OnAdminSettingsChangedListener listener;

    /**
     * These names serve at once as dropdown entries, as the values persisted for the operator and
     * as the test for showing Cielo credential fields, so changing one changes what gets stored.
     */
    private static final String OPERATOR_CIELO = "Cielo";
    private static final String OPERATOR_STONE = "Stone";
    private static final String OPERATOR_GETNET = "Getnet";

    /**
     * Fired only at the very end of a save that passed every validation, after all values are
     * persisted.
     */
    public interface OnAdminSettingsChangedListener {
        void onAdminSettingsChanged();
    }
    
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnAdminSettingsChangedListener) {
            listener = (OnAdminSettingsChangedListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSettingsAdminBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Both services are rebuilt with the fragment's context each time the view is created;
        // setupUnlockedState and saveAdminSettings read from and write to them.
        loginService = new LoginService(requireContext());
        adminAuthService = new AdminAuthService(requireContext());

        // The form always begins hidden, so a password is required again whenever the view is
        // recreated.
        setupLockedState();

        binding.btnUnlock.setOnClickListener(v -> checkPassword());
        binding.btnSaveAdmin.setOnClickListener(v -> saveAdminSettings());

        setupPosUi();
    }

    private void setupPosUi() {
        boolean isPaymentFlavor = ConfiguracaoAplicacao.isPaymentFlavor();

        // In non-payment builds checking the box shows operator and serial but not the credential
        // fields, which only appear once Cielo is picked from the dropdown; unchecking hides all
        // four. Programmatic setChecked calls in setupUnlockedState also trigger this listener.
        binding.cbUsaPos.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isPaymentFlavor) {
                //Em flavor payment: operador e credenciais são fixos; exibir apenas Serial quando POS está ativo
                binding.tilPosOperator.setVisibility(View.GONE);
                binding.tilPosSerial.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                binding.tilCieloClientId.setVisibility(View.GONE);
                binding.tilCieloAccessToken.setVisibility(View.GONE);
            } else {
                binding.tilPosOperator.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                binding.tilPosSerial.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (!isChecked) {
                    binding.tilCieloClientId.setVisibility(View.GONE);
                    binding.tilCieloAccessToken.setVisibility(View.GONE);
                }
            }
        });

        String[] operadoras = new String[]{OPERATOR_CIELO, OPERATOR_STONE, OPERATOR_GETNET};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, operadoras);
        AutoCompleteTextView operatorActv = (AutoCompleteTextView) binding.tilPosOperator.getEditText();
        if (operatorActv != null) {
            operatorActv.setAdapter(adapter);
            // The choice is read by position from the same array that fed the adapter, e.g.
            // position 0 gives "Cielo" and shows both credential fields, while Stone or Getnet
            // hides them.
            operatorActv.setOnItemClickListener((parent, view, position, id) -> {
                String selected = operadoras[position];
                boolean isCielo = OPERATOR_CIELO.equals(selected);
                binding.tilCieloClientId.setVisibility(isCielo ? View.VISIBLE : View.GONE);
                binding.tilCieloAccessToken.setVisibility(isCielo ? View.VISIBLE : View.GONE);
            });
        }

        //Em flavor payment: não exibir Operadora POS e nem credenciais Cielo
        if (isPaymentFlavor) {
            binding.tilPosOperator.setVisibility(View.GONE);
            binding.tilCieloClientId.setVisibility(View.GONE);
            binding.tilCieloAccessToken.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the password keeps an earlier entry from being reused when the screen locks again.
     */
    private void setupLockedState() {
        binding.layoutLocked.setVisibility(View.VISIBLE);
        binding.layoutUnlocked.setVisibility(View.GONE);
        binding.etAdminPassword.setText("");
    }

    /**
     * Called only after a successful password check. It resets every POS widget, then loads stored
     * values, then applies the build overrides; the later explicit visibility calls decide the
     * final layout, overriding whatever the checkbox listener did during the resets.
     */
    private void setupUnlockedState() {
        binding.layoutLocked.setVisibility(View.GONE);
        binding.layoutUnlocked.setVisibility(View.VISIBLE);

        //Verificar Flavors de Pagamento
        boolean isCieloFlavor = ConfiguracaoAplicacao.isCieloFlavor();
        boolean isStoneFlavor = ConfiguracaoAplicacao.isStoneFlavor();
        boolean isGetnetFlavor = ConfiguracaoAplicacao.isGetnetFlavor();
        // Any one of the three flavors counts as a payment build here.
        boolean isPaymentFlavor = isCieloFlavor || isStoneFlavor || isGetnetFlavor;

        //Limpar campos para evitar resíduos visuais/Estado
        binding.cbUsaPos.setChecked(false);
        binding.tilPosOperator.setVisibility(View.GONE); //Começa escondido se não checkado
        binding.tilPosSerial.setVisibility(View.GONE);
        binding.tilCieloClientId.setVisibility(View.GONE);
        binding.tilCieloAccessToken.setVisibility(View.GONE);

        //Garantir que o texto do dropdown seja vazio e sem sugestão inicial (evita aparência de pré-definido)
        try {
            // Clearing with filtering turned off (the false argument) keeps the dropdown from
            // popping open; any failure is swallowed so unlocking still proceeds.
            AutoCompleteTextView act = (AutoCompleteTextView) binding.tilPosOperator.getEditText();
            if (act != null) {
                act.setText("", false);
            }
        } catch (Throwable ignore) {}
        binding.etPosSerial.setText("");
        binding.etCieloClientId.setText("");
        binding.etCieloAccessToken.setText("");

        //IP: carregar direto da memória configurada
        String currentIp = loginService.obterIpMemoria();
        // The field is filled only when an address is stored, and the cursor is moved to its end
        // for editing.
        if (currentIp != null && !currentIp.isEmpty()) {
            binding.etIpAddress.setText(currentIp);
            binding.etIpAddress.setSelection(currentIp.length());
        }
        
        //Flag mestre
        boolean usaPosSalvo = loginService.obterUsaSistemaPOS();
        // The effective POS flag: in payment builds it is true whatever was stored, e.g. a saved
        // false on a Stone build still shows the serial field.
        boolean usaPos = false;

        if (isPaymentFlavor) {
            //Força visual e desabilita edição
            binding.cbUsaPos.setChecked(true);
            binding.cbUsaPos.setEnabled(false);
            binding.cbUsaPos.setVisibility(View.VISIBLE); //Mostra checkbox (mas bloqueado)
            usaPos = true;
        } else {
            //Comportamento normal
            binding.cbUsaPos.setChecked(usaPosSalvo);
            binding.cbUsaPos.setVisibility(View.VISIBLE); //Editável se não for payment flavor
            usaPos = usaPosSalvo;
        }

        //Se POS ativo, mostrar painel de Serial corretamente
        binding.tilPosSerial.setVisibility(usaPos ? View.VISIBLE : View.GONE);

        //Carregar valores salvos
        String posOperator = ConfiguracaoAplicacao.getInstance(requireContext()).getPosOperator();
        // Stored values come from the configuration singleton before the build-specific overrides
        // below replace some of them.
        String posSerial = ConfiguracaoAplicacao.getInstance(requireContext()).getPosSerial();
        String cieloClientId = ConfiguracaoAplicacao.getInstance(requireContext()).getCieloClientId();
        String cieloAccessToken = ConfiguracaoAplicacao.getInstance(requireContext()).getCieloAccessToken();

        //PAYMENT FLAVOR
        if (isCieloFlavor) {
            //Operadora fixa Cielo e credenciais dos recursos
            posOperator = OPERATOR_CIELO;
            cieloClientId = getString(R.string.cielo_client_id);
            cieloAccessToken = getString(R.string.cielo_access_token);
        } else if (isStoneFlavor) {
            posOperator = OPERATOR_STONE;
        } else if (isGetnetFlavor) {
            posOperator = OPERATOR_GETNET;
        }

        //Popular campos
        AutoCompleteTextView act = (AutoCompleteTextView) binding.tilPosOperator.getEditText();
        if (act != null) {
            // Filled without filtering so the dropdown does not open; in payment builds the field
            // is filled but then hidden.
            act.setText(posOperator, false);
        }
        binding.etPosSerial.setText(posSerial);
        
        if (isPaymentFlavor) {
            //Esconder operadora
            binding.tilPosOperator.setVisibility(View.GONE);
            
            //Esconder credenciais Cielo
            binding.tilCieloClientId.setVisibility(View.GONE);
            binding.tilCieloAccessToken.setVisibility(View.GONE);
        } else {
            //Aplicar visibilidade normal
            binding.tilPosOperator.setVisibility(usaPos ? View.VISIBLE : View.GONE);
            
            //Lógica Cielo Visibilidade
            boolean isCielo = OPERATOR_CIELO.equals(posOperator);
            // Credentials are shown only when POS is active and the operator is exactly "Cielo";
            // e.g. usaPos true with operator "Stone" hides both.
            binding.tilCieloClientId.setVisibility(usaPos && isCielo ? View.VISIBLE : View.GONE);
            binding.tilCieloAccessToken.setVisibility(usaPos && isCielo ? View.VISIBLE : View.GONE);
            
            // For any other operator the credential fields keep the empty text set during the
            // reset, so nothing stored for Cielo shows up under another operator.
            if (isCielo) {
                binding.etCieloClientId.setText(cieloClientId);
                binding.etCieloAccessToken.setText(cieloAccessToken);
            }
        }
    }

    private void checkPassword() {
        // The password is trimmed; an empty value shows an inline error and never reaches the auth
        // service.
        String password = binding.etAdminPassword.getText() != null ? 
                binding.etAdminPassword.getText().toString().trim() : "";
        
        binding.tilAdminPassword.setError(null);

        if (password.isEmpty()) {
            binding.tilAdminPassword.setError("Informe a senha");
            return;
        }

        // Button and field stay disabled while validation runs, so repeated taps cannot start
        // parallel checks; they are re-enabled only on error, since success hides the locked
        // layout.
        binding.btnUnlock.setEnabled(false);
        binding.etAdminPassword.setEnabled(false);

        adminAuthService.validarSenha(password, new AdminAuthService.AuthCallback() {
            @Override
            public void onSuccess() {
                if (binding != null) {
                    setupUnlockedState();
                }
            }

            @Override
            public void onError(String message) {
                if (binding != null) {
                    binding.btnUnlock.setEnabled(true);
                    binding.etAdminPassword.setEnabled(true);
                    binding.tilAdminPassword.setError(message);
                }
            }
        }, false);
    }

    /**
     * Saves in a fixed order: address first, then POS. A bad address stops before anything is
     * written, but a later POS validation failure returns after the address and the POS flag have
     * already been stored.
     */
    private void saveAdminSettings() {
        String novoIp = binding.etIpAddress.getText() != null ? binding.etIpAddress.getText().toString().trim() : "";
        binding.tilIpAddress.setError(null);

        if (!isValidIp(novoIp)) {
            binding.tilIpAddress.setError("IP inválido. Use 192.168.0.10:8080");
            return;
        }

        //Salvar IP na memória configurada
        try {
            loginService.salvarIpMemoria(novoIp);
            // The router is re-initialized with the new address right after it is stored, and only
            // if storing did not throw.
            Rota.init(novoIp);
        } catch (Exception e) {
            UiAlert.toast(requireContext(), "Falha ao salvar IP: " + e.getMessage());
            return;
        }

        //Salvar POS
        boolean isCieloFlavor = ConfiguracaoAplicacao.isCieloFlavor();
        boolean isStoneFlavor = ConfiguracaoAplicacao.isStoneFlavor();
        boolean isGetnetFlavor = ConfiguracaoAplicacao.isGetnetFlavor();
        boolean isPaymentFlavor = isCieloFlavor || isStoneFlavor || isGetnetFlavor;

        boolean usaPos = binding.cbUsaPos.isChecked();
        // Payment builds ignore the checkbox state and always save POS as active.
        if (isPaymentFlavor) usaPos = true; //Força se flavor

        loginService.salvarUsaSistemaPOS(usaPos);

        if (usaPos) {
            String currentOperator = "";
            String currentSerial = "";
            
            //Lógica específica por Flavor
            if (isCieloFlavor) {
                currentOperator = OPERATOR_CIELO;
                // Payment builds fix the operator, so only the serial is taken from the form.
                currentSerial = binding.etPosSerial.getText() != null ? binding.etPosSerial.getText().toString().trim() : "";
            } else if (isStoneFlavor) {
                currentOperator = OPERATOR_STONE;
                 currentSerial = binding.etPosSerial.getText() != null ? binding.etPosSerial.getText().toString().trim() : "";
            } else if (isGetnetFlavor) {
                currentOperator = OPERATOR_GETNET;
                 currentSerial = binding.etPosSerial.getText() != null ? binding.etPosSerial.getText().toString().trim() : "";
            } else {
                //Flavor Standard ou Pro (Manual)
                AutoCompleteTextView act = (AutoCompleteTextView) binding.tilPosOperator.getEditText();
                // In manual builds the operator is whatever text the field holds, not necessarily
                // one of the three dropdown names.
                if (act != null && act.getText() != null) {
                    currentOperator = act.getText().toString().trim();
                }
                currentSerial = binding.etPosSerial.getText() != null ? binding.etPosSerial.getText().toString().trim() : "";
            }

            // Both operator and serial are required; returning here leaves the earlier saved
            // address and flag in place while operator and serial keep their previous stored
            // values.
            if (TextUtils.isEmpty(currentOperator)) {
                UiAlert.toast(requireContext(), "Selecione a operadora POS");
                return;
            }
            if (TextUtils.isEmpty(currentSerial)) {
                UiAlert.toast(requireContext(), "Informe o serial do dispositivo");
                return;
            }

            //Persistir operador e serial
            ConfiguracaoAplicacao.getInstance(requireContext()).setPosOperatorPersist(currentOperator);
            ConfiguracaoAplicacao.getInstance(requireContext()).setPosSerialPersist(currentSerial);

            // The comparison is exact and case-sensitive, so a typed "cielo" goes to the clearing
            // branch below.
            if (OPERATOR_CIELO.equals(currentOperator)) {
                String cId = "";
                String cTok = "";
                
                if (isCieloFlavor) {
                    //Flavor Cielo: credenciais vêm dos recursos do app
                    cId = getString(R.string.cielo_client_id);
                    cTok = getString(R.string.cielo_access_token);
                } else {
                    //Fluxo normal (Manual)
                    cId = binding.etCieloClientId.getText() != null ? 
                           binding.etCieloClientId.getText().toString().trim() : "";
                    cTok = binding.etCieloAccessToken.getText() != null ? 
                           binding.etCieloAccessToken.getText().toString().trim() : "";
                }

                // Either value empty blocks the save before any credential is written, leaving
                // operator and serial already persisted.
                if (cId.isEmpty() || cTok.isEmpty()) {
                     UiAlert.toast(requireContext(), "Preencha Client ID e Access Token da Cielo");
                     return;
                }

                //Persistir credenciais
                ConfiguracaoAplicacao.getInstance(requireContext()).setCieloClientIdPersist(cId);
                ConfiguracaoAplicacao.getInstance(requireContext()).setCieloAccessTokenPersist(cTok);
                
            } else {
                //Ao selecionar/usar outra operadora que não Cielo, limpar credenciais
                ConfiguracaoAplicacao.getInstance(requireContext()).setCieloClientIdPersist("");
                ConfiguracaoAplicacao.getInstance(requireContext()).setCieloAccessTokenPersist("");
            }
        } else {
            //Se POS desativado, limpar tudo
            ConfiguracaoAplicacao.getInstance(requireContext()).setPosOperatorPersist("");
            ConfiguracaoAplicacao.getInstance(requireContext()).setPosSerialPersist("");
            ConfiguracaoAplicacao.getInstance(requireContext()).setCieloClientIdPersist("");
            ConfiguracaoAplicacao.getInstance(requireContext()).setCieloAccessTokenPersist("");
        }

        UiAlert.toast(requireContext(), "Configurações salvas");
        // The log entry records only the address and the POS flag.
        AppLogger.log(requireContext(), "WARNING", "SETTINGS", "Configurações de Admin salvas. IP: " + novoIp + ", UsaPOS: " + usaPos);

        // Reached only when no validation returned early, so the host sees a fully saved state.
        if (listener != null) {
            listener.onAdminSettingsChanged();
        }
    }

    private boolean isValidIp(@Nullable String ip) {
        if (TextUtils.isEmpty(ip)) return false;
        if (ip.equals("0.0.0.0")) return false;
        String ipv4WithPort = "^((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?):(\\d{1,5})$";
        if (!Pattern.matches(ipv4WithPort, ip)) return false;
        // Parsing cannot overflow because the pattern guarantees at most five digits after the
        // last colon.
        return Integer.parseInt(ip.substring(ip.lastIndexOf(':') + 1)) <= 65535;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the old views be released; pending auth callbacks then see
        // null and do nothing.
        binding = null;
    }
}
