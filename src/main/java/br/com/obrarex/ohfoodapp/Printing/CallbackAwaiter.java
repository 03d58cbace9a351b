package br.com.obrarex.ohfoodapp.Printing;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Classe utilitária que aguarda a execução e finalização de métodos delegados/funcionais com base em {@link Callback}.
 * Utiliza {@link CountDownLatch} para bloquear a thread chamadora até a resposta do callback ou o timeout.
 * Retém e processa também possíveis {@link PosPrinterException} submetidas ou lançadas internamente.
 *
 */
public final class CallbackAwaiter {

    /**
     * Static utility; it cannot be instantiated.
     */
    private CallbackAwaiter() {}

    /**
     * @param step            Mensagem descritiva de ação
     * @param timeoutMillis   tempo máximo, em ms, de espera pela resposta do callback.
     * @param failOnTimeout   define se expiração de <{@code timeoutMillis}> causa a falha da função ou não.
     * @param invoker         Delegado funcional que recebe o callback e pode lançar {@link Exception}.
     * @return {@code true} se execução ok; {@code false} em timeout quando {@code failOnTimeout} é falso
     * @throws PosPrinterException para falhas emitidas e submetidas ou por exceções genéricas de tempo de execução
     */
    public static boolean run(String step,
                              long timeoutMillis,
                              boolean failOnTimeout,
                              CallbackInvoker invoker) throws PosPrinterException {
        // Count of one: the first callback of any kind releases the wait, and later calls only
        // decrement a latch already at zero.
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<PosPrinterException> errorRef = new AtomicReference<>(null);

        Callback cb = new Callback() {
            @Override
            public void onRunResult(boolean isSuccess) {
                if (!isSuccess) {
                    // compareAndSet keeps only the first failure. The error is stored before
                    // countDown, so the waiting thread sees it once await returns.
                    errorRef.compareAndSet(null, new PosPrinterException("Retorno de falha ao " + step + "."));
                }
                latch.countDown();
            }

            @Override
            public void onReturnString(String value) {
                // A string result counts as success; the value itself is discarded.
                latch.countDown();
            }

            @Override
            public void onRaiseException(int code, String msg) {
                errorRef.compareAndSet(null,
                        new PosPrinterException("Exceção ao " + step + " (código " + code + "): " + msg));
                latch.countDown();
            }
        };

        try {
            invoker.invoke(cb);
        } catch (PosPrinterException ppe) {
            // Rethrown as is, so the generic handler below does not wrap it a second time.
            throw ppe;
        } catch (Exception e) {
            throw new PosPrinterException("Falha ao " + step + ".", e);
        }

        try {
            // Reached only if invoke returned normally. If the callback already fired
            // synchronously, await returns at once.
            boolean byResponse = latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
            if (!byResponse) {
                if(failOnTimeout){
                    throw new PosPrinterException("Timeout ao " + step + ". O serviço respondeu, mas não confirmou execução.");
                }else{
                    return false;
                }
            }
        } catch (InterruptedException e) {
            // Catching InterruptedException clears the interrupt flag, so it is restored here for
            // callers.
            Thread.currentThread().interrupt();
            throw new PosPrinterException("Operação interrompida ao " + step + ".", e);
        }

        // Read only after a response arrived; the timeout paths above never report a recorded
        // failure.
        PosPrinterException err = errorRef.get();
        if (err != null) throw err;

        return true;
    }

    /** Delegado genérico que recebe o callback e dispara a operação aguardada. */
    @FunctionalInterface
    public interface CallbackInvoker {
        void invoke(Callback callback) throws Exception;
    }

    /** Callback de retorno das operações aguardadas. */
    public interface Callback {
        void onRaiseException(int code, String msg);

        void onReturnString(String value);

        void onRunResult(boolean isSuccess);
    }
}
