// Stand-in for the app's back-office server (the /AppFood, /Food and /produtos HTTP API), used by the tests and the README's start.
package backoffice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static java.math.BigDecimal.ONE;
import static java.math.BigDecimal.ZERO;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * In-memory back office: loads seed.json (class path, next to this class) and answers every route
 * from that data and from what the requests change. State lives only in memory; tokens are
 * HMAC-signed so they stay valid across restarts.
 */
public final class BackOfficeServer {
    static final int BALCAO = 999, LIVRE = 0, ABERTA = 1, PARCIAL = 2, EM_CONTA = 3;
    private static final byte[] SEGREDO = "ohfood-backoffice-stand-in".getBytes(UTF_8);
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Locale PT = Locale.forLanguageTag("pt-BR");

    /** A comanda, a counter sale, or the table's own account (items sent straight to a table). */
    static final class Conta {
        int key, numero, mesaNumero, status;
        boolean comanda, venda, semTaxa, implicita;
        String nome = "", documento = "", telefone = "", usuario = "", dataHora = agora();
        long garcomId;
        BigDecimal recebido = ZERO;
        final List<JsonObject> itens = new ArrayList<>();
        JsonObject cliente, tipoRecebimento;
    }

    static final class Mesa {
        int key, numero;
        final Conta propria = new Conta();
    }

    static final class Erro extends RuntimeException {
        final int status;
        Erro(int status, String msg) { super(msg); this.status = status; }
    }

    private record Resposta(int status, String tipo, byte[] corpo) {}

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, JsonObject> usuarios = new LinkedHashMap<>();
    private final Map<Integer, Mesa> mesas = new TreeMap<>();            // by table number
    private final Map<Integer, Conta> comandas = new LinkedHashMap<>();  // by comanda key
    private final Map<Integer, Conta> vendas = new LinkedHashMap<>();    // counter sales by key
    private final Map<Long, JsonObject> produtos = new HashMap<>();      // objects inside grupos
    private final Map<Long, JsonObject> respostas = new HashMap<>();
    private final Map<String, JsonObject> pagamentos = new LinkedHashMap<>();
    private final Map<String, String> pedidosRecebidos = new HashMap<>(); // re-sent order -> same answer
    private final List<JsonObject> logs = new ArrayList<>();
    private final JsonObject seed;
    private final JsonArray grupos;
    private int proximaChave = 1000;

