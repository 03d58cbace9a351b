package br.com.obrarex.ohfoodapp.Util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Utilitários para operações de pagamento
 */
public class PaymentUtil {
    
    /**
     * Tag used for every log call in this class.
     */
    private static final String TAG = "PaymentUtil";
    
    private PaymentUtil() {
        // Construtor privado para classe utilitária
    }
    
    /**
     * Formata valor em centavos para exibição
     * @param valorCentavos Valor em centavos
     * @return Valor formatado (ex: "R$10.50")
     */
    public static String formatCurrency(long valorCentavos) {
        // The decimal separator follows the device locale: 1050 cents gives "R$10.50" in English
        // and "R$10,50" in pt-BR. Dividing by 100.0 keeps the cents, where integer division would
        // drop them.
        return String.format(Locale.getDefault(), "R$%.2f", valorCentavos / 100.0);
    }
    
    /**
     * Converte valor de string para centavos
     * Suporta formato brasileiro (1.234,56) e com ponto decimal (1234.56)
     * @param valorStr String com valor monetário
     * @return Valor em centavos, ou -1 se inválido
     */
    public static long parseAmount(String valorStr) {
        // Null, empty, non-numeric and any other failure all return -1, so callers must test for
        // it.
        if (valorStr == null) {
            return -1;
        }
        
        try {
            // Remove símbolos de moeda e espaços
            String cleanStr = valorStr.replace("R$", "").trim();
            // A comma marks the Brazilian format: dots are dropped as thousands separators, so
            // "1.234,56" becomes "1234.56" (123456 cents). Without a comma the dot is decimal, so
            // "1.234" parses as 1.234 (123 cents).
            String numeroStr = cleanStr;
            
            // Detecta formato baseado na presença de vírgula
            if (cleanStr.contains(",")) {
                // Formato brasileiro: 1.234,56
                numeroStr = cleanStr.replace(".", "").replace(",", ".");
            }
            // else: formato com ponto decimal (1234.56) - não altera
            
            // Converte para double
            double valor;
            // The value is later rounded to cents, not truncated, which absorbs binary error:
            // 10.29 * 100 is 1028.999..., which rounds to 1029.
            try {
                valor = Double.parseDouble(numeroStr);
            } catch (NumberFormatException e) {
                Log.e(TAG, "Invalid amount format: " + cleanStr);
                return -1;
            }
            
            // Converte para centavos
            return Math.round(valor * 100);
        } catch (Exception e) {
            Log.e(TAG, "Error parsing amount: " + e.getMessage(), e);
            return -1;
        }
    }
    
    /**
     * Exibe toast de sucesso para pagamento
     * @param context Contexto da aplicação
     * @param valorCentavos Valor pago em centavos
     */
    public static void showPaymentSuccessToast(Context context, long valorCentavos) {
        // A null context is ignored silently. Any failure while formatting or showing is logged
        // and never thrown to the caller. The other toast methods follow the same rule.
        if (context == null) return;
        
        try {
            String formattedAmount = formatCurrency(valorCentavos);
            String message = "Pagamento de " + formattedAmount + " realizado com sucesso!";
            UiAlert.toast(context, message);
        } catch (Exception e) {
            Log.e(TAG, "Error showing payment success toast: " + e.getMessage());
        }
    }
    
    /**
     * Exibe toast de sucesso para estorno
     * @param context Contexto da aplicação
     * @param valorCentavos Valor estornado em centavos
     */
    public static void showRefundSuccessToast(Context context, long valorCentavos) {
        if (context == null) return;
        
        try {
            String formattedAmount = formatCurrency(valorCentavos);
            String message = "Estorno de " + formattedAmount + " realizado com sucesso!";
            UiAlert.toast(context, message);
        } catch (Exception e) {
            Log.e(TAG, "Error showing refund success toast: " + e.getMessage());
        }
    }
    
    /**
     * Exibe toast de sucesso para estorno com atualização de status
     * @param context Contexto da aplicação
     * @param valorCentavos Valor estornado em centavos
     */
    public static void showRefundWithStatusUpdateToast(Context context, long valorCentavos) {
        if (context == null) return;
        
        try {
            String formattedAmount = formatCurrency(valorCentavos);
            String message = "Estorno de " + formattedAmount + " realizado com sucesso! Status atualizado para ESTORNADO.";
            UiAlert.toast(context, message);
        } catch (Exception e) {
            Log.e(TAG, "Error showing refund with status update toast: " + e.getMessage());
        }
    }
    
