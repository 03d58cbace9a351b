/*
 * Shows a password-gated screen for per-device terminal settings: the server-side terminal, an
 * optional fixed table number with kiosk and hide-orders options, and sale and payment toggles.
 * When a server IP is stored, it builds a TerminalRepository whose callback fills the terminal
 * dropdown, shows the locked layout and loads ConfiguracaoAplicacao. Without an IP, the locked
 * layout offers a jump to the admin tab instead. Once the admin password validates, the unlocked
 * form is filled from SharedPreferences and the configuration object, with visibility set by the
 * tablet or terminal flavor. Saving writes the table keys to preferences and
 * ConfiguracaoAplicacao, then persists the configuration through LoginRepository.
 */
package br.com.obrarex.ohfoodapp.Activity.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.obrarex.ohfoodapp.Activity.SettingsActivity;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.DTO.TerminaisOutput;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Repository.LoginRepository;
import br.com.obrarex.ohfoodapp.Repository.TerminalRepository;
import br.com.obrarex.ohfoodapp.Service.AdminAuthService;
import br.com.obrarex.ohfoodapp.Service.LoginService;
import br.com.obrarex.ohfoodapp.Util.AppLogger;
import br.com.obrarex.ohfoodapp.Util.UiAlert;
import br.com.obrarex.ohfoodapp.databinding.FragmentSettingsTerminalBinding;

import java.util.ArrayList;
import java.util.List;

public class TerminalSettingsFragment extends Fragment {

    /**
     * All three keys live in the preferences file opened as spMesa, and the table key uses the
     * same string as the file name.
     */
    private static final String KEY_KIOSK_MODE = "OhFood_KioskModeEnabled";
    private static final String KEY_MESA = "OhFood_NumeroMesa";
    private static final String KEY_OCULTAR_VER_PEDIDOS = "OhFood_OcultarVerPedidos";
    private static final String PREF_FILE_MESA = "OhFood_NumeroMesa";

    private FragmentSettingsTerminalBinding binding;
    /**
     * The repository callback replaces this list wholesale; it starts empty, so updateList does
     * nothing until terminals arrive.
     */
    private List<TerminaisOutput> availableTerminals = new ArrayList<>();
    /**
     * Holds the terminal number as a string, compared with String.valueOf(getNumero()) in
     * updateList and written back on save; it is null when nothing was configured.
     */
    private String selectedTerminal;
    private ConfiguracaoAplicacao configuracaoAplicacao;
    private LoginRepository loginRepository;
    private TerminalRepository terminalRepository;
    private LoginService loginService;
    private AdminAuthService adminAuthService;
    private ArrayAdapter<String> adapter;
    private SharedPreferences spMesa;

