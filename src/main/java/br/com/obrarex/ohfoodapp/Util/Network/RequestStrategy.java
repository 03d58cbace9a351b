package br.com.obrarex.ohfoodapp.Util.Network;

/**
 * Enum que define as estratégias de tratamento para cada request de rede.
 */
public enum RequestStrategy {

    /** Comportamento padrão: valida 401, não silenciosa, permite retry. */
    NORMAL(true, false, true),

    /** Sem validação 401. Não silenciosa, permite retry. */
    SEM_401(false, false, true),

    /** Totalmente silenciosa: sem validação 401 e sem retry. */
    SILENT(false, true, false),

    /** Valida 401, silenciosa e sem retry. */
    NO_RETRY(true, true, false);

    private final boolean validar401;
    private final boolean silent;
    private final boolean allowRetry;

    /**
     * The arguments are positional booleans in the order validar401, silent, allowRetry. Swapping
     * two of them in a new constant still compiles but changes its behaviour.
     */
    RequestStrategy(boolean validar401, boolean silent, boolean allowRetry) {
        this.validar401 = validar401;
        this.silent = silent;
        this.allowRetry = allowRetry;
    }

    /** Se true, respostas HTTP 401 devem ser validadas. */
    public boolean isValidar401() { return validar401; }

    /** Se true, a requisição é silenciosa. */
    public boolean isSilent() { return silent; }

    /** Se true, retries são permitidos. */
    public boolean isAllowRetry() { return allowRetry; }
}