    /**
     * Exibe toast de aviso para estorno sem atualização de status
     * @param context Contexto da aplicação
     * @param valorCentavos Valor estornado em centavos
     */
    public static void showRefundWithoutStatusUpdateToast(Context context, long valorCentavos) {
        if (context == null) return;
        
        try {
            String formattedAmount = formatCurrency(valorCentavos);
            String message = "Estorno de " + formattedAmount + " processado, mas não foi possível atualizar o status do pagamento original.";
            UiAlert.toast(context, message);
        } catch (Exception e) {
            Log.e(TAG, "Error showing refund without status update toast: " + e.getMessage());
        }
    }
    
    /**
     * Exibe toast de erro
     * @param context Contexto da aplicação
     * @param errorMessage Mensagem de erro
     */
    public static void showErrorToast(Context context, String errorMessage) {
        if (context == null) return;
        
        try {
            // The message is concatenated as given, so a null errorMessage shows as "Erro: null".
            UiAlert.toast(context, "Erro: " + errorMessage);
        } catch (Exception e) {
            Log.e(TAG, "Error showing toast: " + e.getMessage());
        }
    }
    
    /**
     * Obtém o número de série do hardware do terminal
     * @param context Contexto da aplicação
     * @return Número de série ou identificador padrão
     */
    public static String getHardwareSerialNumber(Context context) {
        // Fallback order is build serial, then system properties in list order, then ANDROID_ID,
        // then "UNKNOWN". The result is never null or empty.
        String serialNumber = "";
        
        try {
            // Método moderno para Android 8+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Build.getSerial() throws SecurityException when the app lacks permission to read
                // the serial. The catch below lets the fallbacks run.
                serialNumber = Build.getSerial();
            } else {
                // Método legado para versões mais antigas
                @SuppressWarnings("deprecation")
                String legacySerial = Build.SERIAL;
                serialNumber = legacySerial;
            }
        } catch (Exception e) {
            // Ignora exceções e continua com tentativas alternativas
        }

        if (isValidSerial(serialNumber)) {
            return serialNumber;
        }
        
        // Tentativas alternativas para terminais específicos
        String[] serialProperties = {
            "ro.serialno",
            "ro.boot.serialno",
            "gsm.sn1",
            "sys.serialnumber",
            "ro.sunmi.serial"
        };
        
        // The first property whose value passes isValidSerial wins, so list order sets priority.
        for (String prop : serialProperties) {
            String value = getSystemProperty(prop);
            if (isValidSerial(value)) {
                return value;
            }
        }
        
        // Tenta obter via ANDROID_ID como último recurso
        String androidId = "UNKNOWN";
        try {
            // A null context throws here and is caught, which leaves "UNKNOWN".
            androidId = Settings.Secure.getString(context.getContentResolver(), 
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // Ignora exceções e usa o valor padrão
        }
        
        // getString may return null, so null and empty both map to "UNKNOWN".
        return TextUtils.isEmpty(androidId) ? "UNKNOWN" : androidId;
    }

    /**
     * Verifica se a string de serial obtida é válida.
     * @param serial A string a ser verificada.
     * @return true se for um serial válido, false caso contrário.
     */
    private static boolean isValidSerial(String serial) {
        // Build reports "unknown" when the serial is unavailable. "null" is rejected too, and case
        // is ignored.
        return serial != null && !serial.isEmpty() && !serial.equalsIgnoreCase("unknown") && !serial.equalsIgnoreCase("null");
    }
    
    /**
     * Obtém uma propriedade do sistema via reflexão
     * @param propName Nome da propriedade
     * @return Valor da propriedade ou string vazia em caso de erro
     */
    private static String getSystemProperty(String propName) {
        // SystemProperties is not in the public SDK, so it is reached by reflection. Any failure
        // returns an empty string, which isValidSerial rejects.
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // get is static, so the receiver passed to invoke is ignored.
            return (String) get.invoke(c, propName);
        } catch (Exception e) {
            return "";
        }
    }
}
