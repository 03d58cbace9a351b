package br.com.obrarex.ohfoodapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import br.com.obrarex.ohfoodapp.Activity.CarrinhoActivity;
import br.com.obrarex.ohfoodapp.Activity.GrupoProdutosActivity;
import br.com.obrarex.ohfoodapp.Activity.GrupoTipoActivity;
import br.com.obrarex.ohfoodapp.Activity.MesaComandaActivity;
import br.com.obrarex.ohfoodapp.Activity.ProdutoActivity;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Service.CarrinhoService;
import br.com.obrarex.ohfoodapp.Printing.drivers.SunmiPosPrinter;
import br.com.obrarex.ohfoodapp.Service.MesaSyncCoordinator;
import br.com.obrarex.ohfoodapp.Service.Payment.PaymentResponseManager;
import br.com.obrarex.ohfoodapp.Storage.StorageProvider;

import com.blankj.utilcode.util.Utils;
import com.neeloy.lib.data.storage.StorageUtility;

/** What the menu and cart tests share: going from a table to its menu, tapping rows, reading the cart. */
final class Menu {

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Menu() {
    }

    /**
     * The app keeps its storage, settings, table poller, payments and printer in static singletons, which outlive
     * Robolectric's per-test application: start each test from a new device.
     */
    static void freshDevice() {
        ReflectionHelpers.setStaticField(StorageUtility.class, "prefs", null);
        ReflectionHelpers.setStaticField(StorageProvider.class, "instance", null);
        StorageUtility.initLibrary(RuntimeEnvironment.getApplication());
        ConfiguracaoAplicacao.invalidateSingleton();
        Object sync = ReflectionHelpers.getStaticField(MesaSyncCoordinator.class, "instance");
        if (sync != null) { // it may still hold a refresh "in flight" to a stopped stand-in
            ReflectionHelpers.callInstanceMethod(sync, "stopScheduler");
            ReflectionHelpers.setStaticField(MesaSyncCoordinator.class, "instance", null);
        }
        ReflectionHelpers.setStaticField(PaymentResponseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SunmiPosPrinter.class, "cachedPrinter", null);
        Utils.init(RuntimeEnvironment.getApplication()); // as the library's provider does at start
    }

