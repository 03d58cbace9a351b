/*
 * Shows a modal dialog that asks for a server address in IPv4:port form and offers a POS checkbox,
 * prefilling both from the constructor values. On save, the trimmed text is checked with a regex
 * and a port range test. Valid input goes to the listener first; then a network check runs, any
 * exception from it becomes a toast, and the dialog closes either way. Invalid input keeps the
 * dialog open with a field error and a toast. The checkbox is built in code and inserted into the
 * inflated layout, so the layout does not declare it.
 */
package br.com.obrarex.ohfoodapp.Activity.Dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Util.NetworkValidation;
import br.com.obrarex.ohfoodapp.Util.UiAlert;

import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class IpAddressDialog {

    private final Context context;
    private final OnIpAddressSetListener listener;
    private final String ipAddress;
    /**
     * Only seeds the checkbox's initial state; the value the user picks is read from the checkbox
     * at save time and is never written back here.
     */
    private boolean usaSistemaPOS;

    public IpAddressDialog(Context context, OnIpAddressSetListener listener, String ipAddress) {
        // With this form the checkbox starts unchecked.
        this(context, listener, ipAddress, false);
    }

    public IpAddressDialog(Context context, OnIpAddressSetListener listener, String ipAddress, boolean usaSistemaPOS) {
        this.context = context;
        this.listener = listener;
        this.ipAddress = ipAddress;
        this.usaSistemaPOS = usaSistemaPOS;
    }

    public void show() {
        // Inflate the dialog layout
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_ip_address, null);
        EditText editTextIpAddress = dialogView.findViewById(R.id.editTextIpAddress);
        editTextIpAddress.setHint("Ex.: 192.168.0.10:8080");
        Button buttonSave = dialogView.findViewById(R.id.buttonSave);
        Button buttonCancel = dialogView.findViewById(R.id.buttonCancel);

        // Add a MaterialCheckBox programmatically
        MaterialCheckBox checkBoxUsaSistemaPOS = new MaterialCheckBox(context);
        checkBoxUsaSistemaPOS.setText("Usa Sistema POS");
        checkBoxUsaSistemaPOS.setContentDescription("Usar Sistema POS");
        checkBoxUsaSistemaPOS.setUseMaterialThemeColors(true);
        checkBoxUsaSistemaPOS.setChecked(this.usaSistemaPOS);

        // Insert the checkbox before the last child of the layout
        if (dialogView instanceof ViewGroup) {
            ViewGroup dialogLayout = (ViewGroup) dialogView;
            // The checkbox goes just before the last child: with 3 children the index is 2,
            // between the second and third; with none, max keeps it at 0.
            int insertIndex = Math.max(0, dialogLayout.getChildCount() - 1);
            dialogLayout.addView(checkBoxUsaSistemaPOS, insertIndex);
        }
        if (StringUtils.isNotEmpty(ipAddress)) {
            editTextIpAddress.setText(ipAddress);
            // Ensure cursor is at the end if prefilled
            editTextIpAddress.setSelection(editTextIpAddress.getText().length());
        } else {
            editTextIpAddress.requestFocus();
        }

        // Create the AlertDialog
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(dialogView)
                .setCancelable(false)
                .create();

        // Set up button click listeners
        buttonSave.setOnClickListener(v -> {
            String ipAddress = editTextIpAddress.getText().toString().trim();
            boolean isChecked = checkBoxUsaSistemaPOS.isChecked();
            if (isValidIpAddress(ipAddress)) {
                // The listener gets the address before the reachability check, so it is notified
                // even when that check throws.
                listener.onIpAddressSet(ipAddress, isChecked);
                try {
                    // Returns nothing; any outcome seen here comes only through an exception,
                    // whose message is shown as a toast.
                    isComunicable(ipAddress); // Check if the IP address is reachable
                } catch (Exception e) {
                    UiAlert.toast(context, e.getMessage());
                } finally {
                    // Runs whether the check passes or throws, so a valid save always closes the
                    // dialog.
                    dialog.dismiss();
                }

            } else {
                editTextIpAddress.setError("O endereço IP é inválido. Use o formato 192.168.0.10:8080");
                editTextIpAddress.requestFocus();
                UiAlert.toast(context, "O endereço IP é inválido");
            }
        });

        buttonCancel.setOnClickListener(v -> dialog.dismiss());

        // Show the dialog
        dialog.show();
    }

    private void isComunicable(String ipAddress) throws Exception {
        NetworkValidation networkValidation = new NetworkValidation();
        networkValidation.verificaRedeEstaCorreta(ipAddress, context);
    }

    private boolean isValidIpAddress(String ipAddress) {
        if (TextUtils.isEmpty(ipAddress))
            return false;

        // Each octet is limited to 0 to 255, and leading zeros such as 010 still match. The port
        // is one to five digits, so the pattern alone allows 0 to 99999.
        String ipPattern = "^((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?):(\\d{1,5})$";

        if (!Pattern.matches(ipPattern, ipAddress))
            return false;

        // After the regex, the text after the last colon is at most five digits, so parseInt
        // cannot overflow. A port of 70000 fails here, while 0 passes.
        int port = Integer.parseInt(ipAddress.substring(ipAddress.lastIndexOf(':') + 1));
        return port <= 65535;
    }

    public interface OnIpAddressSetListener {
        /**
         * Forwards with false, so implementers need only the two-argument method.
         */
        default void onIpAddressSet(String ipAddress) {
            onIpAddressSet(ipAddress, false);
        }
        void onIpAddressSet(String ipAddress, boolean usaSistemaPOS);
    }
}
