/*
 * Keeps the app's settings as one shared instance, made by getInstance. getInstance loads that
 * instance from CriticalDataStorage under this class's name, or builds it with defaults when
 * nothing is stored. getInstance must run once with a non-null context: it stores the application
 * context in a static field that every ...Persist setter and the lazy getters need. While that
 * field is null, they only change the in-memory value. Each Persist setter writes the whole object
 * back through CriticalDataStorage and copies its one value into a SharedPreferences file.
 * getNumeroMesa and isOcultarVerPedidos fall back to those files.
 */
package br.com.obrarex.ohfoodapp.Model;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.obrarex.ohfoodapp.Storage.CriticalDataStorage;

import java.io.Serializable;
import java.math.BigDecimal;

public class ConfiguracaoAplicacao implements Serializable {
    private static final String TAG = "ConfiguracaoAplicacao";
    /**
     * The PREF_ constants name SharedPreferences files and the KEY_ constants name entries inside
     * them; each pair here uses the same string. The PREF_MESA file also holds
     * KEY_OCULTAR_VER_PEDIDOS.
     */
    private static final String PREF_MESA = "OhFood_NumeroMesa";
    private static final String KEY_MESA = "OhFood_NumeroMesa";
    private static final String KEY_OCULTAR_VER_PEDIDOS = "OhFood_OcultarVerPedidos";
    private static final String PREF_SALVAR_USUARIO = "OhFood_IsSalvarUsuario";
    private static final String KEY_SALVAR_USUARIO = "OhFood_IsSalvarUsuario";
    private static final String PREF_SALVAR_SENHA = "OhFood_IsSalvarSenha";
    private static final String KEY_SALVAR_SENHA = "OhFood_IsSalvarSenha";
    private static final String PREF_SKIP_LOGIN = "OhFood_SkipAutoLoginOnce";
    private static final String KEY_SKIP_LOGIN = "OhFood_SkipAutoLoginOnce";
    /**
     * One preferences file holds four keys: the operator, the serial, and both access values set
     * further down.
     */
    private static final String PREF_FILE_POS = "OhFood_PosOperator";
    private static final String KEY_POS_OPERATOR = "OhFood_PosOperator";
    private static final String KEY_POS_SERIAL = "OhFood_PosSerial";
    private static final String KEY_CIELO_ACCESS_TOKEN = "OhFood_CieloAccessToken";
    private static final String KEY_CIELO_CLIENT_ID = "OhFood_CieloClientId";
    /**
     * Volatile, and written only inside the synchronized getInstance and invalidateSingleton, so
     * other threads see a finished object or null.
     */
    private static volatile ConfiguracaoAplicacao instance;
    /**
     * Static, so Java serialization leaves it out of the stored object. Only getInstance sets it
     * and only invalidateSingleton clears it, so it is null whenever instance is null.
     */
    private static Context appContext;
    private boolean usaComanda;
    private boolean usaMesa;
    private boolean divisaoMaiorPreco;
    private boolean mudarValorProdCombo;
    private boolean mudarProdCombo;
    private boolean usaSistemaPOS;
    private BigDecimal comissao;
    private int qtdeDigitoBalanca;
    private String terminalSelecionado;
    private boolean usarVendaPorBalanca;
    private boolean usarVendaPorValor;
    private boolean usarDinheiro;

    /**
     * Defaults: usarDinheiro is true and every String below is "", while comissao and
     * terminalSelecionado stay null, qtdeDigitoBalanca stays 0 and the other flags stay false.
     */
    public ConfiguracaoAplicacao() {
        this.usarDinheiro = true;
        this.numeroMesa = "";
        this.salvarUsuario = false;
        this.salvarSenha = false;
        this.skipAutoLoginOnce = false;
        this.posOperator = "";
        this.posSerial = "";
        this.cieloAccessToken = "";
        this.cieloClientId = "";
    }

