package br.com.obrarex.ohfoodapp.Util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import br.com.obrarex.ohfoodapp.Adapter.CarrosselAdapter;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Service.CarrosselService;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;
import java.util.function.Supplier;

/**
 * Gerenciador genérico de Screensaver/Carrossel.
 * <p>
 * Esta classe deve ser instanciada na Activity mantenedora.
 * Ela controla o tempo de inatividade e a exibição do Dialog.
 *
 * <p><strong>Timers (45s inatividade, 7s auto-scroll):</strong></p>
 *
 * <p><strong>Interação do usuário:</strong></p>
 * <ul>
 *   <li>O {@link #screensaverRunnable} inicia o screensaver <b>somente</b> após 45s de inatividade.</li>
 *   <li>Se houver pedidos pendentes de confirmar, exibe alerta informando os pendentes.</li>
 *   <li>Se houver itens no carrinho, exibe alerta que não fecha por toque fora
 *       com botões "Ir para o Carrinho" (navega via {@link #abrirCarrinhoAction}) e
 *       "Continuar Comprando" (fecha o alerta). Após fechar, reinicia o timer de 45s.</li>
 *   <li>Caso contrário, busca as imagens do carrossel e as exibe em tela cheia.</li>
 *   <li>Ao <b>fechar o carrossel</b> (clique no overlay ou back), o método
 *       {@link #resetTimer()} é chamado para reiniciar o timer de 45s.</li>
 * </ul>
 *
 * <p><strong>Auto-scroll do carrossel:</strong></p>
 * <ul>
 *   <li>Durante o screensaver aberto, o carrossel faz auto-scroll a cada 7 segundos.</li>
 *   <li>Ao fechar, o timer de auto-scroll é cancelado e o
 *       screensaver é reiniciado após 45s de inatividade.</li>
 * </ul>
 */
public class ScreensaverManager {

    /**
     * 3 * 15 * 1000 = 45000 ms, the 45 s of inactivity.
     */
    private static final long SCREENSAVER_DELAY = 3 * 15 * 1000; // Tempo de inatividade para iniciar o screensaver
    private static final long AUTO_SCROLL_DELAY = 7000; // Intervalo para avançar automaticamente para a próxima imagem

    private final Activity activity;
    /**
     * Uses the main looper, so the screensaver check and its dialogs run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable screensaverRunnable = this::iniciarScreensaver;
    private AlertDialog screensaverDialog;
    private AlertDialog carrinhoAlertDialog;
    /**
     * Starts disabled, so nothing is scheduled until setEnabled(true).
     */
    private boolean isEnabled = false;

    // Callbacks para integração com a Activity
    private Supplier<Boolean> temItensNoCarrinho;
    private Supplier<Boolean> isModalOpen;
    private Runnable abrirCarrinhoAction;
    private Supplier<Boolean> temItensPendentes;

    /**
     * Construtor completo com callbacks para integração.
     *
     * @param activity            A Activity mantenedora
     * @param temItensNoCarrinho  Retorna true se houver itens no carrinho
     * @param isModalOpen         Retorna true se um modal estiver aberto
     * @param temItensPendentes   Retorna true se houver pedidos pendentes de confirmar
     * @param abrirCarrinhoAction Ação para abrir o carrinho na Activity
     */
    public ScreensaverManager(Activity activity, Supplier<Boolean> temItensNoCarrinho,
                              Supplier<Boolean> isModalOpen, Supplier<Boolean> temItensPendentes,
                              Runnable abrirCarrinhoAction) {
        this.activity = activity;
        this.temItensNoCarrinho = temItensNoCarrinho;
        this.isModalOpen = isModalOpen;
        this.temItensPendentes = temItensPendentes;
        this.abrirCarrinhoAction = abrirCarrinhoAction;
    }

    /**
     * Construtor com 4 parâmetros (sem temItensPendentes).
     */
    public ScreensaverManager(Activity activity, Supplier<Boolean> temItensNoCarrinho,
                              Supplier<Boolean> isModalOpen, Runnable abrirCarrinhoAction) {
        // Passes null for pending orders, so that check is skipped.
        this(activity, temItensNoCarrinho, isModalOpen, null, abrirCarrinhoAction);
    }

    /**
     * Construtor simples para Activities que apenas precisam do screensaver básico.
     */
    public ScreensaverManager(Activity activity) {
        // All callbacks stay null, so the modal, pending and cart checks are skipped and only the
        // image fetch runs.
        this.activity = activity;
    }