    /**
     * Accepts only text that parses as a positive int after trimming, so " 7 " is valid while "0",
     * "-3", "abc" or digits beyond int range are not; there is no upper bound, so "1500" passes
     * here although saveSettings rejects it.
     */
    private boolean isMesaFixaValida(CharSequence mesa) {
        if (mesa == null) {
            return false;
        }
        String valor = mesa.toString().trim();
        if (valor.isEmpty()) {
            return false;
        }
        try {
            return Integer.parseInt(valor) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        binding = FragmentSettingsTerminalBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loginRepository = new LoginRepository(requireContext());
        loginService = new LoginService(requireContext());
        adminAuthService = new AdminAuthService(requireContext());
        spMesa = requireContext().getSharedPreferences(PREF_FILE_MESA, Context.MODE_PRIVATE);

        String ip = loginService.obterIpMemoria();
        
        // Sem IP do servidor configurado, exibe o aviso no lugar do desbloqueio
        if (ip != null && !ip.isEmpty() && !ip.equals("0.0.0.0")) {
            // The repository is only created when an IP is present, so loadTerminals can only run
            // after an unlock from the locked state wired by setupLockedState.
            terminalRepository = new TerminalRepository(
                    requireContext(),
                    new TerminalRepository.TerminalListCallback() {
                        @Override
                        public void onTerminalsLoaded(List<TerminaisOutput> terminals) {
                            // The load can finish after onDestroyView, when binding is already
                            // null.
                            if (binding == null) {
                                return;
                            }
                            binding.progressBar.setVisibility(View.GONE);
                            availableTerminals = terminals;
                            updateList();
                        }

                        @Override
                        public void onError(String error) {
                            // An error that arrives after the view is gone makes binding or
                            // requireContext fail, and that exception is swallowed, so the late
                            // callback has no effect.
                            try {
                                binding.progressBar.setVisibility(View.GONE);
                                UiAlert.toast(requireContext(), error);
                            } catch (Exception ignored) {}
                        }
                    }
            );

            // The configuration is loaded right after the locked layout appears, so it is ready
            // before any unlock, which needs a click and a password check.
            setupLockedState();
            loadConfiguration();
        } else {
            showIpMissingState();
        }
    }

    /**
     * Falls back to an empty ConfiguracaoAplicacao when the instance is null or getInstance
     * throws; in the throwing case selectedTerminal keeps its previous value.
     */
    private void loadConfiguration() {
        try {
            configuracaoAplicacao = ConfiguracaoAplicacao.getInstance(requireContext()); // the object the login and the table settings save
            if (configuracaoAplicacao == null) {
                configuracaoAplicacao = new ConfiguracaoAplicacao();
            }
            selectedTerminal = configuracaoAplicacao.getTerminalSelecionado();
        } catch (Exception e) {
            configuracaoAplicacao = new ConfiguracaoAplicacao();
        }
    }

    private void setupLockedState() {
        binding.layoutLocked.setVisibility(View.VISIBLE);
        binding.layoutUnlocked.setVisibility(View.GONE);

        binding.btnUnlock.setOnClickListener(v -> {
            checkPassword();
        });
    }

    /**
     * Reuses the locked layout as a notice: the password field is hidden and the button switches
     * SettingsActivity to its admin tab, doing nothing under any other host activity.
     */
    private void showIpMissingState() {
        binding.layoutLocked.setVisibility(View.VISIBLE);
        binding.layoutUnlocked.setVisibility(View.GONE);

        binding.tvLockedMsg.setText("O IP do servidor não foi configurado.");
        binding.tvLockedMsg.setTextColor(ContextCompat.getColor(requireContext(), R.color.error));
        binding.tilPassword.setVisibility(View.GONE);
        binding.btnUnlock.setText("Configurar IP agora");
        
        binding.btnUnlock.setOnClickListener(v -> {
            if (getActivity() instanceof SettingsActivity) {
                ((SettingsActivity) getActivity()).switchToAdminTab();
            }
        });
    }

    private void setupUnlockedState() {
        // The view may have been destroyed while password validation was in progress.
        if (binding == null) {
            return;
        }
        binding.layoutLocked.setVisibility(View.GONE);
        binding.layoutUnlocked.setVisibility(View.VISIBLE);

        // Reseta estado do Kiosk e do Ocultar para o padrão ao entrar
        binding.cbKioskMode.setChecked(false);
        binding.cbKioskMode.setVisibility(View.GONE);
        binding.tvKioskModeDescription.setVisibility(View.GONE); // Esconde descrição
        binding.cbOcultarVerPedidos.setChecked(false);
        binding.cbOcultarVerPedidos.setVisibility(View.GONE);
        binding.cbVendaBalanca.setChecked(false);
        binding.cbVendaValor.setChecked(false);
        // The cash option starts checked and hidden; the code after the flavor branch sets its
        // real visibility and value.
        binding.cbUsarDinheiro.setChecked(true);
        binding.cbUsarDinheiro.setVisibility(View.GONE);

        binding.btnRefresh.setOnClickListener(v -> loadTerminals());

        binding.btnSave.setOnClickListener(v -> saveSettings());

        binding.btnVerificarVersao.setOnClickListener(v -> atualizar());
        
        // Starts the async terminal fetch before the rest of the form is filled; the dropdown is
        // populated later by the repository callback.
        loadTerminals();

        boolean isTabletFlavor = ConfiguracaoAplicacao.isTabletFlavor();
        boolean isTerminalFlavor = ConfiguracaoAplicacao.isTerminalFlavor();

        // The terminal flavor clears and hides the fixed table, so saveSettings treats the table
        // as empty and removes its stored keys.
        if (isTerminalFlavor) {
            binding.etMesaFixa.setText("");
            binding.tilMesaFixa.setVisibility(View.GONE);
            binding.cbKioskMode.setVisibility(View.GONE);
            binding.tvKioskModeDescription.setVisibility(View.GONE);
            binding.cbOcultarVerPedidos.setVisibility(View.GONE);
            binding.cbVendaBalanca.setVisibility(View.GONE);
        } else {
            binding.tilMesaFixa.setVisibility(View.VISIBLE);
            String mesaSalva = spMesa.getString(KEY_MESA, "");
            // Kiosk and hide-orders are only offered when a valid table is already saved, and
            // hide-orders only on the tablet flavor.
            if (isMesaFixaValida(mesaSalva)) {
                binding.etMesaFixa.setText(mesaSalva);
                binding.cbKioskMode.setVisibility(View.VISIBLE);
                binding.tvKioskModeDescription.setVisibility(View.VISIBLE);
                boolean kioskEnabled = spMesa.getBoolean(KEY_KIOSK_MODE, false);
                binding.cbKioskMode.setChecked(kioskEnabled);

                if (isTabletFlavor) {
                    binding.cbOcultarVerPedidos.setVisibility(View.VISIBLE);
                    boolean ocultarPedidos = spMesa.getBoolean(KEY_OCULTAR_VER_PEDIDOS, false);
                    binding.cbOcultarVerPedidos.setChecked(ocultarPedidos);
                } else {
                    binding.cbOcultarVerPedidos.setVisibility(View.GONE);
                    binding.cbOcultarVerPedidos.setChecked(false);
                }
            } else {
                binding.etMesaFixa.setText("");
                binding.cbKioskMode.setVisibility(View.GONE);
                binding.tvKioskModeDescription.setVisibility(View.GONE);
                binding.cbOcultarVerPedidos.setVisibility(View.GONE);
                binding.cbKioskMode.setChecked(false);
                binding.cbOcultarVerPedidos.setChecked(false);
            }
        }
        
        // Carrega do Banco
        binding.cbVendaBalanca.setChecked(configuracaoAplicacao.isUsarVendaPorBalanca());
        binding.cbVendaValor.setChecked(configuracaoAplicacao.isUsarVendaPorValor());
        // Shown for every flavor except tablet, replacing the GONE set at the top.
        boolean usarDinheiroVisivel = !ConfiguracaoAplicacao.isTabletFlavor();
        binding.cbUsarDinheiro.setVisibility(usarDinheiroVisivel ? View.VISIBLE : View.GONE);
        binding.cbUsarDinheiro.setChecked(configuracaoAplicacao.isUsarDinheiro());

        // The version-check button is hidden when the POS system flag is set or on the terminal
        // flavor.
        boolean esconderBotaoAtualizar = loginService.obterUsaSistemaPOS() || isTerminalFlavor;
        if (esconderBotaoAtualizar) {
            binding.btnVerificarVersao.setVisibility(View.GONE);
        } else {
            binding.btnVerificarVersao.setVisibility(View.VISIBLE);
        }

        // Lógica de ativação/desativação dos checkboxes baseada na mesa fixa
        binding.etMesaFixa.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Applies the load-time rules while the user types: an empty or invalid table
                // unchecks kiosk and hide-orders, so a save without a table cannot keep them on.
                boolean mesaValida = isMesaFixaValida(s);
                boolean showExtraOptions = ConfiguracaoAplicacao.isTabletFlavor();
                binding.cbKioskMode.setVisibility(mesaValida ? View.VISIBLE : View.GONE);
                binding.tvKioskModeDescription.setVisibility(mesaValida ? View.VISIBLE : View.GONE);
                binding.cbOcultarVerPedidos.setVisibility(mesaValida && showExtraOptions ? View.VISIBLE : View.GONE);
                
                if (!mesaValida) {
                    binding.cbKioskMode.setChecked(false);
                    binding.cbOcultarVerPedidos.setChecked(false);
                }
                if (!showExtraOptions) {
                    binding.cbOcultarVerPedidos.setChecked(false);
                }
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {}
        });
    }

    /**
     * The progress bar is hidden again by either repository callback.
     */
    private void loadTerminals() {
        binding.progressBar.setVisibility(View.VISIBLE);
        terminalRepository.loadTerminals();
    }

    private void updateList() {
        // With no terminals, the current adapter and selection stay as they were.
        if (availableTerminals == null || availableTerminals.isEmpty()) return;

        List<String> items = new ArrayList<>();
        int selectedIndex = -1;
        
        for (int i = 0; i < availableTerminals.size(); i++) {
            TerminaisOutput t = availableTerminals.get(i);
            // The label is the nickname when it is non-empty, otherwise the number; number 3 with
            // nickname "Caixa" shows "Caixa", and number 4 with an empty nickname shows "4".
            String label = (t.getApelido() != null && !t.getApelido().isEmpty()) ? t.getApelido() : String.valueOf(t.getNumero());
            items.add(label);
            
            // Matching is by number, so with selectedTerminal "3" the entry for number 3 becomes
            // selectedIndex even though its label is "Caixa".
            if (selectedTerminal != null && String.valueOf(t.getNumero()).equals(selectedTerminal)) {
                selectedIndex = i;
            }
        }

        adapter = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_dropdown_item_1line, items);
        binding.tvTerminal.setAdapter(adapter);

        if (selectedIndex >= 0) {
            // Passing false sets the text without filtering the dropdown.
            binding.tvTerminal.setText(items.get(selectedIndex), false);
        }

        binding.tvTerminal.setOnItemClickListener((parent, view, position, id) -> {
            if (position >= 0 && position < availableTerminals.size()) {
                // Positions map directly into availableTerminals because items was built in the
                // same order; the bounds check covers a list replaced by a later load.
                selectedTerminal = String.valueOf(availableTerminals.get(position).getNumero());
            }
        });
    }

    /**
     * Asks for confirmation, then opens the fixed support address in an external viewer through
     * ACTION_VIEW.
     */
    private void atualizar(){
        UiAlert.dialog(requireContext(), UiAlert.WARNING)
                .setTitleText("Confirmação")
                .setContentText("Deseja atualizar o aplicativo?")
                .showConfirmButton(true)
                .setConfirmButton("Sim, Continuar", dialog -> {
                    dialog.dismissWithAnimation();
                    String url = "https://vendor.example/suporte/";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                })
                .setCancelButton("Não", UiAlert.Dialog::dismissWithAnimation)
                .show();

    }

    /**
     * Step 1 changes configuracaoAplicacao in memory before the table is validated, so a table
     * error returns with those changes made but not persisted through loginRepository.
     */
    private void saveSettings() {
        // 1. Atualiza objeto do Banco
        try {
            configuracaoAplicacao.setTerminalSelecionado(selectedTerminal);
            boolean terminalFlavor = ConfiguracaoAplicacao.isTerminalFlavor();
            // Scale sales are forced off on the terminal flavor, where the checkbox is hidden.
            boolean usarBalanca = terminalFlavor ? false : binding.cbVendaBalanca.isChecked();
            configuracaoAplicacao.setUsarVendaPorBalanca(usarBalanca);
            configuracaoAplicacao.setUsarVendaPorValor(binding.cbVendaValor.isChecked());
            configuracaoAplicacao.setUsarDinheiro(binding.cbUsarDinheiro.isChecked());
        } catch (Exception e) {
            UiAlert.toast(requireContext(), "Erro ao preparar terminal: " + e.getMessage());
            return;
        }

        // 2. Salva Mesa/Kiosk/OcultarVerPedidos em SharedPreferences
        String mesa = (!ConfiguracaoAplicacao.isTerminalFlavor() && binding.etMesaFixa.getText() != null)
                ? binding.etMesaFixa.getText().toString().trim()
                : "";

        SharedPreferences.Editor editor = spMesa.edit();

        // Hide-orders is only kept on the tablet flavor, whatever the checkbox shows.
        boolean ocultarVerPedidos = ConfiguracaoAplicacao.isTabletFlavor() &&
                binding.cbOcultarVerPedidos.isChecked();

        // An empty table removes all three keys, so kiosk and hide-orders cannot outlive the
        // table, and it also clears the values kept by ConfiguracaoAplicacao.
        if (mesa.isEmpty()) {
            editor.remove(KEY_MESA);
            editor.remove(KEY_KIOSK_MODE);
            editor.remove(KEY_OCULTAR_VER_PEDIDOS);
            editor.apply();
            ConfiguracaoAplicacao.getInstance(requireContext()).setNumeroMesaPersist("");
            ConfiguracaoAplicacao.getInstance(requireContext()).setOcultarVerPedidosPersist(false);
        } else {
            try {
                int num = Integer.parseInt(mesa);
                // The accepted range is 1 to 999: "012" parses to 12 and is stored as "12", while
                // "1000" or "0" shows the range error and nothing from steps 2 and 3 is saved.
                if (num < 1 || num > 999) {
                    binding.tilMesaFixa.setError("O número deve ser entre 1 e 999");
                    return;
                }
                binding.tilMesaFixa.setError(null);
                editor.putString(KEY_MESA, String.valueOf(num));
                editor.putBoolean(KEY_KIOSK_MODE, binding.cbKioskMode.isChecked());
                editor.putBoolean(KEY_OCULTAR_VER_PEDIDOS, ocultarVerPedidos);
                editor.apply();
                ConfiguracaoAplicacao.getInstance(requireContext()).setNumeroMesaPersist(String.valueOf(num));
                ConfiguracaoAplicacao.getInstance(requireContext()).setOcultarVerPedidosPersist(ocultarVerPedidos);
            } catch (NumberFormatException e) {
                // Non-numeric text such as "A1" ends here, before the editor is applied.
                binding.tilMesaFixa.setError("Valor inválido");
                return;
            }
        }

        // 3. Persiste tudo no Banco
        try {
            loginRepository.saveConfiguracaoAplicacao(configuracaoAplicacao);
            
            // The log reads the on-screen checkbox states for kiosk and hide-orders rather than
            // the values just stored.
            AppLogger.log(requireContext(), "WARNING", "SETTINGS", "Configurações de Terminal salvas. Terminal: " + selectedTerminal + ", Mesa Fixa: " + mesa + ", Kiosk: " + binding.cbKioskMode.isChecked() + ", OcultarVerPedidos: " + binding.cbOcultarVerPedidos.isChecked());

            UiAlert.toast(requireContext(), "Configurações salvas com sucesso!");
        } catch (Exception e) {
            UiAlert.toast(requireContext(), "Erro ao salvar: " + e.getMessage());
        }
    }

    /**
     * Empty input is rejected locally; otherwise the button and field stay disabled until
     * validation answers.
     */
    private void checkPassword() {
        String rawPassword = binding.etPassword.getText() != null ? binding.etPassword.getText().toString().trim() : "";
        binding.tilPassword.setError(null);

        if (rawPassword.isEmpty()) {
            binding.tilPassword.setError("Informe a senha");
            return;
        }

        binding.btnUnlock.setEnabled(false);
        binding.etPassword.setEnabled(false);

        String senhaDigitada = rawPassword;
        // The password is validated first with the flag false; on failure it is validated again
        // with the flag true, and only the second failure re-enables the inputs and shows its
        // message.
        adminAuthService.validarSenha(rawPassword, new AdminAuthService.AuthCallback() {
            @Override
            public void onSuccess() {
                setupUnlockedState();
            }

            @Override
            public void onError(String errorMessage) {
                adminAuthService.validarSenha(senhaDigitada, new AdminAuthService.AuthCallback() {
                    @Override
                    public void onSuccess() {
                        setupUnlockedState();
                    }

                    @Override
                    public void onError(String errorMessageFinal) {
                        // The view may have been destroyed while the second validation ran.
                        if (binding == null) {
                            return;
                        }
                        binding.btnUnlock.setEnabled(true);
                        binding.etPassword.setEnabled(true);
                        binding.tilPassword.setError(errorMessageFinal);
                    }
                }, true);
            }
        }, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so late callbacks from the repository and the auth service can see that the view
        // is gone.
        binding = null;
    }
}