    /**
     * Can be blank in memory while the preferences file still holds a table number; read it
     * through getNumeroMesa, which fills it in lazily.
     */
    private String numeroMesa;
    private boolean salvarUsuario;
    private boolean salvarSenha;
    private boolean skipAutoLoginOnce;
    private String posOperator;
    private String posSerial;
    private String cieloAccessToken;
    private String cieloClientId;
    private boolean ocultarVerPedidos;

    /**
     * The flavor checks are fixed constants, so tablet mode is always on here and
     * isOcultarVerPedidos never takes its early return.
     */
    public static boolean isTabletFlavor() {
        return true;
    }

    public static boolean isTerminalFlavor() {
        return false;
    }

    public static boolean isPaymentFlavor() {
        return false;
    }

    public static boolean isCieloFlavor() {
        return false;
    }

    public static boolean isGetnetFlavor() {
        return false;
    }

    public static boolean isStoneFlavor() {
        return false;
    }


    public void setComissao(BigDecimal comissao) {
        this.comissao = comissao;
    }


    public void setDivisaoMaiorPreco(boolean divisaoMaiorPreco) {
        this.divisaoMaiorPreco = divisaoMaiorPreco;
    }


    public void setMudarProdCombo(boolean mudarProdCombo) {
        this.mudarProdCombo = mudarProdCombo;
    }


    public void setMudarValorProdCombo(boolean mudarValorProdCombo) {
        this.mudarValorProdCombo = mudarValorProdCombo;
    }

    public void setOcultarVerPedidos(boolean ocultarVerPedidos) {
        this.ocultarVerPedidos = ocultarVerPedidos;
    }

    public void setQtdeDigitoBalanca(int qtdeDigitoBalanca) {
        this.qtdeDigitoBalanca = qtdeDigitoBalanca;
    }


    public void setTerminalSelecionado(String terminalSelecionado) {
        this.terminalSelecionado = terminalSelecionado;
    }


    public void setUsaComanda(boolean usaComanda) {
        this.usaComanda = usaComanda;
    }


    public void setUsaMesa(boolean usaMesa) {
        this.usaMesa = usaMesa;
    }


    public void setUsaSistemaPOS(boolean usaSistemaPOS) {
        this.usaSistemaPOS = usaSistemaPOS;
    }


    public void setUsarDinheiro(boolean usarDinheiro) {
        this.usarDinheiro = usarDinheiro;
    }


    public void setUsarVendaPorBalanca(boolean usarVendaPorBalanca) {
        this.usarVendaPorBalanca = usarVendaPorBalanca;
    }


    public void setUsarVendaPorValor(boolean usarVendaPorValor) {
        this.usarVendaPorValor = usarVendaPorValor;
    }

    public boolean isUsaComanda() {
        return this.usaComanda;
    }

    public boolean isUsaMesa() {
        return this.usaMesa;
    }

    public boolean isDivisaoMaiorPreco() {
        return this.divisaoMaiorPreco;
    }

    public boolean isMudarValorProdCombo() {
        return this.mudarValorProdCombo;
    }

    public boolean isMudarProdCombo() {
        return this.mudarProdCombo;
    }

    public boolean isUsaSistemaPOS() {
        return this.usaSistemaPOS;
    }

    public BigDecimal getComissao() {
        return this.comissao;
    }

    public int getQtdeDigitoBalanca() {
        return this.qtdeDigitoBalanca;
    }

    public String getTerminalSelecionado() {
        return this.terminalSelecionado;
    }

    public boolean isUsarVendaPorBalanca() {
        return this.usarVendaPorBalanca;
    }

    public boolean isUsarVendaPorValor() {
        return this.usarVendaPorValor;
    }

    public boolean isUsarDinheiro() {
        return this.usarDinheiro;
    }

    public boolean isSalvarUsuario() {
        return this.salvarUsuario;
    }

    public boolean isSalvarSenha() {
        return this.salvarSenha;
    }