    private void iniciarScreensaver() {
        // Each early return posts no new timer, so a later run needs resetTimer. Both alerts share
        // carrinhoAlertDialog, so one guard covers both.
        if (!isEnabled || activity.isFinishing() || activity.isDestroyed()) return;
        if (screensaverDialog != null && screensaverDialog.isShowing()) return;
        if (carrinhoAlertDialog != null && carrinhoAlertDialog.isShowing()) return;

        // Se um modal estiver aberto, não inicia o screensaver
        if (isModalOpen != null && Boolean.TRUE.equals(isModalOpen.get())) {
            // With a modal open, the attempt is postponed by another 45 s rather than dropped.
            resetTimer();
            return;
        }

        // Verificar pedidos pendentes
        boolean temPendentes = false;
        // A callback that throws or returns null counts as false. Pending orders are checked
        // before the cart, so only one alert shows.
        if (temItensPendentes != null) {
            try {
                Boolean result = temItensPendentes.get();
                temPendentes = result != null && result;
            } catch (Exception ignored) {
            }
        }

        if (temPendentes) {
            // The alert's dismiss listener restarts the 45 s timer.
            mostrarAlertPendenteConfirmar();
            return;
        }

        // Verificar carrinho — alerta persistente (screensaver não inicia enquanto houver itens)
        boolean temNoCarrinho = false;
        if (temItensNoCarrinho != null) {
            try {
                Boolean result = temItensNoCarrinho.get();
                temNoCarrinho = result != null && result;
            } catch (Exception ignored) {
            }
        }

        if (temNoCarrinho) {
            mostrarAlertCarrinhoPendente();
            return;
        }

        // Busca as imagens do carrossel e exibe o screensaver se houver alguma
        new CarrosselService(activity).obterImagensCarrossel(images -> {
            // Images arrive through a callback, possibly later. A null or empty list shows nothing
            // and posts no new timer, so the next attempt waits for resetTimer.
            if (isEnabled && (screensaverDialog == null || !screensaverDialog.isShowing())
                    && images != null && !images.isEmpty()) {
                mostrarDialogCarrossel(images);
            }
        });
    }

    /**
     * Mostra alerta persistente informando que há pedidos pendentes de confirmar.
     * Este fluxo é para a tela em que o usuário está selecionando itens e ainda não os enviou.
     * Não fecha por toque fora; apenas pelo botão de continuar (não possui ação de "ir para o carrinho").
     */
    private void mostrarAlertPendenteConfirmar() {
        if (activity.isFinishing() || activity.isDestroyed()) return;

        // Reuses the cart alert layout, replacing its icon and texts and hiding the cart button.
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_carrinho_pendente, null);
        TextView txtTitulo = dialogView.findViewById(R.id.txt_dialog_pendente_titulo);
        TextView txtSubtitulo = dialogView.findViewById(R.id.txt_dialog_pendente_subtitulo);
        ImageView imgIcone = dialogView.findViewById(R.id.img_dialog_pendente);
        View btnIrCarrinho = dialogView.findViewById(R.id.btn_ir_carrinho_pendente);
        View btnContinuar = dialogView.findViewById(R.id.btn_continuar_comprando);

        imgIcone.setImageResource(R.drawable.baseline_border_color_24);
        txtTitulo.setText("Pedidos pendentes\nde confirmar");
        txtSubtitulo.setText("Você tem pedidos selecionados que ainda\nnão foram adicionados ao carrinho.");
        btnIrCarrinho.setVisibility(View.GONE); // Oculta o botão de ir ao carrinho

        // Stored in carrinhoAlertDialog so iniciarScreensaver and stop treat it like the cart
        // alert.
        carrinhoAlertDialog = new MaterialAlertDialogBuilder(activity)
                .setView(dialogView)
                .setCancelable(false)
                .create();

        if (carrinhoAlertDialog.getWindow() != null) {
            carrinhoAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        // Impedir fechamento por clique fora
        carrinhoAlertDialog.setCanceledOnTouchOutside(false);
        // Ao fechar, reinicia o timer
        carrinhoAlertDialog.setOnDismissListener(dialog -> {
            // Clearing the field and restarting the timer here covers every way the alert closes.
            carrinhoAlertDialog = null;
            resetTimer();
        });
        carrinhoAlertDialog.show();

        // Listener de fechar — fecha o alerta apenas (usuário permanece na interface atual)
        btnContinuar.setOnClickListener(v -> dismissCarrinhoAlert());
    }

    /**
     * Mostra alerta de carrinho pendente de forma persistente.
     * O screensaver não inicia enquanto houver itens no carrinho.
     * Botão "Ir para o Carrinho" navega via abrirCarrinhoAction.
     * Botão "Continuar Comprando" fecha o alerta e reinicia o timer normalmente.
     */
    private void mostrarAlertCarrinhoPendente() {
        if (activity.isFinishing() || activity.isDestroyed()) return;

        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_carrinho_pendente, null);
        MaterialButton btnIrCarrinho = dialogView.findViewById(R.id.btn_ir_carrinho_pendente);
        View btnContinuar = dialogView.findViewById(R.id.btn_continuar_comprando);

        carrinhoAlertDialog = new MaterialAlertDialogBuilder(activity)
                .setView(dialogView)
                .setCancelable(false)
                .create();

