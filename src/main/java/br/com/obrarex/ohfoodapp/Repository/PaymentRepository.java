package br.com.obrarex.ohfoodapp.Repository;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import br.com.obrarex.ohfoodapp.Model.PaymentResponse;
import br.com.obrarex.ohfoodapp.Model.RefundResponse;
import br.com.obrarex.ohfoodapp.Service.Payment.PaymentStatusStrategy;
import br.com.obrarex.ohfoodapp.Storage.CriticalDataStorage;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Repository for managing PaymentResponse entities through critical data storage.
 */
public class PaymentRepository extends BaseRepository<PaymentResponse> {
    /**
     * Keeps PaymentResponse records in CriticalDataStorage under entityKey instead of the base
     * storage.
     */
    private static final String TAG = "PaymentRepository";
    private static final String PAYMENT_RESPONSES_KEY = "PaymentResponseListStored";
    
    private final Context context;
    
    public PaymentRepository(Context context) {
        super(context, PaymentResponse.class);
        this.context = context;
    }
    
    /**
     * Gets all payment responses using critical data storage
     * @return List of payment responses
     */
    @Override
    public List<PaymentResponse> getAll() {
        List<PaymentResponse> paymentResponses = CriticalDataStorage
            .getCriticalList(context, entityKey, PaymentResponse.class);
        
        // Never returns null, so callers can append and save without checking.
        if (paymentResponses == null) {
            return new ArrayList<>();
        }
        
        return paymentResponses;
    }
    
    /**
     * Saves all payment responses using critical data storage
     * @param paymentResponses List of payment responses to save
     */
    @Override
    public void saveAll(List<PaymentResponse> paymentResponses) {
        CriticalDataStorage
            .saveCriticalList(context, entityKey, paymentResponses);
    }
    
    /**
     * Clears all payment responses using critical data storage
     */
    @Override
    public void clear() {
        CriticalDataStorage
            .removeCriticalList(context, entityKey);
    }
    
    /**
     * Adds a payment response to storage
     * @param data Intent data from payment result
     * @param mesaNumero Table number
     * @param comandaNumero Order pad number
     * @param comandaKey Order pad key
     * @param mesaKey Table key
     * @param comandaKeys Order pad keys
     * @param paymentStrategy Payment strategy
     * @return The created PaymentResponse
     */
    public PaymentResponse addPaymentResponse(Uri data, Integer mesaNumero, Integer comandaNumero,
            Integer comandaKey, Integer mesaKey, List<Integer> comandaKeys, PaymentStatusStrategy paymentStrategy) {
        
        if (data == null) {
            Log.e(TAG, "Cannot add null payment response");
            return null;
        }
        
        // The fields are set before saving because the whole list is written back. The new entry
        // goes last, and getLatestPaymentResponse relies on that order.
        PaymentResponse paymentResponse = new PaymentResponse(data, paymentStrategy);
        paymentResponse.setMesaNumero(mesaNumero);
        paymentResponse.setComandaNumero(comandaNumero);
        paymentResponse.setComandaKey(comandaKey);
        paymentResponse.setMesaKey(mesaKey);
        paymentResponse.setComandaKeys(comandaKeys);
        paymentResponse.setAdiquirente(StringUtils.contains(data.toString(), "cielo") ? 1 : 0);
        
        // This is a read-modify-write of the full list. Two overlapping calls can each save a list
        // that lacks the other's entry.
        List<PaymentResponse> paymentResponses = getAll();
        paymentResponses.add(paymentResponse);
        saveAll(paymentResponses);
        
        Log.i(TAG, "Added payment response: " + paymentResponse);
        return paymentResponse;
    }
    
    /**
     * Handles a refund response by updating the original payment status to ESTORNADO.
     * @param data Intent data from refund result
     * @return The updated PaymentResponse or null if the refund failed or original payment not found
     */
    public PaymentResponse handleRefundResponse(Uri data) {
        if (data == null) {
            Log.e(TAG, "Cannot handle null refund response");
            return null;
        }
        
        // Create RefundResponse from data
        RefundResponse refundResponse = new RefundResponse(data);
        Log.i(TAG, "Created RefundResponse: " + refundResponse);
        
        // Only update original payment if refund was successful
        if (!refundResponse.isSuccess()) {
            Log.i(TAG, "Refund was not successful, not updating payment status");
            return null;
        }
        
        // Get the ATK from the refund response
        String refundAtk = refundResponse.getAtk();
        if (refundAtk == null || refundAtk.isEmpty()) {
            Log.e(TAG, "Refund response missing ATK, cannot update payment status");
            return null;
        }
        
        Log.i(TAG, "Processing refund for ATK: " + refundAtk);
        
        // Find payment response with matching ATK
        List<PaymentResponse> paymentResponses = getAll();
        PaymentResponse originalPayment = null;
        
        // The first payment with an equal ATK is used. Any later duplicates are left alone.
        for (PaymentResponse payment : paymentResponses) {
            if (refundAtk.equals(payment.getAtk())) {
                originalPayment = payment;
                break;
            }
        }
        
        if (originalPayment == null) {
            Log.e(TAG, "Original payment not found for ATK: " + refundAtk);
            return null;
        }
        
        // Update the original payment status to ESTORNADO
        originalPayment.setStatus("ESTORNADO");
        
        // Save the updated payment responses
        saveAll(paymentResponses);
        
        Log.i(TAG, "Updated payment status to ESTORNADO: " + originalPayment);
        return originalPayment;
    }
    
    /**
     * Gets the latest payment response
     * @return The latest payment response or null if none exists
     */
    public PaymentResponse getLatestPaymentResponse() {
        List<PaymentResponse> paymentResponses = getAll();
        if (paymentResponses.isEmpty()) {
            return null;
        }
        
        // This is the most recently appended entry, not the one with the newest timestamp.
        return paymentResponses.get(paymentResponses.size() - 1);
    }
    
    /**
     * Sets the total amount to pay for all payment responses
     * @param totalAmountToPay The total amount
     */
    public void setTotalAmountToPay(long totalAmountToPay) {
        // Every stored response gets the same amount. With an empty list, an empty list is saved.
        List<PaymentResponse> paymentResponses = getAll();
        for (PaymentResponse response : paymentResponses) {
            response.setTotalAmountToPay(totalAmountToPay);
        }
        saveAll(paymentResponses);
    }
    
    /**
     * Clears all payment responses from storage by removing the stored list
     */
    public void clearPaymentResponses() {
        // Use clear() which uses CriticalDataStorage.removeCriticalList
        clear();
        
        // Log the operation
        Log.i(TAG, "Cleared all payment responses from storage");
    }
}
