/*
 * Gathers free disk space, free RAM and the state of the stored VendedorTecnico login into one
 * HealthReport, and grades each finding as critical or as warning text. The three checks run in
 * sequence, each inside its own try, so a failure in one is recorded as an issue and the next
 * check still runs. The convenience methods each call checkHealth afresh, so every call re-reads
 * the device and reloads the login through a new LoginRepository. The emergency cleanup clears the
 * cache held by StorageProvider's shared instance.
 */
package br.com.obrarex.ohfoodapp.Storage;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import br.com.obrarex.ohfoodapp.Model.VendedorTecnico;
import br.com.obrarex.ohfoodapp.Repository.LoginRepository;

/**
 * Monitor de saúde do sistema de armazenamento.
 * Verifica persistência de dados críticos (VendedorTecnico, tokens, etc.)
 * e recursos do dispositivo (espaço em disco, memória disponível).
 */
public class StorageHealthMonitor {
    private static final String TAG = "StorageHealthMonitor";

    // Limites mínimos de espaço em disco (em MB)
    private static final long MIN_DISK_SPACE_MB = 100;  // 100 MB mínimo
    /**
     * Values are whole megabytes. A reading below the minimum is critical, and one from the
     * minimum up to just under the warning level only adds a warning.
     */
    private static final long WARNING_DISK_SPACE_MB = 200;  // 200 MB aviso

    // Limites mínimos de memória RAM (em MB)
    private static final long MIN_AVAILABLE_MEMORY_MB = 50;  // 50 MB mínimo
    /**
     * The memory limits are compared the same way, but only after the system low-memory flag,
     * which takes precedence over them.
     */
    private static final long WARNING_AVAILABLE_MEMORY_MB = 100;  // 100 MB aviso

    /**
     * Resultado da verificação de saúde do sistema
     */
    public static class HealthReport {
        private final long availableDiskSpaceMB;
        private final long totalDiskSpaceMB;
        private final long availableMemoryMB;
        private final long totalMemoryMB;
        private final boolean isLowMemory;
        private final boolean vendedorTecnicoIntact;
        /**
         * Holds the builder passed in rather than a copy, so getIssues returns whatever
         * checkHealth appended.
         */
        private final StringBuilder issues;
        private final boolean hasCriticalIssues;

        private HealthReport(long availableDiskSpaceMB, long totalDiskSpaceMB,
                long availableMemoryMB, long totalMemoryMB, boolean isLowMemory,
                boolean vendedorTecnicoIntact, StringBuilder issues, boolean hasCriticalIssues) {
            this.availableDiskSpaceMB = availableDiskSpaceMB;
            this.totalDiskSpaceMB = totalDiskSpaceMB;
            this.availableMemoryMB = availableMemoryMB;
            this.totalMemoryMB = totalMemoryMB;
            this.isLowMemory = isLowMemory;
            this.vendedorTecnicoIntact = vendedorTecnicoIntact;
            this.issues = issues;
            this.hasCriticalIssues = hasCriticalIssues;
        }

        public boolean isHealthy() {
            // Any issue text, even a lone warning or the disk-check error note, makes the report
            // unhealthy without counting as critical.
            return !hasCriticalIssues && issues.length() == 0;
        }

        public boolean hasCriticalIssues() {
            return hasCriticalIssues;
        }

        public String getIssues() {
            return issues.toString();
        }

        public long getAvailableDiskSpaceMB() {
            return availableDiskSpaceMB;
        }

        public long getTotalDiskSpaceMB() {
            return totalDiskSpaceMB;
        }

        public long getAvailableMemoryMB() {
            return availableMemoryMB;
        }

        public long getTotalMemoryMB() {
            return totalMemoryMB;
        }

        public boolean isLowMemory() {
            return isLowMemory;
        }

        public boolean isVendedorTecnicoIntact() {
            return vendedorTecnicoIntact;
        }

        @Override
        public String toString() {
            // An empty issues builder prints as "none".
            return String.format(
                    "HealthReport{disk=%dMB/%dMB, memory=%dMB/%dMB, lowMemory=%b, vendedorOK=%b, issues=%s}",
                    availableDiskSpaceMB, totalDiskSpaceMB,
                    availableMemoryMB, totalMemoryMB,
                    isLowMemory, vendedorTecnicoIntact,
                    issues.length() > 0 ? issues.toString() : "none"
            );
        }
    }

