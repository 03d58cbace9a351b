/*
 * Keeps the payment screen's amounts, table and tab identifiers, completion state and error state
 * in a ViewModel so they survive screen recreation. initializeIfNeeded seeds only the fields still
 * empty. updatePaidValue derives the remaining amount and the completion flag from the stored
 * total. The Raw getters read current values without observing, defaulting amounts to 0.0. Two
 * plain flags let the screen remember that final events were sent and that auto-conclusion began.
 * Every setter uses setValue, so calls must come from the main thread.
 */
package br.com.obrarex.ohfoodapp.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

/**
 * ViewModel que armazena o estado da tela de pagamento.
 *
 * Se já houver dados no ViewModel, o método initializeIfNeeded
 * não sobrescreve o estado atual.
 */
public class PaymentViewModel extends ViewModel {

    /**
     * Starting at 0.0 lets initializeIfNeeded treat each amount as not yet set.
     */
    private final MutableLiveData<Double> totalValue = new MutableLiveData<>(0.0);
    private final MutableLiveData<Double> currentPaidValue = new MutableLiveData<>(0.0);
    private final MutableLiveData<Double> remainingValue = new MutableLiveData<>(0.0);

    /**
     * No initial value, so these read as null until initialized.
     */
    private final MutableLiveData<Integer> mesaNumero = new MutableLiveData<>();
    private final MutableLiveData<Integer> comandaNumero = new MutableLiveData<>();
    private final MutableLiveData<Integer> mesaKey = new MutableLiveData<>();
    private final MutableLiveData<Integer> comandaKey = new MutableLiveData<>();

    /**
     * Plain field, not observable; it keeps the first non-null list passed to initializeIfNeeded.
     */
    private List<Integer> comandaKeys;

    private final MutableLiveData<Boolean> paymentComplete = new MutableLiveData<>(false);
    private final MutableLiveData<String> paymentError = new MutableLiveData<>();

    /**
     * Plain flags, not LiveData; they persist only as long as this ViewModel does.
     */
    private boolean finalEventsSent = false;
    private boolean autoConcludeStarted = false;

    public LiveData<Double> getTotalValue() {
        return totalValue;
    }

    public LiveData<Double> getCurrentPaidValue() {
        return currentPaidValue;
    }

    public LiveData<Double> getRemainingValue() {
        return remainingValue;
    }

    public LiveData<Integer> getMesaNumero() {
        return mesaNumero;
    }

    public LiveData<Integer> getComandaNumero() {
        return comandaNumero;
    }

    public LiveData<Integer> getMesaKey() {
        return mesaKey;
    }

    public LiveData<Integer> getComandaKey() {
        return comandaKey;
    }

    public List<Integer> getComandaKeys() {
        return comandaKeys;
    }

    public LiveData<Boolean> getPaymentComplete() {
        return paymentComplete;
    }

    public LiveData<String> getPaymentError() {
        return paymentError;
    }

    public boolean isFinalEventsSent() {
        return finalEventsSent;
    }

    public boolean isAutoConcludeStarted() {
        return autoConcludeStarted;
    }

    /**
     * Inicializa o ViewModel somente se ainda não houver valores válidos.
     * Valores já presentes (não nulos e diferentes de zero) são preservados.
     */
    public void initializeIfNeeded(double total,
                                   Integer mesaNumeroValue,
                                   Integer comandaNumeroValue,
                                   Integer mesaKeyValue,
                                   Integer comandaKeyValue,
                                   List<Integer> comandaKeys) {
        // Zero counts as unset, so a total of 0.0 is replaced on the next call, and remaining is
        // reset only together with total. Example: a first call with 50.0 sets both to 50.0, and a
        // later call with 80.0 changes nothing.
        if (totalValue.getValue() == null || totalValue.getValue() == 0.0) {
            totalValue.setValue(total);
            remainingValue.setValue(total);
        }

        if (mesaNumero.getValue() == null || mesaNumero.getValue() == 0) {
            // The incoming value is set even when it is null, unlike in
            // updateMesaComandaIfMissing.
            mesaNumero.setValue(mesaNumeroValue);
        }

        if (comandaNumero.getValue() == null || comandaNumero.getValue() == 0) {
            comandaNumero.setValue(comandaNumeroValue);
        }

        if (mesaKey.getValue() == null || mesaKey.getValue() == 0) {
            mesaKey.setValue(mesaKeyValue);
        }

        if (comandaKey.getValue() == null || comandaKey.getValue() == 0) {
            comandaKey.setValue(comandaKeyValue);
        }

        if (this.comandaKeys == null) {
            this.comandaKeys = comandaKeys;
        }
    }

    public void updatePaidValue(double paidValue) {
        // Only the stored paid amount is clamped; remaining and completion use paidValue as given.
        currentPaidValue.setValue(Math.max(0, paidValue));

        Double total = totalValue.getValue();

        if (total == null) {
            return;
        }

        double remaining = Math.max(0, total - paidValue);
        remainingValue.setValue(remaining);

        // Completion allows a difference under one cent. With total 100.0, paid 99.995 gives
        // remaining 0.005 and complete true, while paid 120.0 gives remaining 0 and complete
        // false.
        boolean paymentIsComplete = Math.abs(paidValue - total) < 0.01;
        paymentComplete.setValue(paymentIsComplete);
    }

    /**
     * Preenche mesa/comanda somente quando ainda não estão definidas (nulas ou zero).
     */
    public void updateMesaComandaIfMissing(Integer mesaNumeroValue,
                                           Integer comandaNumeroValue) {
        Integer currentMesa = mesaNumero.getValue();
        Integer currentComanda = comandaNumero.getValue();

        // Null or zero incoming values are skipped, so existing identifiers are never cleared
        // here.
        if ((currentMesa == null || currentMesa == 0)
                && mesaNumeroValue != null
                && mesaNumeroValue != 0) {
            mesaNumero.setValue(mesaNumeroValue);
        }

        if ((currentComanda == null || currentComanda == 0)
                && comandaNumeroValue != null
                && comandaNumeroValue != 0) {
            comandaNumero.setValue(comandaNumeroValue);
        }
    }

    public void setPaymentError(String error) {
        paymentError.setValue(error);
    }

    public void markFinalEventsSent() {
        finalEventsSent = true;
    }

    public void setAutoConcludeStarted(boolean autoConcludeStarted) {
        this.autoConcludeStarted = autoConcludeStarted;
    }

    public double getTotalValueRaw() {
        Double value = totalValue.getValue();
        // Defaults to 0.0 so callers get a primitive even before initialization.
        return value != null ? value : 0.0;
    }

    public double getCurrentPaidValueRaw() {
        Double value = currentPaidValue.getValue();
        return value != null ? value : 0.0;
    }

    /**
     * May return null before initialization, since these fields have no initial value.
     */
    public Integer getMesaNumeroRaw() {
        return mesaNumero.getValue();
    }

    public Integer getComandaNumeroRaw() {
        return comandaNumero.getValue();
    }

    public Integer getMesaKeyRaw() {
        return mesaKey.getValue();
    }

    public Integer getComandaKeyRaw() {
        return comandaKey.getValue();
    }
}
