/*
 * Lets the user edit and save the server address as IPv4:port. On view creation the field is
 * pre-filled with the address stored by LoginService. Saving validates the format, stores the
 * address, initialises Rota, then runs a NetworkValidation connection check behind a loading
 * state. The result switches the feedback panel to success, hidden again after 1.5 s, or to error.
 * binding is nulled in onDestroyView, so late callbacks check it before touching views.
 */
package br.com.obrarex.ohfoodapp.Activity.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Service.LoginService;
import br.com.obrarex.ohfoodapp.Util.NetworkValidation;
import br.com.obrarex.ohfoodapp.Util.Rota;
import br.com.obrarex.ohfoodapp.databinding.FragmentSettingsIpBinding;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class IpSettingsFragment extends Fragment {

    private FragmentSettingsIpBinding binding;
    private LoginService loginService;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentSettingsIpBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loginService = new LoginService(requireContext());

        String currentIp = loginService.obterIpMemoria();
        if (StringUtils.isNotEmpty(currentIp)) {
            binding.etIpAddress.setText(currentIp);
            // Places the cursor after the pre-filled text.
            binding.etIpAddress.setSelection(currentIp.length());
        }

        binding.btnSaveIp.setOnClickListener(v -> saveIp());
    }

    private void saveIp() {
        // Trimmed so leading or trailing spaces do not fail the pattern.
        String ipAddress = binding.etIpAddress.getText() != null
                ? binding.etIpAddress.getText().toString().trim()
                : "";

        if (!isValidIpAddress(ipAddress)) {
            binding.tilIpAddress.setError("O endereço IP é inválido. Use o formato 192.168.0.10:8080");
            binding.etIpAddress.requestFocus();
            return;
        }
        binding.tilIpAddress.setError(null);

        try {
            // The address is stored and Rota initialised before the check runs, so they stay in
            // place even when the connection then fails.
            loginService.salvarIpMemoria(ipAddress);
            Rota.init(ipAddress);
            showLoadingState();

            NetworkValidation networkValidation = new NetworkValidation();
            networkValidation.checkConnection(
                    requireContext(),
                    () -> {
                        // The callbacks may run off the main thread, so they are posted to it. The
                        // null checks skip them once the fragment is detached or its view is destroyed.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                if (binding != null) showSuccessState();
                            });
                        }
                    },
                    msg -> {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                if (binding != null) showErrorState(msg);
                            });
                        }
                    }
            );

        } catch (Exception e) {
            // Any exception from saving, initialising or starting the check is shown as an error,
            // and showErrorState re-enables the inputs.
            showErrorState(e.getMessage());
        }
    }

    private void showLoadingState() {
        // Inputs stay disabled while the check runs, so a second save cannot start until success
        // resets them or an error re-enables them.
        setInputsEnabled(false);
        binding.feedbackContainer.setVisibility(View.VISIBLE);
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.ivStatusIcon.setVisibility(View.GONE);
        binding.tvStatusMessage.setText("Tentando conectar...");
        binding.tvStatusMessage.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));
    }

    private void showSuccessState() {
        binding.progressBar.setVisibility(View.GONE);
        binding.ivStatusIcon.setVisibility(View.VISIBLE);
        binding.ivStatusIcon.setImageResource(R.drawable.ic_check_circle_24);
        binding.ivStatusIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.success));
        binding.tvStatusMessage.setText("Conectado com sucesso!");
        binding.tvStatusMessage.setTextColor(ContextCompat.getColor(requireContext(), R.color.success));

        // After 1.5 s the feedback is hidden and inputs are enabled again. This is skipped once
        // the fragment is removed or its view is destroyed.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (isAdded() && binding != null) {
                resetState();
            }
        }, 1500);
    }

    private void showErrorState(String desc) {
        binding.progressBar.setVisibility(View.GONE);
        binding.ivStatusIcon.setVisibility(View.VISIBLE);
        binding.ivStatusIcon.setImageResource(R.drawable.ic_error_circle_24);
        binding.ivStatusIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.error));
        binding.tvStatusMessage.setText("Erro: " + desc);
        binding.tvStatusMessage.setTextColor(ContextCompat.getColor(requireContext(), R.color.error));
        setInputsEnabled(true);
    }

    private void resetState() {
        binding.feedbackContainer.setVisibility(View.GONE);
        setInputsEnabled(true);
    }

    private void setInputsEnabled(boolean enabled) {
        binding.etIpAddress.setEnabled(enabled);
        binding.btnSaveIp.setEnabled(enabled);
        if (enabled) {
            binding.btnSaveIp.setAlpha(1.0f);
        } else {
            binding.btnSaveIp.setAlpha(0.6f);
        }
    }

    private boolean isValidIpAddress(String ip) {
        if (TextUtils.isEmpty(ip)) return false;

        String ipPattern = "^((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?):(\\d{1,5})$";
        if (!Pattern.matches(ipPattern, ip)) return false;
        // parseInt cannot overflow here because the pattern allows at most five digits, so at most
        // 99999.
        return Integer.parseInt(ip.substring(ip.lastIndexOf(':') + 1)) <= 65535;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