    /**
     * Executa uma verificação completa de saúde do sistema.
     * NUNCA lança exceções - retorna relatório de erro em caso de falha.
     *
     * @param context Contexto da aplicação
     * @return HealthReport com status detalhado
     */
    public static HealthReport checkHealth(Context context) {
        if (context == null) {
            Log.e(TAG, "Cannot check health: context is null");
            // A null context skips every check and yields a report marked critical, with all sizes
            // zero.
            return createEmptyReport();
        }

        StringBuilder issues = new StringBuilder();
        // Any critical finding sets this, and nothing resets it, so one critical check keeps the
        // report critical whatever the later checks find.
        boolean hasCriticalIssues = false;

        // 1. Verificar espaço em disco
        long availableDiskMB = 0;
        long totalDiskMB = 0;
        try {
            // Usar StatFs para verificar espaço em disco
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            long availableBytes = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
            long totalBytes = statFs.getBlockSizeLong() * statFs.getBlockCountLong();

            // Integer division truncates. For example, 4096-byte blocks × 51,200 available blocks
            // = 209,715,200 bytes = 200 MB, which passes, while 199.9 MB becomes 199 and gives a
            // warning.
            availableDiskMB = availableBytes / (1024 * 1024);
            totalDiskMB = totalBytes / (1024 * 1024);

            if (availableDiskMB < MIN_DISK_SPACE_MB) {
                issues.append(String.format("CRITICAL: Very low disk space (%dMB < %dMB). ",
                        availableDiskMB, MIN_DISK_SPACE_MB));
                hasCriticalIssues = true;
                Log.e(TAG, "CRITICAL: Very low disk space: " + availableDiskMB + "MB");
            } else if (availableDiskMB < WARNING_DISK_SPACE_MB) {
                issues.append(String.format("WARNING: Low disk space (%dMB < %dMB). ",
                        availableDiskMB, WARNING_DISK_SPACE_MB));
                Log.w(TAG, "WARNING: Low disk space: " + availableDiskMB + "MB");
            } else {
                Log.d(TAG, "Disk space OK: " + availableDiskMB + "MB available");
            }

        } catch (Exception e) {
            // A failed disk check is recorded as an error but does not set hasCriticalIssues, and
            // both sizes stay 0.
            issues.append("ERROR: Failed to check disk space. ");
            Log.e(TAG, "Failed to check disk space", e);
        }

        // 2. Verificar memória RAM disponível
        long availableMemoryMB = 0;
        long totalMemoryMB = 0;
        boolean isLowMemory = false;
        try {
            ActivityManager activityManager = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);

            // If no ActivityManager is returned, memory stays 0 and no issue is recorded.
            // hasSufficientResources still returns false, because 0 is below the 50 MB minimum.
            if (activityManager != null) {
                ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memInfo);

                availableMemoryMB = memInfo.availMem / (1024 * 1024);
                totalMemoryMB = memInfo.totalMem / (1024 * 1024);
                isLowMemory = memInfo.lowMemory;

                // The system flag is checked first, so a device reporting lowMemory is critical
                // even with 500 MB free.
                if (isLowMemory) {
                    issues.append("CRITICAL: System reports LOW MEMORY condition. ");
                    hasCriticalIssues = true;
                    Log.e(TAG, "CRITICAL: System LOW MEMORY detected");
                } else if (availableMemoryMB < MIN_AVAILABLE_MEMORY_MB) {
                    issues.append(String.format("CRITICAL: Very low available memory (%dMB < %dMB). ",
                            availableMemoryMB, MIN_AVAILABLE_MEMORY_MB));
                    hasCriticalIssues = true;
                    Log.e(TAG, "CRITICAL: Very low memory: " + availableMemoryMB + "MB");
                } else if (availableMemoryMB < WARNING_AVAILABLE_MEMORY_MB) {
                    issues.append(String.format("WARNING: Low available memory (%dMB < %dMB). ",
                            availableMemoryMB, WARNING_AVAILABLE_MEMORY_MB));
                    Log.w(TAG, "WARNING: Low memory: " + availableMemoryMB + "MB");
                } else {
                    Log.d(TAG, "Memory OK: " + availableMemoryMB + "MB available");
                }
            }

        } catch (Exception e) {
            issues.append("ERROR: Failed to check memory. ");
            Log.e(TAG, "Failed to check memory", e);
        }

        // 3. Verificar integridade do VendedorTecnico
        boolean vendedorIntact = false;
        try {
            // A new repository is built on each check, so the login is read from storage each time
            // rather than reused.
            LoginRepository loginRepo = new LoginRepository(context);
            VendedorTecnico vendedor = loginRepo.getVendedorTecnico();

            // The tests run in order and stop at the first failure, so only one login problem is
            // reported. A token of "" counts the same as a missing one.
            if (vendedor == null) {
                issues.append("CRITICAL: VendedorTecnico is NULL. ");
                hasCriticalIssues = true;
                Log.e(TAG, "CRITICAL: VendedorTecnico is NULL");
            } else if (vendedor.getVendedorTecnicoKey() == null) {
                issues.append("CRITICAL: VendedorTecnicoKey is NULL. ");
                hasCriticalIssues = true;
                Log.e(TAG, "CRITICAL: VendedorTecnicoKey is NULL");
            } else if (vendedor.getVendedorTecnicoToken() == null ||
                       vendedor.getVendedorTecnicoToken().isEmpty()) {
                issues.append("CRITICAL: VendedorTecnico token is NULL or empty. ");
                hasCriticalIssues = true;
                Log.e(TAG, "CRITICAL: Token is NULL or empty");
            } else {
                // Only a login with a key and a non-empty token sets this to true; any failure or
                // exception leaves it false.
                vendedorIntact = true;
                Log.d(TAG, "VendedorTecnico OK - Key: " + vendedor.getVendedorTecnicoKey());
            }

        } catch (Exception e) {
            // Unlike disk and memory errors, an exception while reading the login counts as
            // critical.
            issues.append("CRITICAL: Exception checking VendedorTecnico. ");
            hasCriticalIssues = true;
            Log.e(TAG, "CRITICAL: Exception checking VendedorTecnico", e);
        }

        // Criar relatório final
        HealthReport report = new HealthReport(
                availableDiskMB, totalDiskMB,
                availableMemoryMB, totalMemoryMB,
                isLowMemory, vendedorIntact,
                issues, hasCriticalIssues
        );

        Log.i(TAG, "Health check completed: " + report.toString());

        return report;
    }

    /**
     * Verifica se o sistema está em estado crítico (problemas graves).
     *
     * @param context Contexto da aplicação
     * @return true se há problemas críticos, false caso contrário
     */
    public static boolean hasCriticalIssues(Context context) {
        // Runs the full check, including the login lookup, just to read one flag.
        HealthReport report = checkHealth(context);
        return report.hasCriticalIssues();
    }

    /**
     * Verifica se o sistema tem recursos suficientes para operações normais.
     * Retorna false se há problemas de disco ou memória.
     *
     * @param context Contexto da aplicação
     * @return true se recursos OK, false se há problemas
     */
    public static boolean hasSufficientResources(Context context) {
        HealthReport report = checkHealth(context);
        // Only disk and memory are judged here, so a missing login does not make this false. A
        // null context also gives false, since its empty report has zero sizes.
        return report.getAvailableDiskSpaceMB() >= MIN_DISK_SPACE_MB &&
               report.getAvailableMemoryMB() >= MIN_AVAILABLE_MEMORY_MB &&
               !report.isLowMemory();
    }

    /**
     * Verifica apenas a integridade do VendedorTecnico.
     *
     * @param context Contexto da aplicação
     * @return true se VendedorTecnico está íntegro, false caso contrário
     */
    public static boolean isVendedorTecnicoIntact(Context context) {
        // Repeats the login tests from checkHealth without building a report. It returns false at
        // the first failed test or on any exception.
        try {
            LoginRepository loginRepo = new LoginRepository(context);
            VendedorTecnico vendedor = loginRepo.getVendedorTecnico();

            if (vendedor == null) {
                Log.e(TAG, "VendedorTecnico integrity check FAILED: NULL");
                return false;
            }

            if (vendedor.getVendedorTecnicoKey() == null) {
                Log.e(TAG, "VendedorTecnico integrity check FAILED: Key is NULL");
                return false;
            }

            if (vendedor.getVendedorTecnicoToken() == null ||
                vendedor.getVendedorTecnicoToken().isEmpty()) {
                Log.e(TAG, "VendedorTecnico integrity check FAILED: Token is NULL or empty");
                return false;
            }

            Log.d(TAG, "VendedorTecnico integrity check PASSED - Key: " +
                  vendedor.getVendedorTecnicoKey());
            return true;

        } catch (Exception e) {
            Log.e(TAG, "VendedorTecnico integrity check FAILED with exception", e);
            return false;
        }
    }

    /**
     * Cria um relatório vazio em caso de erro grave.
     */
    private static HealthReport createEmptyReport() {
        // Marked critical and given issue text, so isHealthy and hasCriticalIssues both report
        // failure for a null context.
        return new HealthReport(
                0, 0, 0, 0, false, false,
                new StringBuilder("ERROR: Context is null"),
                true
        );
    }

    /**
     * Limpa o cache e sugere garbage collection ao sistema.
     */
    public static void performEmergencyCleanup(Context context) {
        Log.w(TAG, "Performing emergency cleanup...");

        // The cache is cleared only when StorageProvider's shared instance is a CachedDataStorage.
        // Storage objects created by getCustomStorage are not reached.
        try {
            // Limpar cache do StorageProvider
            StorageProvider.invalidateAllCache();
            Log.i(TAG, "Cache cleared");

            // Sugerir garbage collection ao sistema
            System.gc();
            // System.gc only asks the runtime to collect and may do nothing, so no memory is sure
            // to be freed by the time this returns.
            Log.i(TAG, "Garbage collection suggested");

            Log.i(TAG, "Emergency cleanup completed");

        } catch (Exception e) {
            Log.e(TAG, "Emergency cleanup failed", e);
        }
    }
}