    private BackOfficeServer(int port) throws IOException {
        try (InputStream in = BackOfficeServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json não encontrado no class path (pacote backoffice)");
            seed = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        }
        grupos = arr(seed, "gruposProduto");
        carregarCatalogo();
        for (JsonElement e : arr(seed, "usuarios")) usuarios.put(str(e.getAsJsonObject(), "usuario").toLowerCase(Locale.ROOT), e.getAsJsonObject());
        for (JsonElement e : arr(seed, "mesas")) {
            Mesa m = new Mesa();
            m.key = inteiro(e.getAsJsonObject(), "mesaKey");
            m.numero = inteiro(e.getAsJsonObject(), "mesaNumero");
            m.propria.key = m.key;
            m.propria.mesaNumero = m.numero;
            mesas.put(m.numero, m);
            proximaChave = Math.max(proximaChave, m.key);
        }
        for (JsonElement e : arr(seed, "comandas")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject claims = claims(usuarios.get(str(s, "usuario").toLowerCase(Locale.ROOT)));
            Conta c = novaComanda(inteiro(s, "comandaNumero"), inteiro(s, "mesaNumero"), s, claims);
            comandas.remove(c.key);
            c.key = inteiro(s, "comandaKey");
            c.nome = str(s, "comandaNome");
            c.documento = str(s, "comandaDocumento");
            c.status = s.has("comandaStatus") ? inteiro(s, "comandaStatus") : ABERTA;
            c.itens.addAll(precificar(arr(s, "pedidoItens"), claims));
            comandas.put(c.key, c);
            proximaChave = Math.max(proximaChave, c.key);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backoffice-http"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::atender);
        http.start();
    }

    public static BackOfficeServer start(int port) {
        try {
            return new BackOfficeServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Não foi possível iniciar o servidor na porta " + port + ": " + e.getMessage(), e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** Announces a newer app version: GET /AppFood/update/{v} then answers 200 for any v below it. */
    public synchronized void anunciarVersao(int versao) { seed.addProperty("versaoDisponivel", versao); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        BackOfficeServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Back office (stand-in) ouvindo em http://127.0.0.1:" + s.port());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void atender(HttpExchange ex) throws IOException {
        Resposta r;
        try {
            String corpo = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            synchronized (this) {
                r = rotear(ex.getRequestMethod().toUpperCase(Locale.ROOT), ex.getRequestURI().getPath(),
                        query(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders(), corpo);
            }
        } catch (Erro e) {
            r = texto(e.status, e.getMessage());
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            r = texto(400, "Requisição inválida: JSON fora do formato esperado.");
        } catch (RuntimeException e) {
            r = texto(500, "Erro interno no servidor: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", r.tipo());
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(r.status(), r.corpo().length == 0 ? -1 : r.corpo().length);
        try (OutputStream out = ex.getResponseBody()) { out.write(r.corpo()); }
    }

    private Resposta rotear(String metodo, String caminho, Map<String, String> q, Headers h, String corpo) {
        String p = caminho.toLowerCase(Locale.ROOT).replaceAll("/+$", "");
        if (p.equals("/appfood/ping")) return json(200, obj("ok", true));
        if (p.equals("/appfood/log")) {
            exigir(metodo, "POST");
            JsonObject reg = new JsonObject();
            reg.addProperty("recebidoEm", agora());
            try { reg.add("corpo", JsonParser.parseString(corpo)); } catch (JsonParseException e) { reg.addProperty("corpo", corpo); }
            logs.add(reg);
            return json(200, new JsonObject());
        }
        if (p.equals("/appfood/login")) { exigir(metodo, "POST"); return login(objeto(corpo)); }
        if (p.startsWith("/appfood/update/")) { exigir(metodo, "GET"); return atualizacao(numero(p.substring(16), "versão")); }
        if (p.equals("/appfood/validarsenha")) {
            exigir(metodo, "POST");
            if (!q.getOrDefault("senha", "").equals(str(seed, "senhaAdmin"))) throw new Erro(401, "Senha incorreta.");
            return json(200, obj("valido", true));
        }
        if (p.equals("/appfood/terminais")) {
            exigir(metodo, "GET");
            JsonArray out = new JsonArray();
            for (JsonElement t : arr(seed, "terminais")) {
                JsonObject o = new JsonObject();
                o.addProperty("numero", inteiro(t.getAsJsonObject(), "numero"));
                o.addProperty("apelido", str(t.getAsJsonObject(), "apelido"));
                out.add(o);
            }
            return json(200, out);
        }
        // Everything below needs a valid Bearer token.
        boolean conhecida = p.equals("/appfood/listarmesa") || p.equals("/appfood/dadosgerais") || p.equals("/appfood/buscatodosclientes")
                || p.equals("/appfood/tiporecebimentos") || p.startsWith("/appfood/terminais/") || p.equals("/appfood/carrossel/images")
                || p.startsWith("/produtos/") || p.equals("/food/pedido") || p.startsWith("/appfood/pedido/") || p.equals("/appfood/pedirconta")
                || p.equals("/appfood/pagamentos") || p.equals("/appfood/pagamentos/baixa") || p.equals("/appfood/produtosesgotados");
        if (!conhecida) throw new Erro(404, "Rota não encontrada: " + caminho);
        JsonObject u = autenticar(h);
        switch (p) {
            case "/appfood/listarmesa": {
                exigir(metodo, "GET");
                JsonArray out = new JsonArray();
                if (bool(u, "usaComanda") && !bool(u, "usaMesa")) comandas.values().forEach(c -> out.add(comandaJson(c, u)));
                else mesas.values().forEach(m -> out.add(mesaJson(m, u)));
                return json(200, out);
            }
            case "/appfood/dadosgerais": exigir(metodo, "GET"); return json(200, catalogo(Boolean.parseBoolean(q.get("modomesa"))));
            case "/appfood/buscatodosclientes": exigir(metodo, "GET"); return json(200, arr(seed, "clientes"));
            case "/appfood/tiporecebimentos": exigir(metodo, "GET"); return json(200, arr(seed, "tiposRecebimento"));
            case "/appfood/produtosesgotados": {
                exigir(metodo, "GET");
                JsonArray out = new JsonArray();
                produtos.forEach((k, v) -> { if (esgotado(v)) out.add(k); });
                return json(200, out);
            }
            case "/appfood/carrossel/images": {
                exigir(metodo, "GET");
                JsonArray out = new JsonArray();
                for (JsonElement cor : arr(seed, "carrossel")) out.add(png(cor.getAsString(), 320, 180));
                return json(200, out);
            }
            case "/food/pedido": exigir(metodo, "POST"); return json(200, pedido(objeto(corpo), u, corpo));
            case "/appfood/pedirconta": exigir(metodo, "POST"); return json(200, pedirConta(lista(corpo), q, u));
            case "/appfood/pagamentos": {
                exigir(metodo, "POST");
                JsonObject ev = objeto(corpo);
                JsonObject r = obj("registrado", registrar(ev, u));
                r.addProperty("aplicado", !alvos(ev).isEmpty());
                return json(200, r);
            }
            case "/appfood/pagamentos/baixa": exigir(metodo, "POST"); return json(200, baixa(lista(corpo), u));
            default: break;
        }
        exigir(metodo, "GET");
        if (p.startsWith("/appfood/terminais/")) {
            int n = numero(p.substring(19), "terminal");
            for (JsonElement t : arr(seed, "terminais"))
                if (inteiro(t.getAsJsonObject(), "numero") == n) return json(200, t);
            throw new Erro(404, "Terminal " + n + " não encontrado.");
        }
        if (p.startsWith("/produtos/")) return json(200, produtoPorCodigo(caminho.substring(10).trim(), u));
        if (p.equals("/appfood/pedido/mesa")) {
            int n = numero(q.getOrDefault("mesanumero", ""), "mesa");
            Mesa m = mesas.get(n);
            if (m == null) throw new Erro(404, "Mesa " + n + " não encontrada.");
            return json(200, mesaPedidoJson(m));
        }
        int key = numero(p.substring(16), "pedido");
        if (comandas.containsKey(key)) return json(200, pedidoJson(comandas.get(key)));
        if (vendas.containsKey(key)) return json(200, pedidoJson(vendas.get(key)));
        Mesa m = mesaPorChave(key);
        if (m == null) throw new Erro(404, "Pedido " + key + " não encontrado.");
        return json(200, mesaPedidoJson(m));
    }

    // ------------------------------------------------------------------ login / token

    private Resposta login(JsonObject req) {
        JsonObject user = usuarios.get(str(req, "usuario").trim().toLowerCase(Locale.ROOT));
        // The app keeps the token's vendedorTecnicoNome as the user and prefills the login with it.
        for (JsonObject u : usuarios.values()) if (user == null && str(u, "vendedorTecnicoNome").equalsIgnoreCase(str(req, "usuario").trim())) user = u;
        if (user == null || !str(user, "senha").equals(str(req, "senha"))) throw new Erro(401, "Usuário ou senha incorretos.");
        String cab = Base64.getUrlEncoder().withoutPadding().encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(UTF_8));
        String carga = Base64.getUrlEncoder().withoutPadding().encodeToString(GSON.toJson(claims(user)).getBytes(UTF_8));
        return json(200, obj("token", cab + "." + carga + "." + assinar(cab + "." + carga)));
    }

    private static JsonObject claims(JsonObject user) {
        if (user == null) throw new IllegalStateException("seed.json: comanda aponta para usuário inexistente");
        JsonObject c = new JsonObject();
        c.addProperty("sub", str(user, "usuario"));
        c.addProperty("vendedorTecnicoNome", str(user, "vendedorTecnicoNome"));
        c.addProperty("vendedorTecnicoKey", lng(user, "vendedorTecnicoKey"));
        for (String k : new String[]{"usaMesa", "usaComanda", "mudarProdCombo", "divisaoMaiorPreco", "mudarValorProdCombo"}) c.addProperty(k, bool(user, k));
        c.addProperty("comissao", dec(user, "comissao", ZERO));
        c.addProperty("qtdeDigitoBalanca", inteiro(user, "qtdeDigitoBalanca"));
        c.addProperty("iat", System.currentTimeMillis() / 1000);
        return c;
    }

    private static String assinar(String dados) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SEGREDO, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(dados.getBytes(UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject autenticar(Headers h) {
        String a = h.getFirst("Authorization");
        String[] partes = a != null && a.regionMatches(true, 0, "Bearer ", 0, 7) ? a.substring(7).trim().split("\\.") : new String[0];
        if (partes.length == 3 && MessageDigest.isEqual(assinar(partes[0] + "." + partes[1]).getBytes(UTF_8), partes[2].getBytes(UTF_8))) {
            JsonObject c = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(partes[1]), UTF_8)).getAsJsonObject();
            if (usuarios.containsKey(str(c, "sub").toLowerCase(Locale.ROOT))) return c;
        }
        throw new Erro(401, "Sem autenticação: faça login novamente.");
    }

    private Resposta atualizacao(int versaoApp) {
        int disponivel = inteiro(seed, "versaoDisponivel");
        if (disponivel <= versaoApp) throw new Erro(404, "Nenhuma atualização disponível.");
        JsonObject o = obj("versionCode", disponivel);
        o.addProperty("updateMessage", "A versão " + disponivel + " está disponível.");
        return json(200, o);
    }

    // ------------------------------------------------------------------ catalogue

    private void carregarCatalogo() {
        for (JsonElement ge : grupos) {
            JsonObject g = ge.getAsJsonObject();
            long gk = lng(g, "grupoProdutoKey");
            if (gk < 1 || gk > 127) throw new IllegalStateException("seed.json: grupoProdutoKey " + gk + " fora de 1..127");
            for (String k : new String[]{"grupoTipoDivisao", "produtos", "observacaos"}) if (!g.has(k)) g.add(k, new JsonArray());
            for (JsonElement t : arr(g, "grupoTipoDivisao")) if (!t.getAsJsonObject().has("grupoProdutoKey")) t.getAsJsonObject().addProperty("grupoProdutoKey", gk);
            for (JsonElement pe : arr(g, "produtos")) {
                JsonObject p = pe.getAsJsonObject();
                if (!p.has("produtoGrupoProdutoKey")) p.addProperty("produtoGrupoProdutoKey", gk);
                if (!p.has("produtoClassificacao")) p.addProperty("produtoClassificacao", 0);
                for (String k : new String[]{"valoresProdutoList", "perguntas", "codigosBarras"}) if (!p.has(k)) p.add(k, new JsonArray());
                produtos.put(lng(p, "produtoKey"), p);
                for (JsonElement pg : arr(p, "perguntas"))
                    for (JsonElement r : arr(pg.getAsJsonObject(), "perguntaRespostas")) respostas.put(lng(r.getAsJsonObject(), "respostaKey"), r.getAsJsonObject());
            }
        }
    }

    private JsonArray catalogo(boolean modoMesa) {
        JsonArray out = grupos.deepCopy();
        for (JsonElement ge : out)
            for (JsonElement pe : arr(ge.getAsJsonObject(), "produtos")) {
                JsonObject p = pe.getAsJsonObject();
                JsonElement cor = p.remove("cor");
                p.addProperty("prodEsgotado", esgotado(produtos.get(lng(p, "produtoKey"))));
                // Images are only shown on fixed-table devices (ModoMesa=true); spare the others the bytes.
                if (!modoMesa) p.remove("prodImagem");
                else if (!p.has("prodImagem") && cor != null) p.addProperty("prodImagem", png(cor.getAsString(), 64, 64));
            }
        return out;
    }

    private static boolean esgotado(JsonObject p) {
        return bool(p, "prodEsgotado") || (el(p, "prodEstoque") != null && dec(p, "prodEstoque", ZERO).signum() <= 0);
    }

    private static BigDecimal preco(JsonObject p, long tipoDivisao) {
        if (tipoDivisao > 0)
            for (JsonElement v : arr(p, "valoresProdutoList"))
                if (lng(v.getAsJsonObject(), "grupoTipoKey") == tipoDivisao) return dec(v.getAsJsonObject(), "valoresProdutoVendaVisa", ZERO);
        return dec(p, "produtoValorVendaVisa", ZERO);
    }

    private JsonObject produtoPorCodigo(String codigo, JsonObject u) {
        for (JsonObject p : produtos.values())
            for (JsonElement cb : arr(p, "codigosBarras"))
                if (cb.getAsString().equals(codigo)) return prodCodigo(p);
        int digitos = inteiro(u, "qtdeDigitoBalanca") > 0 ? inteiro(u, "qtdeDigitoBalanca") : 5;
        if (codigo.matches("2\\d{12}")) { // scale label: 2 + PLU + ... + check digit
            int plu = Integer.parseInt(codigo.substring(1, 1 + digitos));
            for (JsonObject p : produtos.values())
                if (el(p, "prodBalCodigo") != null && inteiro(p, "prodBalCodigo") == plu) return prodCodigo(p);
        }
        throw new Erro(404, "Produto não encontrado.");
    }

    private static JsonObject prodCodigo(JsonObject p) {
        JsonObject o = obj("prodCodigo", lng(p, "produtoKey"));
        o.addProperty("produtoDescricao", str(p, "produtoDescricao"));
        return o;
    }

    // ------------------------------------------------------------------ orders

    private JsonObject pedido(JsonObject p, JsonObject u, String corpo) {
        JsonArray itens = arr(p, "pedidoItens");
        if (itens.isEmpty()) return abrirComanda(p, u);
        String reenvio = str(u, "sub") + "|" + corpo; // OkHttp may re-send a POST after a broken connection
        if (pedidosRecebidos.containsKey(reenvio)) return JsonParser.parseString(pedidosRecebidos.get(reenvio)).getAsJsonObject();
        List<JsonObject> precificados = precificar(itens, u); // validates everything before changing state
        int comandaNum = inteiro(p, "comandaNumero"), mesaNum = inteiro(p, "mesaNumero");
        Conta alvo;
        if (comandaNum == 0 && (mesaNum == BALCAO || inteiro(p, "tipoPedido") == 2)) alvo = novaVenda(p, u);
        else if (comandaNum > 0) {
            alvo = comandaPorNumero(comandaNum);
            if (alvo == null) alvo = novaComanda(comandaNum, mesaNum, p, u);
        } else {
            Mesa m = mesaNum > 0 ? mesas.get(mesaNum) : mesaPorChave(inteiro(p, "id"));
            if (m == null && comandas.containsKey(inteiro(p, "id"))) alvo = comandas.get(inteiro(p, "id"));
            else if (m == null) throw new Erro(404, "Mesa " + mesaNum + " não encontrada.");
            else if (bool(u, "usaMesa") && bool(u, "usaComanda")) alvo = comandaImplicita(m, p, u);
            else alvo = m.propria;
        }
        for (JsonObject it : precificados) {
            JsonObject prod = produtos.get(lng(it, "produtoId"));
            if (el(prod, "prodEstoque") != null) prod.addProperty("prodEstoque", dec(prod, "prodEstoque", ZERO).subtract(dec(it, "quantidade", ONE)));
        }
        if (!alvo.comanda && !alvo.venda && alvo.itens.isEmpty()) preencherCliente(alvo, p, u); // table account (re)opened
        alvo.itens.addAll(precificados);
        if (!alvo.venda) alvo.status = ABERTA;
        JsonObject resp = alvo.comanda || alvo.venda ? pedidoJson(alvo) : mesaPedidoJson(mesaPorChave(alvo.key));
        pedidosRecebidos.put(reenvio, GSON.toJson(resp));
        return resp;
    }

    private JsonObject abrirComanda(JsonObject p, JsonObject u) {
        int numero = inteiro(p, "comandaNumero"), mesaNum = inteiro(p, "mesaNumero");
        if (numero < 0) throw new Erro(400, "Número de comanda inválido.");
        Conta c = numero > 0 ? comandaPorNumero(numero) : null;
        if (c == null) return pedidoJson(novaComanda(numero > 0 ? numero : proximoNumeroComanda(), mesaNum, p, u));
        if (c.mesaNumero != (mesaNum == 0 ? BALCAO : mesaNum))
            throw new Erro(409, "A comanda " + numero + " já está aberta" + (c.mesaNumero == BALCAO ? "." : " na mesa " + c.mesaNumero + "."));
        return pedidoJson(c); // same comanda on the same table: answer it again (re-send tolerant)
    }

    private Conta novaComanda(int numero, int mesaNum, JsonObject p, JsonObject u) {
        if (mesaNum == 0) mesaNum = BALCAO;
        if (mesaNum != BALCAO && !mesas.containsKey(mesaNum)) throw new Erro(404, "Mesa " + mesaNum + " não encontrada.");
        Conta c = new Conta();
        c.comanda = true;
        c.key = ++proximaChave;
        c.numero = numero;
        c.mesaNumero = mesaNum;
        c.status = ABERTA;
        preencherCliente(c, p, u);
        comandas.put(c.key, c);
        return c;
    }

    /** mesa+comanda mode, items sent to a table without comanda: they go to one "Mesa N" comanda of that table. */
    private Conta comandaImplicita(Mesa m, JsonObject p, JsonObject u) {
        for (Conta c : comandas.values()) if (c.implicita && c.mesaNumero == m.numero && c.status != EM_CONTA) return c;
        Conta c = novaComanda(proximoNumeroComanda(), m.numero, p, u);
        c.implicita = true;
        c.nome = "Mesa " + m.numero;
        return c;
    }

    private Conta novaVenda(JsonObject p, JsonObject u) {
        JsonObject tipo = parte(p, "tipoRecebimento", "tipoRecebimentoId"), cliente = parte(p, "cliente", "clienteId");
        JsonObject tipoSeed = null, clienteSeed = null;
        if (tipo != null) {
            for (JsonElement t : arr(seed, "tiposRecebimento")) if (lng(t.getAsJsonObject(), "tipoRecebimentoId") == lng(tipo, "tipoRecebimentoId")) tipoSeed = t.getAsJsonObject();
            if (tipoSeed == null) throw new Erro(400, "Tipo de recebimento " + str(tipo, "tipoRecebimentoId") + " não existe.");
        }
        // Customer: by id if one is given, else by document or name (PedidoDTO only carries clienteNome/clienteDocumento).
        boolean porId = el(cliente, "id") != null;
        String nome = cliente != null ? str(cliente, "nome") : str(p, "clienteNome"), doc = cliente != null ? str(cliente, "documento") : str(p, "clienteDocumento");
        for (JsonElement ce : arr(seed, "clientes")) {
            JsonObject c = ce.getAsJsonObject();
            if (porId ? lng(c, "id") == lng(cliente, "id")
                    : (!doc.isBlank() && doc.equals(str(c, "documento"))) || (!nome.isBlank() && nome.trim().equalsIgnoreCase(str(c, "nome")))) clienteSeed = c;
        }
        if (porId && clienteSeed == null) throw new Erro(400, "Cliente " + str(cliente, "id") + " não encontrado.");
        if (tipoSeed != null && bool(tipoSeed, "isVendaAPrazo") && clienteSeed == null) throw new Erro(400, "Venda a prazo exige um cliente cadastrado.");
        Conta v = new Conta();
        v.venda = true;
        v.key = ++proximaChave;
        v.mesaNumero = BALCAO;
        preencherCliente(v, p, u);
        v.tipoRecebimento = tipoSeed;
        v.cliente = clienteSeed != null ? clienteSeed : cliente;
        if (v.nome.isEmpty()) v.nome = str(v.cliente, "nome");
        if (clienteSeed != null) { v.documento = str(clienteSeed, "documento"); v.telefone = str(clienteSeed, "telefone"); }
        vendas.put(v.key, v);
        return v;
    }

    /** Field given flat (or as an id) on the order, or nested in a PedidoBalcaoOutput-like object. */
    private static JsonObject parte(JsonObject p, String nome, String campoId) {
        for (JsonObject o : new JsonObject[]{p, objOuNulo(p, "pedidoBalcao"), objOuNulo(p, "pedidoBalcaoOutput")}) {
            if (objOuNulo(o, nome) != null) return o.getAsJsonObject(nome);
        }
        if (el(p, campoId) == null) return null;
        return obj(campoId.equals("clienteId") ? "id" : campoId, lng(p, campoId));
    }

    private void preencherCliente(Conta c, JsonObject p, JsonObject u) {
        c.nome = str(p, "clienteNome");
        c.documento = str(p, "clienteDocumento");
        c.telefone = str(p, "telefone");
        c.garcomId = lng(u, "vendedorTecnicoKey");
        c.usuario = str(u, "vendedorTecnicoNome");
        if (!str(p, "dataHora").isEmpty()) c.dataHora = str(p, "dataHora");
    }

    private List<JsonObject> precificar(JsonArray itens, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        Map<Long, BigDecimal> pedidoPorProduto = new HashMap<>();
        for (JsonElement e : itens) {
            JsonObject it = e.getAsJsonObject().deepCopy();
            JsonObject prod = produtoExistente(lng(it, "produtoId"));
            BigDecimal q = dec(it, "quantidade", ONE);
            if (q.signum() <= 0) throw new Erro(400, "Quantidade inválida para " + str(prod, "produtoDescricao") + ".");
            BigDecimal total = pedidoPorProduto.merge(lng(prod, "produtoKey"), q, BigDecimal::add);
            if (esgotado(prod)) throw new Erro(409, "Produto esgotado: " + str(prod, "produtoDescricao") + ".");
            if (el(prod, "prodEstoque") != null && total.compareTo(dec(prod, "prodEstoque", ZERO)) > 0)
                throw new Erro(409, "Estoque insuficiente de " + str(prod, "produtoDescricao") + " (restam " + simples(dec(prod, "prodEstoque", ZERO)).toPlainString() + ").");
            it.addProperty("quantidade", simples(q));
            it.addProperty("produtoDescricao", str(prod, "produtoDescricao"));
            if (str(it, "pedidoDescricao").isEmpty()) it.addProperty("pedidoDescricao", str(prod, "produtoDescricao"));
            it.addProperty("grupoProdutoId", lng(prod, "produtoGrupoProdutoKey"));
            it.addProperty("grupoTipoId", lng(it, "grupoTipoId"));
            it.addProperty("valorUnitario", din(preco(prod, lng(it, "grupoTipoId"))));
            JsonArray comps = new JsonArray();
            for (JsonElement ce : arr(it, "pedidosItensComplementos")) {
                JsonObject c = ce.getAsJsonObject().deepCopy(), cp = produtoExistente(lng(c, "produtoId"));
                BigDecimal cq = dec(c, "quantidade", ONE), cu = preco(cp, 0);
                c.addProperty("produtoDescricao", str(cp, "produtoDescricao"));
                c.addProperty("quantidade", simples(cq));
                c.addProperty("valorUnitario", din(cu));
                c.addProperty("valorTotal", din(cq.multiply(cu)));
                comps.add(c);
            }
            it.add("pedidosItensComplementos", comps);
            JsonArray resps = new JsonArray();
            for (JsonElement re : arr(it, "pedidosItensRespostas")) {
                JsonObject base = respostas.get(lng(re.getAsJsonObject(), "respostaKey"));
                if (base == null) throw new Erro(400, "Resposta " + str(re.getAsJsonObject(), "respostaKey") + " não existe para " + str(prod, "produtoDescricao") + ".");
                if (!bool(base, "temEstoque")) throw new Erro(409, "Opção sem estoque: " + str(base, "produtoDescricao") + ".");
                JsonObject r = base.deepCopy();
                int qc = inteiro(re.getAsJsonObject(), "quantidadeCarrinho");
                r.addProperty("quantidadeCarrinho", qc > 0 ? qc : 1);
                resps.add(r);
            }
            it.add("pedidosItensRespostas", resps);
            if (lng(it, "garcomId") == 0) it.addProperty("garcomId", lng(u, "vendedorTecnicoKey"));
            if (str(it, "nomeGarcom").isEmpty()) it.addProperty("nomeGarcom", str(u, "vendedorTecnicoNome"));
            if (str(it, "dataPedido").isEmpty()) it.addProperty("dataPedido", agora());
            if (!(el(it, "observacaoLocal") instanceof JsonArray)) it.add("observacaoLocal", new JsonArray());
            if (!it.has("observacao")) it.addProperty("observacao", "");
            out.add(it);
        }
        if (bool(u, "divisaoMaiorPreco")) { // split dishes: every flavour priced at the dearest one
            Map<String, BigDecimal> maior = new HashMap<>();
            for (JsonObject it : out) if (fracionado(it)) maior.merge(str(it, "agrupamento"), dec(it, "valorUnitario", ZERO), BigDecimal::max);
            for (JsonObject it : out) if (fracionado(it)) it.addProperty("valorUnitario", din(maior.get(str(it, "agrupamento"))));
        }
        for (JsonObject it : out) it.addProperty("valorTotal", din(dec(it, "quantidade", ONE).multiply(dec(it, "valorUnitario", ZERO))));
        return out;
    }

    private static boolean fracionado(JsonObject it) { return inteiro(it, "divisaoFracao") > 1 && !str(it, "agrupamento").isEmpty(); }

    private JsonObject produtoExistente(long key) {
        JsonObject p = produtos.get(key);
        if (p == null) throw new Erro(400, "Produto " + key + " não existe no cardápio.");
        return p;
    }

    // ------------------------------------------------------------------ totals and JSON views

    /** §3.6: base + complements (x quantity unless split) + answers (x their own cart quantity). */
    static BigDecimal linha(JsonObject it) {
        BigDecimal q = dec(it, "quantidade", ONE);
        BigDecimal f = inteiro(it, "divisaoFracao") > 1 ? ONE : (q.signum() > 0 ? q : ONE);
        BigDecimal v = dec(it, "valorTotal", ZERO);
        for (JsonElement c : arr(it, "pedidosItensComplementos")) v = v.add(dec(c.getAsJsonObject(), "valorTotal", ZERO).multiply(f));
        for (JsonElement r : arr(it, "pedidosItensRespostas"))
            v = v.add(dec(r.getAsJsonObject(), "respostaValor", ZERO).multiply(dec(r.getAsJsonObject(), "quantidadeCarrinho", ONE)));
        return v;
    }

    static BigDecimal subtotal(Conta c) {
        return c.itens.stream().map(BackOfficeServer::linha).reduce(ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP);
    }

    static BigDecimal taxa(Conta c, JsonObject u) {
        return c.semTaxa ? ZERO : subtotal(c).multiply(dec(u, "comissao", ZERO)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    private List<Conta> contas(Mesa m) {
        List<Conta> l = new ArrayList<>();
        if (m.propria.status != LIVRE || !m.propria.itens.isEmpty() || m.propria.recebido.signum() != 0) l.add(m.propria);
        for (Conta c : comandas.values()) if (c.mesaNumero == m.numero) l.add(c);
        return l;
    }

    private JsonObject mesaJson(Mesa m, JsonObject u) {
        List<Conta> cs = contas(m);
        BigDecimal sub = ZERO, tx = ZERO, rec = ZERO;
        for (Conta c : cs) { sub = sub.add(subtotal(c)); tx = tx.add(taxa(c, u)); rec = rec.add(c.recebido); }
        int status = cs.isEmpty() ? LIVRE : cs.stream().allMatch(c -> c.status == EM_CONTA) ? EM_CONTA
                : cs.stream().anyMatch(c -> c.status == PARCIAL) ? PARCIAL : ABERTA;
        JsonObject o = obj("mesaKey", m.key);
        o.addProperty("mesaNumero", m.numero);
        o.addProperty("mesaStatus", status);
        o.addProperty("subTotalMesa", din(sub));
        o.addProperty("valorTotalComissao", din(tx));
        o.addProperty("totalMesa", din(sub.add(tx)));
        o.addProperty("vrRecebidoMesa", din(rec));
        JsonArray js = new JsonArray();
        for (Conta c : cs) if (c.comanda) js.add(comandaJson(c, u));
        o.add("comandas", js);
        return o;
    }

    private JsonObject comandaJson(Conta c, JsonObject u) {
        JsonObject o = obj("comandaKey", c.key);
        o.addProperty("comandaNumero", c.numero);
        o.addProperty("comandaNome", c.nome);
        o.addProperty("comandaDocumento", c.documento);
        o.addProperty("comandaSubTotal", din(subtotal(c)));
        o.addProperty("comandaStatus", c.status);
        o.addProperty("comandaValorComissao", din(taxa(c, u)));
        o.addProperty("comandaValorTotal", din(subtotal(c).add(taxa(c, u))));
        o.addProperty("vrRecebido", din(c.recebido));
        o.addProperty("mesaNumero", c.mesaNumero);
        return o;
    }

    private JsonObject pedidoJson(Conta c) {
        JsonObject o = obj("id", c.key);
        o.addProperty("mesaNumero", c.mesaNumero);
        o.addProperty("comandaNumero", c.numero);
        o.addProperty("origemPedido", 1);
        o.addProperty("tipoPedido", c.venda ? 2 : 0);
        o.addProperty("dataHora", c.dataHora);
        o.addProperty("garcomId", c.garcomId);
        o.addProperty("clienteNome", c.nome);
        o.addProperty("clienteDocumento", c.documento);
        o.addProperty("terminal", 0);
        o.addProperty("telefone", c.telefone);
        o.addProperty("finalizou", c.venda);
        o.addProperty("taxaEntrega", 0);
        o.addProperty("desconto", 0);
        o.addProperty("valorProdutos", din(subtotal(c)));
        o.addProperty("usuario", c.usuario);
        JsonArray itens = new JsonArray();
        c.itens.forEach(itens::add);
        o.add("pedidoItens", itens);
        if (c.cliente != null) o.add("cliente", c.cliente);
        if (c.tipoRecebimento != null) { o.addProperty("tipoRecebimentoId", lng(c.tipoRecebimento, "tipoRecebimentoId")); o.add("tipoRecebimento", c.tipoRecebimento); }
        return o;
    }

    /** Every item on a table (its own account plus its comandas), comandaNumero 0. */
    private JsonObject mesaPedidoJson(Mesa m) {
        JsonObject o = pedidoJson(m.propria);
        BigDecimal sub = ZERO;
        JsonArray itens = new JsonArray();
        for (Conta c : contas(m)) { sub = sub.add(subtotal(c)); c.itens.forEach(itens::add); }
        o.addProperty("valorProdutos", din(sub));
        o.add("pedidoItens", itens);
        return o;
    }

    // ------------------------------------------------------------------ bill, payments, settlement

    private JsonArray pedirConta(JsonArray chaves, Map<String, String> q, JsonObject u) {
        boolean comTaxa = !"false".equalsIgnoreCase(q.get("temcomissao"));
        int pessoas = 1;
        try { pessoas = Math.max(1, Integer.parseInt(q.getOrDefault("numerocliente", "1").trim())); } catch (NumberFormatException ignorado) { }
        JsonArray out = new JsonArray();
        for (JsonElement e : chaves) {
            int key = e.getAsInt();
            Conta c = comandas.get(key);
            Mesa m = c == null ? mesaPorChave(key) : null;
            List<Conta> cs = c != null ? List.of(c) : m != null ? contas(m) : List.of();
            BigDecimal total = ZERO;
            for (Conta x : cs) total = total.add(subtotal(x)).add(comTaxa ? taxa(x, u) : ZERO);
            String msg;
            if (cs.isEmpty()) msg = "Mesa/comanda não encontrada.";
            else if (total.signum() == 0) msg = "Sem consumo para fechar.";
            else {
                for (Conta x : cs) { x.status = EM_CONTA; x.semTaxa = !comTaxa; }
                msg = "Conta solicitada: " + reais(total) + (pessoas > 1 ? " (" + reais(total.divide(BigDecimal.valueOf(pessoas), 2, RoundingMode.HALF_UP)) + " por pessoa)" : "");
            }
            JsonObject r = obj("id", key);
            r.addProperty("sucesso", !cs.isEmpty() && total.signum() > 0);
            r.addProperty("mensagem", msg);
            r.addProperty("comandaNumero", c != null ? c.numero : 0);
            r.addProperty("mesaNumero", c != null ? c.mesaNumero : m != null ? m.numero : 0);
            out.add(r);
        }
        return out;
    }

    /** Records one event once (by type + atk, else eventId); true if it was new. Amounts are in cents. */
    private boolean registrar(JsonObject ev, JsonObject u) {
        String tipo = str(ev, "eventType").isEmpty() ? "PAYMENT" : str(ev, "eventType").toUpperCase(Locale.ROOT);
        String id = !str(ev, "atk").isEmpty() ? str(ev, "atk") : str(ev, "eventId");
        String chave = id.isEmpty() ? tipo + ":#" + pagamentos.size() : tipo + ":" + id;
        if (pagamentos.containsKey(chave)) return false;
        pagamentos.put(chave, ev);
        BigDecimal valor = BigDecimal.valueOf(lng(ev, "amount"), 2);
        List<Conta> alvo = alvos(ev);
        if (tipo.equals("PAYMENT") && "paid".equalsIgnoreCase(str(ev, "status"))) {
            for (int i = 0; i < alvo.size() && valor.signum() > 0; i++) { // fill each account's balance, rest on the last
                Conta c = alvo.get(i);
                BigDecimal parte = i == alvo.size() - 1 ? valor : valor.min(subtotal(c).add(taxa(c, u)).subtract(c.recebido).max(ZERO));
                c.recebido = c.recebido.add(parte);
                valor = valor.subtract(parte);
            }
        } else if (tipo.equals("REFUND") && "SUCCESS".equalsIgnoreCase(str(ev, "status"))) {
            for (Conta c : alvo) {
                BigDecimal parte = valor.min(c.recebido);
                c.recebido = c.recebido.subtract(parte);
                valor = valor.subtract(parte);
            }
        }
        return true;
    }

    private List<Conta> alvos(JsonObject ev) {
        Set<Conta> r = new LinkedHashSet<>();
        for (JsonElement k : arr(ev, "comandaKeys")) adicionarConta(r, k.getAsInt());
        if (r.isEmpty() && el(ev, "comandaKey") != null) adicionarConta(r, inteiro(ev, "comandaKey"));
        if (r.isEmpty() && el(ev, "mesaKey") != null) adicionarConta(r, inteiro(ev, "mesaKey"));
        if (r.isEmpty() && inteiro(ev, "comandaNumero") > 0 && comandaPorNumero(inteiro(ev, "comandaNumero")) != null) r.add(comandaPorNumero(inteiro(ev, "comandaNumero")));
        if (r.isEmpty() && mesas.containsKey(inteiro(ev, "mesaNumero"))) r.addAll(contas(mesas.get(inteiro(ev, "mesaNumero"))));
        return new ArrayList<>(r);
    }

    private void adicionarConta(Set<Conta> r, int key) {
        if (comandas.containsKey(key)) r.add(comandas.get(key));
        else if (mesaPorChave(key) != null) r.addAll(contas(mesaPorChave(key)));
    }

    /**
     * Registers the events, then closes what they paid for: if everything they name together has received at
     * least its subtotal (the service fee is optional for the customer), all of it is closed; otherwise each
     * account that is covered on its own is closed and the others become PARCIAL.
     */
    private JsonArray baixa(JsonArray eventos, JsonObject u) {
        Set<Conta> todas = new LinkedHashSet<>();
        for (JsonElement e : eventos) { todas.addAll(alvos(e.getAsJsonObject())); registrar(e.getAsJsonObject(), u); }
        BigDecimal devido = ZERO, recebido = ZERO;
        for (Conta c : todas) { devido = devido.add(subtotal(c)); recebido = recebido.add(c.recebido); }
        boolean tudo = !todas.isEmpty() && recebido.compareTo(devido) >= 0;
        JsonArray out = new JsonArray();
        for (Conta c : todas) {
            boolean fecha = tudo || c.recebido.compareTo(subtotal(c)) >= 0;
            JsonObject r = obj(c.comanda ? "comandaKey" : "mesaKey", c.key);
            r.addProperty("fechada", fecha);
            r.addProperty("saldo", din(fecha ? ZERO : subtotal(c).subtract(c.recebido)));
            out.add(r);
            if (!fecha) { if (c.recebido.signum() > 0) c.status = PARCIAL; }
            else if (c.comanda) comandas.remove(c.key);
            else { c.itens.clear(); c.status = LIVRE; c.recebido = ZERO; c.semTaxa = false; }
        }
        return out;
    }

    // ------------------------------------------------------------------ lookups

    private Mesa mesaPorChave(int key) {
        for (Mesa m : mesas.values()) if (m.key == key) return m;
        return null;
    }

    private Conta comandaPorNumero(int numero) {
        for (Conta c : comandas.values()) if (c.numero == numero) return c;
        return null;
    }

    private int proximoNumeroComanda() {
        return comandas.values().stream().mapToInt(c -> c.numero).max().orElse(0) + 1;
    }

    // ------------------------------------------------------------------ small helpers

    private static Resposta json(int status, JsonElement corpo) {
        return new Resposta(status, "application/json; charset=utf-8", GSON.toJson(corpo).getBytes(UTF_8));
    }

    private static Resposta texto(int status, String msg) {
        return new Resposta(status, "text/plain; charset=utf-8", msg.getBytes(UTF_8));
    }

    private static void exigir(String metodo, String esperado) {
        if (!metodo.equals(esperado)) throw new Erro(405, "Método " + metodo + " não permitido nesta rota.");
    }

    private static JsonObject objeto(String corpo) {
        if (corpo.isBlank()) throw new Erro(400, "Corpo da requisição vazio.");
        JsonElement e = JsonParser.parseString(corpo);
        if (!e.isJsonObject()) throw new Erro(400, "Era esperado um objeto JSON.");
        return e.getAsJsonObject();
    }

    private static JsonArray lista(String corpo) {
        JsonElement e = corpo.isBlank() ? null : JsonParser.parseString(corpo);
        if (e == null || !e.isJsonArray()) throw new Erro(400, "Era esperada uma lista JSON.");
        return e.getAsJsonArray();
    }

    private static int numero(String s, String oque) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { throw new Erro(400, "Número de " + oque + " inválido: " + s); }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null)
            for (String par : raw.split("&")) {
                int i = par.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? par : par.substring(0, i), UTF_8), v = i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), UTF_8);
                q.put(k.toLowerCase(Locale.ROOT), v);
            }
        return q;
    }

    static JsonObject obj(String k, Object v) {
        JsonObject o = new JsonObject();
        if (v instanceof Number n) o.addProperty(k, n);
        else if (v instanceof Boolean b) o.addProperty(k, b);
        else o.addProperty(k, String.valueOf(v));
        return o;
    }

    private static JsonObject objOuNulo(JsonObject o, String k) {
        JsonElement e = el(o, k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonElement el(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = el(o, k);
        return e == null ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static BigDecimal dec(JsonObject o, String k, BigDecimal padrao) {
        try { return el(o, k) == null ? padrao : new BigDecimal(str(o, k).trim()); } catch (NumberFormatException e) { return padrao; }
    }

    static long lng(JsonObject o, String k) { return dec(o, k, ZERO).longValue(); }

    static int inteiro(JsonObject o, String k) { return dec(o, k, ZERO).intValue(); }

    static boolean bool(JsonObject o, String k) { return Boolean.parseBoolean(str(o, k)); }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = el(o, k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Money: 2 decimals, then trailing zeros dropped, so zero is written as 0 (the app compares with BigDecimal.ZERO). */
    static BigDecimal din(BigDecimal v) { return simples(v.setScale(2, RoundingMode.HALF_UP)); }

    static BigDecimal simples(BigDecimal v) {
        BigDecimal s = v.stripTrailingZeros();
        return s.scale() < 0 ? s.setScale(0) : s;
    }

    private static String reais(BigDecimal v) { return String.format(PT, "R$ %,.2f", v); }

    static String agora() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")); }

    /** A solid-colour PNG ("#RRGGBB"), base64 (standard alphabet), as the app's image decoders expect. */
    static String png(String cor, int w, int h) {
        try {
            int rgb = Integer.parseInt(cor.replace("#", ""), 16);
            byte[] linha = new byte[1 + 3 * w];
            for (int x = 0; x < w; x++) { linha[1 + 3 * x] = (byte) (rgb >> 16); linha[2 + 3 * x] = (byte) (rgb >> 8); linha[3 + 3 * x] = (byte) rgb; }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) { for (int y = 0; y < h; y++) z.write(linha); }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(png);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            new DataOutputStream(ihdr).writeInt(w);
            new DataOutputStream(ihdr).writeInt(h);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            bloco(d, "IHDR", ihdr.toByteArray());
            bloco(d, "IDAT", idat.toByteArray());
            bloco(d, "IEND", new byte[0]);
            return Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void bloco(DataOutputStream d, String tipo, byte[] dados) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(tipo.getBytes(StandardCharsets.US_ASCII));
        crc.update(dados);
        d.writeInt(dados.length);
        d.write(tipo.getBytes(StandardCharsets.US_ASCII));
        d.write(dados);
        d.writeInt((int) crc.getValue());
    }
}