    public boolean isSkipAutoLoginOnce() {
        return this.skipAutoLoginOnce;
    }

    /**
     * Lazily builds or loads the instance on the first call with a non-null context, and stores
     * the application context rather than the caller's. It returns the same object until
     * invalidateSingleton runs.
     */
    public static synchronized ConfiguracaoAplicacao getInstance(Context context) {
        if (context == null) {
            android.util.Log.w(TAG, "getInstance called with null context");
            // With no context, it returns the shared instance if there is one. Otherwise it
            // returns a fresh default object that is not stored; since appContext is then null,
            // that object's Persist setters write nothing.
            return instance != null ? instance : new ConfiguracaoAplicacao();
        }
        Context ctx = context.getApplicationContext();
        if (instance == null) {
            android.util.Log.d(TAG, "Loading ConfiguracaoAplicacao from storage...");
            // The key is the class name, the same key every persist path writes, so a reload sees
            // the last saved state.
            ConfiguracaoAplicacao stored = CriticalDataStorage.getCritical(ctx, ConfiguracaoAplicacao.class.getName(), ConfiguracaoAplicacao.class);
            if (stored != null) {
                instance = stored;
                android.util.Log.d(TAG, "ConfiguracaoAplicacao loaded from storage");
            } else {
                instance = new ConfiguracaoAplicacao();
                android.util.Log.d(TAG, "ConfiguracaoAplicacao created with defaults");
            }
            // The context is recorded only with the new instance, so the Persist setters start
            // writing to disk after this first load.
            appContext = ctx;
        } else if (appContext == null) {
            appContext = ctx;
        }
        return instance;
    }

    /**
     * Invalida o singleton em memória, forçando o próximo getInstance(context) a carregar do disco.
     */
    public static synchronized void invalidateSingleton() {
        // Both statics are cleared together, so the next getInstance(context) reads storage again
        // and sets the context again. Objects handed out earlier keep their fields but stop
        // persisting, because appContext is null until that call.
        instance = null;
        appContext = null;
        android.util.Log.d(TAG, "ConfiguracaoAplicacao singleton invalidated");
    }

    // Métodos de helper para lógica de mesa/comanda
    public boolean isMesaFixa() {
        // Se tem número de mesa definido (não vazio), a mesa está fixa
        String num = getNumeroMesa();
        // A number made only of spaces counts as not fixed. Calling this can load the number from
        // preferences as a side effect.
        return num != null && !num.trim().isEmpty();
    }

    /**
     * The three mode checks exclude one another; when both flags are false, all three return
     * false.
     */
    public boolean isSomenteMesa() {
        return !isUsaComanda() && isUsaMesa();
    }

    public boolean isSomenteComanda() {
        return isUsaComanda() && !isUsaMesa();
    }

    public boolean isMesaEComanda() {
        return isUsaComanda() && isUsaMesa();
    }

    public boolean isPOS() {
        return this.usaSistemaPOS;
    }

    /**
     * Reads preferences only while the field is null or blank and a context exists. A value found
     * there is trimmed and kept in the field, so later calls skip the read.
     */
    public String getNumeroMesa() {
        if (this.numeroMesa == null || this.numeroMesa.trim().isEmpty()) {
            if (appContext != null) {
                try {
                    SharedPreferences prefs = appContext.getSharedPreferences(PREF_MESA, Context.MODE_PRIVATE);
                    String v = prefs.getString(KEY_MESA, "");
                    // A stored blank value leaves the field unchanged. For example, a stored " 12
                    // " becomes "12", and later calls return it without reading again.
                    if (v != null && !v.trim().isEmpty()) {
                        this.numeroMesa = v.trim();
                    }
                } catch (Exception ignored) {}
            }
        }
        // Never returns null; an unset number comes back as "".
        return this.numeroMesa != null ? this.numeroMesa : "";
    }