        if (carrinhoAlertDialog.getWindow() != null) {
            carrinhoAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        // Impedir fechamento por clique fora
        carrinhoAlertDialog.setCanceledOnTouchOutside(false);

        // Ao fechar, reinicia o timer
        carrinhoAlertDialog.setOnDismissListener(dialog -> {
            carrinhoAlertDialog = null;
            resetTimer();
        });
        carrinhoAlertDialog.show();

        // Listener de ir para o carrinho
        btnIrCarrinho.setOnClickListener(v -> {
            // Dismissing first restarts the timer through the dismiss listener. The cart action
            // runs afterwards.
            dismissCarrinhoAlert();
            if (abrirCarrinhoAction != null) {
                abrirCarrinhoAction.run();
            }
        });

        // Listener de fechar — fecha o alerta e reinicia timer do screensaver normalmente
        btnContinuar.setOnClickListener(v -> {
            dismissCarrinhoAlert();
        });
    }

    private void mostrarDialogCarrossel(List<String> images) {
        // Rechecked because images arrive asynchronously, and the activity may have finished in
        // the meantime.
        if (activity.isFinishing() || activity.isDestroyed()) return;

        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_screensaver, null);
        ViewPager2 viewPager = dialogView.findViewById(R.id.viewPagerCarrossel);
        View overlayClose = dialogView.findViewById(R.id.overlayClose);

        viewPager.setAdapter(new CarrosselAdapter(images));

        // Mantém 1 item de cada lado em memória (Prefetch).
        viewPager.setOffscreenPageLimit(1);

        // Força o scroll horizontal
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        // Melhora a transição
        viewPager.setPageTransformer((page, position) -> {
            float absPos = Math.abs(position);
            // Position 0 gives alpha 1 and scale 1. A page one step away (|position| = 1) gets
            // alpha 0.6 and scale 0.95.
            page.setAlpha(0.6f + (0.4f * (1 - absPos)));
            page.setScaleY(0.95f + (0.05f * (1 - absPos)));
        });

        // Cancelable, so back closes it and fires the dismiss listener below.
        screensaverDialog = new MaterialAlertDialogBuilder(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                .setView(dialogView)
                .setCancelable(true)
                .create();

        screensaverDialog.show();

        // Set after show() so the full-screen size replaces the layout the dialog applies while
        // showing.
        if (screensaverDialog.getWindow() != null) {
            screensaverDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            screensaverDialog.getWindow().setBackgroundDrawableResource(android.R.color.black);
            // Immersive sticky hides the status and navigation bars. A swipe shows them only
            // briefly.
            screensaverDialog.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        overlayClose.setOnClickListener(v -> dismissDialog());

        // Lógica de Auto-scroll
        Handler scrollHandler = new Handler(Looper.getMainLooper());
        // Each carousel gets its own handler, separate from the inactivity one, so removing
        // callbacks on one never cancels the other.
        Runnable scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (screensaverDialog != null && screensaverDialog.isShowing()) {
                    int count = images.size();
                    // Wraps back to the first image: with 3 images, item 2 goes to 0. count is
                    // never 0 because only a non-empty list reaches this dialog.
                    int next = (viewPager.getCurrentItem() + 1) % count;
                    viewPager.setCurrentItem(next, true);
                    // Re-posts itself only while the dialog shows, so the loop ends on its own
                    // after closing.
                    scrollHandler.postDelayed(this, AUTO_SCROLL_DELAY);
                }
            }
        };

        screensaverDialog.setOnDismissListener(dialog -> {
            // Cancels the pending scroll, then restarts the 45 s inactivity timer.
            scrollHandler.removeCallbacks(scrollRunnable);
            resetTimer();
            screensaverDialog = null;
        });

        // The first advance happens after 7 s.
        scrollHandler.postDelayed(scrollRunnable, AUTO_SCROLL_DELAY);
    }

    public void setEnabled(boolean enabled) {
        // The flag is set before stop(), so the dismiss listeners that call resetTimer see the
        // manager disabled and post nothing.
        this.isEnabled = enabled;
        if (enabled) {
            resetTimer();
        } else {
            stop();
        }
    }

    public void resetTimer() {
        if (!isEnabled) return;
        // Removing before posting keeps at most one screensaver run pending.
        handler.removeCallbacks(screensaverRunnable);
        handler.postDelayed(screensaverRunnable, SCREENSAVER_DELAY);
    }

    /**
     * Fecha o dialog de carrossel aberto.
     */
    public void dismissDialog() {
        if (screensaverDialog != null && screensaverDialog.isShowing()) {
            screensaverDialog.dismiss();
        }
    }

    /**
     * Fecha o alerta de carrinho/pendentes se estiver aberto.
     * Usado internamente ao fechar o alerta.
     */
    private void dismissCarrinhoAlert() {
        if (carrinhoAlertDialog != null && carrinhoAlertDialog.isShowing()) {
            carrinhoAlertDialog.dismiss();
        }
    }

    /**
     * Does not change isEnabled. If a dialog was open while enabled, its dismiss listener posts
     * the timer again.
     */
    public void stop() {
        handler.removeCallbacks(screensaverRunnable);
        dismissDialog();
        // Fecha o alerta de carrinho se estiver aberto
        dismissCarrinhoAlert();
    }
}
