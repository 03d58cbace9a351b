/*
 * Appends one JSON object per line to a log file in the app's private files directory, and uploads
 * the collected lines to the server on request. log builds each entry with device, thread, network
 * and top-activity details, masks some messages on the terminal flavor, and echoes the message to
 * Logcat. sendLogsToServer moves the live file into a separate sending file, reads it back as a
 * JSON array and posts it. The sending file is deleted only after a successful response, so a
 * failed upload is retried on the next call. log and the file rotation lock on the AppLogger
 * class, so appending an entry does not interleave with moving or merging the files.
 */
package br.com.obrarex.ohfoodapp.Util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppLogger {
    private static final String TAG = "AppLogger";
    private static final String LOG_FILE = "app_logs.txt";
    /**
     * Holds lines waiting for upload; it outlives a failed send, and later live lines are merged
     * into it.
     */
    private static final String SENDING_FILE = "app_logs_sending.txt";

    public static void log(Context context, String level, String tag, String message) {
        log(context, level, tag, message, null);
    }

    /**
     * Synchronized on the class so concurrent callers append whole lines, and the rotation in
     * sendLogsToServer, which locks the same monitor, does not see a half-written entry.
     * Exceptions while building or writing the entry are caught and only reported to Logcat, so
     * they do not reach the caller.
     */
    public static synchronized void log(Context context, String level, String tag, String message, Throwable t) {
        if (ConfiguracaoAplicacao.isTerminalFlavor()) {
            // Masking checks the tag first and then the message text; both checks are
            // case-sensitive, so a tag such as payment is left as it is.
            if (tag != null && (tag.contains("PAYMENT") || tag.contains("VENDEDOR") || tag.contains("KEY"))) {
                message = "[REDACTED FOR PCI COMPLIANCE]";
            }
            if (message != null && (message.contains("VendedorTecnicoKey") || message.contains("token"))) {
                message = "[MESSAGE CONTAINS SENSITIVE DATA - REDACTED]";
            }
        }
        
        try {
            JSONObject entry = new JSONObject();
            entry.put("timestamp", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).format(new Date()));
            entry.put("level", level);
            entry.put("tag", tag);
            entry.put("message", message != null ? message : "");
            entry.put("thread", Thread.currentThread().getName());
            entry.put("device_model", Build.MODEL);
            entry.put("device_manufacturer", Build.MANUFACTURER);
            entry.put("os_version", Build.VERSION.RELEASE);
            entry.put("api_level", Build.VERSION.SDK_INT);
            entry.put("app_version", 68);
            entry.put("rede_wifi", NetworkUtils.getSSID());
            entry.put("tela_notificacao", ActivityUtils.getTopActivity());

            if (t != null) {
                entry.put("exception", Log.getStackTraceString(t));
            }

            File file = new File(context.getFilesDir(), LOG_FILE);
            // FileWriter in append mode plus one newLine per entry keeps the file as one JSON
            // object per line, which the line-by-line parser in sendLogsToServer relies on.
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(file, true))) {
                writer.write(entry.toString());
                writer.newLine();
            }

            // Also log to Logcat
            int priority = "ERROR".equals(level) ? Log.ERROR : Log.INFO;
            Log.println(priority, tag, message);

        } catch (Exception e) {
            Log.e(TAG, "Error writing log to file", e);
        }
    }

    public static void sendLogsToServer(Context context, String usuario) {
        // Runs the whole rotate-read-send sequence on a new thread so the caller returns at once;
        // the server reply arrives later through the Volley callback.
        new Thread(() -> {
            File currentFile = new File(context.getFilesDir(), LOG_FILE);
            File recoveryFile = new File(context.getFilesDir(), SENDING_FILE);
            
            // Rotate current log file to sending file safely
            synchronized (AppLogger.class) {
                if (!currentFile.exists() && !recoveryFile.exists()) {
                    return;
                }
                
                // Three cases: with neither file present there is nothing to send; a sending file
                // left by a failed upload gets the live lines appended to it; otherwise the live
                // file is just renamed.
                if (recoveryFile.exists()) {
                    // Previous attempt failed, append current logs to recovery file to avoid data loss
                    if (currentFile.exists()) {
                        long lengthBefore = recoveryFile.length();
                        appendFile(currentFile, recoveryFile);
                        // The live file is deleted only if the sending file grew by at least its
                        // size, e.g. a 120-byte live file and 120 bytes of growth; after a partial
                        // copy the live file is kept, so its lines may be sent twice rather than
                        // lost.
                        if (recoveryFile.length() - lengthBefore >= currentFile.length()) {
                            currentFile.delete();
                        }
                    }
                } else {
                    // No previous failure, rename current file to recovery file
                    if (currentFile.exists()) {
                        currentFile.renameTo(recoveryFile);
                    }
                }
            }

            // Checked again because the rename can fail and leave nothing under the sending name.
            if (!recoveryFile.exists()) return;

            JSONArray logsArray = new JSONArray();
            // Reading runs outside the lock; log writes only to the live file, so new entries can
            // be added meanwhile.
            try (BufferedReader reader = new BufferedReader(new FileReader(recoveryFile))) {
            String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        try {
                            logsArray.put(new JSONObject(line));
                        } catch (Exception ignored) {
                            // Skip corrupted lines
                        }
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "Error reading logs", e);
                return;
            }

            // When every line was blank or unparsable, nothing can be sent, so the file is removed
            // instead of being kept for a retry.
            if (logsArray.length() == 0) {
                recoveryFile.delete();
                return;
            }

            // Send to server
            try {
                JSONObject body = new JSONObject();
                body.put("usuario", usuario != null ? usuario : "Anonimo");
                // The array is sent as a JSON string inside the body, not as a nested array.
                body.put("log", logsArray.toString());

                // Method 1 = POST
                VolleyRequest.makeJsonObjectRequestTokenSemRetrySilent(context, 1, Rota.RotaLog(), body, new VolleyRequest.VolleyCallback() {
                    @Override
                    public void onSuccess(String data, String message, int statusCode) {
                        Log.i(TAG, "Logs sent successfully");
                        // Delete recovery file on success
                        synchronized (AppLogger.class) {
                            recoveryFile.delete();
                        }
                    }

                    @Override
                    public void onError(VolleyError error, String message, int statusCode) {
                        Log.e(TAG, "Error sending logs", error);
                        // Keep recovery file to retry later
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "Error preparing payload", e);
            }
        }).start();
    }

    /**
     * Copies line by line, writing each one with a line separator; an IOException stops the copy
     * part-way and is only logged, and the caller's size check then keeps the source file.
     */
    private static void appendFile(File source, File target) {
        try (BufferedReader reader = new BufferedReader(new FileReader(source));
             BufferedWriter writer = new BufferedWriter(new FileWriter(target, true))) {
            String line;
            while ((line = reader.readLine()) != null) {
                writer.write(line);
                writer.newLine();
            }
        } catch (IOException e) {
            Log.e(TAG, "Error appending files", e);
        }
    }
}