    public void setNumeroMesaPersist(String numero) {
        // A null argument is kept as "", which getNumeroMesa and isMesaFixa treat as no fixed
        // table.
        this.numeroMesa = numero != null ? numero : "";
        persistNumeroMesa();
    }

    private void persistNumeroMesa() {
        // Without a context, the new value lives only in memory and is lost when the instance is
        // rebuilt.
        if (appContext == null) return;
        // The whole object is saved first, then the value is copied into preferences; apply()
        // writes that copy in the background.
        CriticalDataStorage.saveCritical(appContext, ConfiguracaoAplicacao.class.getName(), this);
        SharedPreferences prefs = appContext.getSharedPreferences(PREF_MESA, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_MESA, this.numeroMesa).apply();
    }

    /** Tablet: indica se "Ver pedidos" deve ser ocultado. Retorna false fora do flavor tablet. */
    public boolean isOcultarVerPedidos() {
        // The value is only loaded from preferences while the field is false. Once true, it stays
        // true without reading again, so the stored copy can turn false into true but never the
        // reverse.
        if (!isTabletFlavor()) return false;
        if (!this.ocultarVerPedidos && appContext != null) {
            try {
                SharedPreferences prefs = appContext.getSharedPreferences(PREF_MESA, Context.MODE_PRIVATE);
                this.ocultarVerPedidos = prefs.getBoolean(KEY_OCULTAR_VER_PEDIDOS, false);
            } catch (Exception ignored) {}
        }
        return this.ocultarVerPedidos;
    }

    public void setOcultarVerPedidosPersist(boolean ocultar) {
        this.ocultarVerPedidos = ocultar;
        persistOcultarVerPedidos();
    }

