package br.com.obrarex.ohfoodapp.Util;

import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * Static route table. Raising CONSTANTE_VERSAO_ATUAL_APP changes the update path: 68 gives
 * "/AppFood/update/68".
 */
public abstract class Rota {
    // Versão atual do app.
    public static final int CONSTANTE_VERSAO_ATUAL_APP = 68;
    
    private static String IpBase = "0.0.0.0";
    
    /**
     * Inicializa a Rota com o IP configurado
     */
    public static void init(String ipBase) {
        IpBase = ipBase;
    }
    
    /**
     * Retorna o IP configurado atualmente
     */
    public static String IpBase() {
        return IpBase;
    }
    
    /**
     * Retorna a URL base configurada
     * Automatiza HTTP vs HTTPS baseado na presença do Flavor Terminal
     */
    public static String BaseUrl() {
        if (ConfiguracaoAplicacao.isTerminalFlavor()) {
            // Terminal -> HTTPS, exceto para IPs locais
            if (isLocalIp(IpBase)) {
                return "http://" + IpBase;
            } else {
                return "https://" + IpBase;
            }
        }
        return "http://" + IpBase;
    }
    
    // Verifica se é um IP local para alternar para HTTP
    private static boolean isLocalIp(String ip) {
        // This is a prefix match on the raw text. Null or empty is never local.
        return ip != null && !ip.isEmpty() &&
                (ip.startsWith("192.168.") ||
                        ip.startsWith("10.") ||
                        ip.matches("172\\.(1[6-9]|2[0-9]|3[01])\\..*") ||
                        ip.startsWith("127.0.0.1") ||
                        ip.startsWith("localhost") ||
                        ip.startsWith("0.0.0.0"));
    }
    
    // Rotas estáticas (App)
    public static String RotaLogin() { return "/AppFood/login"; }
    /**
     * Paths start with "/" so they can be appended directly to BaseUrl().
     */
    public static String RotaListarMesas() { return "/AppFood/ListarMesa"; }
    public static String RotaListarClientes() { return "/AppFood/BuscaTodosClientes"; }
    public static String RotaListarTipoRecebimento() { return "/AppFood/TipoRecebimentos"; }
    
    // Rota de update com a versão atual do app
    public static String RotaUpdate() { return "/AppFood/update/" + CONSTANTE_VERSAO_ATUAL_APP; }
    
    public static String RotaValidarSenha() { return "/AppFood/ValidarSenha"; }
    public static String RotaLog() { return "/AppFood/log"; }
    public static String RotaProdutosEsgotados() { return "/AppFood/ProdutosEsgotados"; }
    public static String RotaProdutosInativos() { return "/AppFood/ProdutosInativos"; }
    public static String RotaPing() { return "/AppFood/ping"; }
    public static String RotaCarrossel() { return "/AppFood/Carrossel/Images"; }
    
    // Rotas dinâmicas
    
    public static String RotaListaDetalhes() {
        return "/AppFood/Pedido";
    }
    
    public static String RotaPedidosMesa(int mesaNumero) {
        // Table 5 gives "/AppFood/Pedido/Mesa?MesaNumero=5".
        return "/AppFood/Pedido/Mesa?MesaNumero=" + mesaNumero;
    }
    
    /**
     * The flag is read from configuration on every call: "?ModoMesa=true" when a table number is
     * set, otherwise "false".
     */
    public static String RotaListarGrupos() {
        // Se tiver mesa fixada, envia a tag ModoMesa=true
        return "/AppFood/DadosGerais?ModoMesa=" + isMesaFixa();
    }
    
    // Verifica se há mesa fixada na configuração
    private static boolean isMesaFixa() {
        // Needs a top activity to be available when the route is built.
        ConfiguracaoAplicacao config = ConfiguracaoAplicacao.getInstance(ActivityUtils.getTopActivity());
        String mesa = config.getNumeroMesa();
        return mesa != null && !mesa.isEmpty();
    }

    public static String RotaProdutosScan(String codBarra) {
        return "/produtos/" + codBarra;
    }

    public static String RotaPedirConta() {
        return "/AppFood/PedirConta";
    }

    public static String RotaNovaComanda() {
        // Uses the /Food prefix, unlike the /AppFood routes.
        return "/Food/Pedido";
    }

    public static String RotaPaymentEvents() { return "/AppFood/Pagamentos"; }
    public static String RotaPaymentEventsBaixa() { return "/AppFood/Pagamentos/Baixa"; }
    public static String RotaTerminais() { return "/AppFood/Terminais"; }
}