    /** Destroys the screens a test opened, so their EventBus subscribers leave with them. */
    static void closeScreens() {
        Collections.reverse(OPENED);
        for (ActivityController<?> c : OPENED) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed
            }
        }
        OPENED.clear();
    }

    /** Logs in as the tables-only user and taps the table on the floor, which opens its menu. */
    static GrupoProdutosActivity tableMenu(String mesa) {
        MesaComandaActivity floor = track(Jobs.open(MesaComandaActivity.class, Jobs.loginAndWait("mesa", "1234")));
        Jobs.until("the tables", () -> find(root(floor), mesa) != null);
        tap(find(root(floor), mesa));
        return open(GrupoProdutosActivity.class, floor);
    }

    /** Taps a group of the menu: its product list opens. */
    static ProdutoActivity products(GrupoProdutosActivity grupos, String grupo) {
        tap(row(grupos, R.id.rv_lista_grupos, grupo));
        return open(ProdutoActivity.class, grupos);
    }

    /** Taps + on the product's row n times, then Adicionar. */
    static void add(ProdutoActivity produtos, String produto, int n) {
        for (int i = 0; i < n; i++) {
            tap(row(produtos, R.id.rv_lista_produtos, produto).findViewById(R.id.btnMaisProduto));
        }
        tap(row(produtos, R.id.rv_lista_produtos, produto).findViewById(R.id.btnAddCarrinho));
    }

    /** Pizzas, "Meio a meio": one piece of each flavour, then the confirm button. */
    static ProdutoActivity halfAndHalf(GrupoProdutosActivity grupos, String sabor1, String sabor2) {
        tap(row(grupos, R.id.rv_lista_grupos, "Pizzas"));
        GrupoTipoActivity tipos = open(GrupoTipoActivity.class, grupos);
        tap(row(tipos, R.id.rv_lista_grupos_tipos, "Meio a meio"));
        ProdutoActivity meia = open(ProdutoActivity.class, tipos);
        tap(row(meia, R.id.rv_lista_produtos, sabor1).findViewById(R.id.btnMaisContador));
        tap(row(meia, R.id.rv_lista_produtos, sabor2).findViewById(R.id.btnMaisContador));
        tap(meia.findViewById(R.id.btn_confirmar_selecao));
        tipos.finish();
        return meia;
    }

    /** Taps the cart icon of the toolbar: the cart opens. */
    static ActivityController<CarrinhoActivity> cartScreen(Activity from) {
        tap(from.findViewById(R.id.txtCarrinhoQuantidadeItem));
        ActivityController<CarrinhoActivity> c = Jobs.open(CarrinhoActivity.class, Jobs.nextScreen(from));
        OPENED.add(c);
        return c;
    }

    /** Opens the next screen the activity started. */
    static <T extends Activity> T open(Class<T> type, Activity from) {
        return track(Jobs.open(type, Jobs.nextScreen(from)));
    }

    /**
     * Opens the next screen with a copy of its intent, as Android hands it over (parcelled): the
     * new screen gets its own copies of the objects in the extras.
     */
    static <T extends Activity> T openParcelled(Class<T> type, Activity from) {
        Parcel parcel = Parcel.obtain();
        Jobs.nextScreen(from).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return track(Jobs.open(type, copy));
    }

    static <T extends Activity> T track(ActivityController<T> controller) {
        OPENED.add(controller);
        return controller.get();
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The row of a list (a RecyclerView found by id under the activity or view) that shows the text. */
    static View row(Object under, int listId, String text) {
        idle();
        View base = under instanceof Activity ? root((Activity) under) : (View) under;
        RecyclerView list = base.findViewById(listId);
        assertNotNull("no list", list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Jobs.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with '" + text + "' in:\n" + Jobs.texts(list));
    }

    /** The first visible text view showing exactly the text, or null. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view, or its nearest clickable parent, at a person's pace (the app drops taps under 600 ms apart). */
    static void tap(View view) {
        assertNotNull("nothing to tap", view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue("disabled: " + Jobs.texts(view), view.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        view.performClick();
        idle();
    }

    /** Holds a finger on the view, or its nearest parent that reacts to it. */
    static void longTap(View view) {
        while (!view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog on top. */
    static View dialogRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog.getWindow().getDecorView();
    }

    /** Taps a button (DialogInterface.BUTTON_*) of the alert dialog on top. */
    static void tapButton(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        tap(d instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which));
    }

    /** Types into the alert dialog on top and taps OK. */
    static void typeAndOk(String text) {
        first(dialogRoot(), EditText.class).setText(text);
        tapButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** A scale label typed in the dialog the product row offers (no camera here). */
    static void label(View row, String ean13) {
        tap(row.findViewById(R.id.btnFormaVendaAcao));
        tap(dialogRoot().findViewById(R.id.btnChooserScan));
        typeAndOk(ean13);
    }

    /** A code typed in the dialog the groups screen's scan button offers (no camera here). */
    static void scan(GrupoProdutosActivity grupos, String code) {
        tap(grupos.findViewById(R.id.fab_scan_barcode));
        typeAndOk(code);
    }

    /** Delivers what the person said to the recognizer the voice dialog started, as Android would. */
    static void speak(String phrase) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(phrase)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        idle();
    }

    static String badge(Activity activity) {
        idle();
        return ((TextView) activity.findViewById(R.id.txtCarrinhoQuantidadeItem)).getText().toString();
    }

    static List<PedidoItemDTO> cartItems() {
        return new CarrinhoService(RuntimeEnvironment.getApplication()).listarPedidoCarrinho();
    }

    /** The stored cart, one "description quantity $unit-price [extras]" per item, by description. */
    static String cart() {
        return cartItems().stream().map(Menu::item).sorted().collect(Collectors.toList()).toString();
    }

    private static String item(PedidoItemDTO i) {
        String s = i.getPedidoDescricao() + " " + plain(i.getQuantidade()) + " $" + i.getValorUnitario().setScale(2, RoundingMode.HALF_UP);
        if (i.getPedidosItensComplementos() != null && !i.getPedidosItensComplementos().isEmpty()) {
            s += " complements " + i.getPedidosItensComplementos().stream()
                    .map(c -> plain(c.getQuantidade()) + " " + c.getProdutoDescricao()).collect(Collectors.toList());
        }
        if (i.getObservacaoLocal() != null && !i.getObservacaoLocal().isEmpty()) {
            s += " obs " + i.getObservacaoLocal();
        }
        if (i.getPedidosItensRespostas() != null && !i.getPedidosItensRespostas().isEmpty()) {
            s += " answers " + i.getPedidosItensRespostas().stream()
                    .map(r -> r.getQuantidadeCarrinho() + " " + r.getProdutoDescricao()).collect(Collectors.toList());
        }
        return s;
    }

    private static String plain(BigDecimal v) {
        return v.stripTrailingZeros().toPlainString();
    }
}