    /**
     * Writes to the PREF_MESA file, the same file isOcultarVerPedidos reads from.
     */
    private void persistOcultarVerPedidos() {
        if (appContext == null) return;
        CriticalDataStorage.saveCritical(appContext, ConfiguracaoAplicacao.class.getName(), this);
        SharedPreferences prefs = appContext.getSharedPreferences(PREF_MESA, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(KEY_OCULTAR_VER_PEDIDOS, this.ocultarVerPedidos).apply();
    }

    public void setSalvarUsuarioPersist(boolean salvar) {
        this.salvarUsuario = salvar;
        persistSalvarUsuario();
    }

    private void persistSalvarUsuario() {
        if (appContext == null) return;
        CriticalDataStorage.saveCritical(appContext, ConfiguracaoAplicacao.class.getName(), this);
        SharedPreferences prefs = appContext.getSharedPreferences(PREF_SALVAR_USUARIO, Context.MODE_PRIVATE);
        // The flag is stored as the string "true" or as "", not as a boolean.
        prefs.edit().putString(KEY_SALVAR_USUARIO, this.salvarUsuario ? "true" : "").apply();
    }

    public void setSalvarSenhaPersist(boolean salvar) {
        this.salvarSenha = salvar;
        persistSalvarSenha();
    }

    private void persistSalvarSenha() {
        if (appContext == null) return;
        CriticalDataStorage.saveCritical(appContext, ConfiguracaoAplicacao.class.getName(), this);
        SharedPreferences prefs = appContext.getSharedPreferences(PREF_SALVAR_SENHA, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_SALVAR_SENHA, this.salvarSenha ? "true" : "").apply();
    }

    /**
     * Unlike the other setters, this persists inline and stores a boolean preference;
     * getAndConsumeSkipAutoLoginOnce later clears it.
     */
    public void setSkipAutoLoginOncePersist(boolean skip) {
        this.skipAutoLoginOnce = skip;
        if (appContext != null) {
            CriticalDataStorage.saveCritical(appContext, ConfiguracaoAplicacao.class.getName(), this);
            SharedPreferences prefs = appContext.getSharedPreferences(PREF_SKIP_LOGIN, Context.MODE_PRIVATE);
            prefs.edit().putBoolean(KEY_SKIP_LOGIN, skip).apply();
        }
    }

    /** Lê e, se true, consome o flag (zerá-lo). Retorna o valor lido. */
    public boolean getAndConsumeSkipAutoLoginOnce() {
        boolean value = this.skipAutoLoginOnce;
        // When appContext is null, a true flag is not cleared and is returned again on the next
        // call. A false flag never triggers any writes.
        if (value && appContext != null) {
            this.skipAutoLoginOnce = false;
            SharedPreferences prefs = appContext.getSharedPreferences(PREF_SKIP_LOGIN, Context.MODE_PRIVATE);
            // The key is removed rather than set to false, then the object, now holding false, is
            // saved.
            prefs.edit().remove(KEY_SKIP_LOGIN).apply();
            CriticalDataStorage.saveCritical(appContext, ConfiguracaoAplicacao.class.getName(), this);
        }
        return value;
    }

    public void setPosOperatorPersist(String operator) {
        // Null becomes "" here, so after this setter the getter never returns null. Objects built
        // with the full constructor can still hold null.
        this.posOperator = operator != null ? operator : "";
        if (appContext != null) {
            CriticalDataStorage.saveCritical(appContext, ConfiguracaoAplicacao.class.getName(), this);
            SharedPreferences prefs = appContext.getSharedPreferences(PREF_FILE_POS, Context.MODE_PRIVATE);
            prefs.edit().putString(KEY_POS_OPERATOR, this.posOperator).apply();
        }
    }

    public void setPosSerialPersist(String serial) {
        this.posSerial = serial != null ? serial : "";
        if (appContext != null) {
            CriticalDataStorage.saveCritical(appContext, ConfiguracaoAplicacao.class.getName(), this);
            SharedPreferences prefs = appContext.getSharedPreferences(PREF_FILE_POS, Context.MODE_PRIVATE);
            prefs.edit().putString(KEY_POS_SERIAL, this.posSerial).apply();
        }
    }

    public String getPosOperator() {
        return this.posOperator;
    }

    public String getPosSerial() {
        return this.posSerial;
    }

    /**
     * Same pattern as the setters above: normalize null to "", save the object, then copy the
     * value into the shared POS preferences file.
     */
    public void setCieloAccessTokenPersist(String token) {
        this.cieloAccessToken = token != null ? token : "";
        if (appContext != null) {
            CriticalDataStorage.saveCritical(appContext, ConfiguracaoAplicacao.class.getName(), this);
            SharedPreferences prefs = appContext.getSharedPreferences(PREF_FILE_POS, Context.MODE_PRIVATE);
            prefs.edit().putString(KEY_CIELO_ACCESS_TOKEN, this.cieloAccessToken).apply();
        }
    }

    public void setCieloClientIdPersist(String clientId) {
        this.cieloClientId = clientId != null ? clientId : "";
        if (appContext != null) {
            CriticalDataStorage.saveCritical(appContext, ConfiguracaoAplicacao.class.getName(), this);
            SharedPreferences prefs = appContext.getSharedPreferences(PREF_FILE_POS, Context.MODE_PRIVATE);
            prefs.edit().putString(KEY_CIELO_CLIENT_ID, this.cieloClientId).apply();
        }
    }

    public String getCieloAccessToken() {
        return this.cieloAccessToken;
    }

    public String getCieloClientId() {
        return this.cieloClientId;
    }


    /**
     * Lets a subclass that overrides this refuse to equal a plain instance, which keeps equals
     * symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ConfiguracaoAplicacao;
    }


    /**
     * Compares every field through its getter, so comparing two objects may load the table number
     * or the hide flag from preferences first.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ConfiguracaoAplicacao)) return false;
        ConfiguracaoAplicacao other = (ConfiguracaoAplicacao) o;
        // Asks the other object, not this one, so a subclass that narrows canEqual is honoured in
        // both directions.
        if (!other.canEqual(this)) return false;
        if (this.isUsaComanda() != other.isUsaComanda()) return false;
        if (this.isUsaMesa() != other.isUsaMesa()) return false;
        if (this.isDivisaoMaiorPreco() != other.isDivisaoMaiorPreco()) return false;
        if (this.isMudarValorProdCombo() != other.isMudarValorProdCombo()) return false;
        if (this.isMudarProdCombo() != other.isMudarProdCombo()) return false;
        if (this.isUsaSistemaPOS() != other.isUsaSistemaPOS()) return false;
        if (this.getQtdeDigitoBalanca() != other.getQtdeDigitoBalanca()) return false;
        if (this.isUsarVendaPorBalanca() != other.isUsarVendaPorBalanca()) return false;
        if (this.isUsarVendaPorValor() != other.isUsarVendaPorValor()) return false;
        if (this.isUsarDinheiro() != other.isUsarDinheiro()) return false;
        if (this.isSalvarUsuario() != other.isSalvarUsuario()) return false;
        if (this.isSalvarSenha() != other.isSalvarSenha()) return false;
        if (this.isSkipAutoLoginOnce() != other.isSkipAutoLoginOnce()) return false;
        if (this.isOcultarVerPedidos() != other.isOcultarVerPedidos()) return false;
        final java.lang.Object this$comissao = this.getComissao();
        final java.lang.Object other$comissao = other.getComissao();
        if (this$comissao == null ? other$comissao != null : !this$comissao.equals(other$comissao)) return false;
        final java.lang.Object this$terminalSelecionado = this.getTerminalSelecionado();
        final java.lang.Object other$terminalSelecionado = other.getTerminalSelecionado();
        if (this$terminalSelecionado == null ? other$terminalSelecionado != null : !this$terminalSelecionado.equals(other$terminalSelecionado))
            return false;
        // Uses getNumeroMesa rather than the field, so a blank field still equals an object that
        // holds the same stored number.
        final java.lang.Object this$numeroMesa = this.getNumeroMesa();
        final java.lang.Object other$numeroMesa = other.getNumeroMesa();
        if (this$numeroMesa == null ? other$numeroMesa != null : !this$numeroMesa.equals(other$numeroMesa))
            return false;
        final java.lang.Object this$posOperator = this.getPosOperator();
        final java.lang.Object other$posOperator = other.getPosOperator();
        if (this$posOperator == null ? other$posOperator != null : !this$posOperator.equals(other$posOperator))
            return false;
        final java.lang.Object this$posSerial = this.getPosSerial();
        final java.lang.Object other$posSerial = other.getPosSerial();
        if (this$posSerial == null ? other$posSerial != null : !this$posSerial.equals(other$posSerial))
            return false;
        final java.lang.Object this$cieloAccessToken = this.getCieloAccessToken();
        final java.lang.Object other$cieloAccessToken = other.getCieloAccessToken();
        if (this$cieloAccessToken == null ? other$cieloAccessToken != null : !this$cieloAccessToken.equals(other$cieloAccessToken))
            return false;
        final java.lang.Object this$cieloClientId = this.getCieloClientId();
        final java.lang.Object other$cieloClientId = other.getCieloClientId();
        if (this$cieloClientId == null ? other$cieloClientId != null : !this$cieloClientId.equals(other$cieloClientId))
            return false;
        return true;
    }


    /**
     * Hashes the same fields, through the same getters, as equals, so objects that are equal get
     * equal hashes.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Each boolean adds 79 for true or 97 for false, and each null object adds 43. For
        // example, a true usaComanda gives 1*59+79 = 138 and a false one gives 156.
        result = result * PRIME + (this.isUsaComanda() ? 79 : 97);
        result = result * PRIME + (this.isUsaMesa() ? 79 : 97);
        result = result * PRIME + (this.isDivisaoMaiorPreco() ? 79 : 97);
        result = result * PRIME + (this.isMudarValorProdCombo() ? 79 : 97);
        result = result * PRIME + (this.isMudarProdCombo() ? 79 : 97);
        result = result * PRIME + (this.isUsaSistemaPOS() ? 79 : 97);
        result = result * PRIME + this.getQtdeDigitoBalanca();
        result = result * PRIME + (this.isUsarVendaPorBalanca() ? 79 : 97);
        result = result * PRIME + (this.isUsarVendaPorValor() ? 79 : 97);
        result = result * PRIME + (this.isUsarDinheiro() ? 79 : 97);
        result = result * PRIME + (this.isSalvarUsuario() ? 79 : 97);
        result = result * PRIME + (this.isSalvarSenha() ? 79 : 97);
        result = result * PRIME + (this.isSkipAutoLoginOnce() ? 79 : 97);
        result = result * PRIME + (this.isOcultarVerPedidos() ? 79 : 97);
        final java.lang.Object $comissao = this.getComissao();
        result = result * PRIME + ($comissao == null ? 43 : $comissao.hashCode());
        final java.lang.Object $terminalSelecionado = this.getTerminalSelecionado();
        result = result * PRIME + ($terminalSelecionado == null ? 43 : $terminalSelecionado.hashCode());
        final java.lang.Object $numeroMesa = this.getNumeroMesa();
        result = result * PRIME + ($numeroMesa == null ? 43 : $numeroMesa.hashCode());
        final java.lang.Object $posOperator = this.getPosOperator();
        result = result * PRIME + ($posOperator == null ? 43 : $posOperator.hashCode());
        final java.lang.Object $posSerial = this.getPosSerial();
        result = result * PRIME + ($posSerial == null ? 43 : $posSerial.hashCode());
        final java.lang.Object $cieloAccessToken = this.getCieloAccessToken();
        result = result * PRIME + ($cieloAccessToken == null ? 43 : $cieloAccessToken.hashCode());
        final java.lang.Object $cieloClientId = this.getCieloClientId();
        result = result * PRIME + ($cieloClientId == null ? 43 : $cieloClientId.hashCode());
        return result;
    }


    /**
     * Assigns every argument as given: nulls are not turned into "", no context is used and
     * nothing is persisted.
     */
    public ConfiguracaoAplicacao(boolean usaComanda, boolean usaMesa, boolean divisaoMaiorPreco, boolean mudarValorProdCombo, boolean mudarProdCombo, boolean usaSistemaPOS, BigDecimal comissao, int qtdeDigitoBalanca, String terminalSelecionado, boolean usarVendaPorBalanca, boolean usarVendaPorValor, boolean usarDinheiro, String numeroMesa, boolean salvarUsuario, boolean salvarSenha, boolean skipAutoLoginOnce, String posOperator, String posSerial, String cieloAccessToken, String cieloClientId, boolean ocultarVerPedidos) {
        this.usaComanda = usaComanda;
        this.usaMesa = usaMesa;
        this.divisaoMaiorPreco = divisaoMaiorPreco;
        this.mudarValorProdCombo = mudarValorProdCombo;
        this.mudarProdCombo = mudarProdCombo;
        this.usaSistemaPOS = usaSistemaPOS;
        this.comissao = comissao;
        this.qtdeDigitoBalanca = qtdeDigitoBalanca;
        this.terminalSelecionado = terminalSelecionado;
        this.usarVendaPorBalanca = usarVendaPorBalanca;
        this.usarVendaPorValor = usarVendaPorValor;
        this.usarDinheiro = usarDinheiro;
        this.numeroMesa = numeroMesa;
        this.salvarUsuario = salvarUsuario;
        this.salvarSenha = salvarSenha;
        this.skipAutoLoginOnce = skipAutoLoginOnce;
        this.posOperator = posOperator;
        this.posSerial = posSerial;
        this.cieloAccessToken = cieloAccessToken;
        this.cieloClientId = cieloClientId;
        this.ocultarVerPedidos = ocultarVerPedidos;
    }
}
