package br.com.obrarex.ohfoodapp.Service.old;

import android.content.Context;
import android.graphics.Color;

import br.com.obrarex.ohfoodapp.Interfaces.SimpleServiceCallBack;
import br.com.obrarex.ohfoodapp.Model.Comanda;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.Mesa;
import br.com.obrarex.ohfoodapp.Util.Rota;
import br.com.obrarex.ohfoodapp.Util.UserNotification;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neeloy.lib.data.storage.StorageUtility;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import taimoor.sultani.sweetalert2.Sweetalert;

public class MesaService_old implements VolleyRequest.VolleyCallback {

    private final static Gson gson = new Gson();
    private final Context context;
    private Sweetalert pDialog;
    private final UserNotification userNotification;
    private SimpleServiceCallBack callBack;
    private ConfiguracaoAplicacao configuracaoAplicacao;

    public MesaService_old(Context context) {
        this.context = context;
        StorageUtility.initLibrary(context);
        this.userNotification = new UserNotification(context);
    }

    /**
     * Obtém uma lista de mesas a partir de um armazenamento.
     * <p>
     * Este método recupera uma lista de objetos {@link Object} do armazenamento
     * usando a chave formada pelo nome da classe da entidade {@link Mesa}.
     * Em seguida, utiliza o método {@link #toList(List, Class)} para converter
     * esta lista de objetos para uma lista específica de objetos {@link Mesa}.
     *
     * @return List<Mesa> Lista de mesas. Retorna uma lista vazia se nenhuma lista
     * correspondente for encontrada no armazenamento.
     */
    public List<Mesa> obterListaMesas() {
        List<Object> listaMesas = StorageUtility.getListObject(Mesa.class.getName(), Mesa.class);
        return toList(listaMesas, Mesa.class);
    }


    /**
     * Obtém o objeto {@link Mesa} correspondente ao número da mesa fornecido.
     *
     * @param mesaNumero O número da mesa a ser procurado.
     * @return Optional contendo a mesa encontrada ou vazio se nenhuma correspondência for encontrada.
     */
    public Optional<Mesa> obterMesa(Integer mesaNumero) {
        List<Object> listaMesas = StorageUtility.getListObject(Mesa.class.getName(), Mesa.class);
        List<Mesa> mesas = toList(listaMesas, Mesa.class);

        return mesas.stream()
                .filter(mesa -> mesa.getMesaNumero().equals(mesaNumero))
                .findFirst();
    }

    /**
     * Obtém o objeto {@link Comanda} correspondente ao número da comanda fornecido.
     *
     * @param comandaNumero O número da comanda a ser procurado.
     * @return Optional contendo a comanda encontrada ou vazio se nenhuma correspondência for encontrada.
     */
    public Optional<Comanda> obterComanda(Integer comandaNumero) {
        List<Comanda> comandas = obterListaComandas();
        return comandas.stream()
                .filter(comanda -> comanda.getComandaNumero().equals(comandaNumero))
                .findFirst();
    }

    /**
     * Obtém uma lista de comandas.
     *
     * @return List<Comanda> A lista de comandas recuperada do armazenamento. Retorna uma lista vazia se nenhum objeto correspondente for encontrado.
     */
    public List<Comanda> obterListaComandas() {
        // Recupera a lista de objetos Comanda do armazenamento
        List<Object> listaComandas = StorageUtility.getListObject(Comanda.class.getName(), Comanda.class);

        // Converte a lista de objetos para uma lista de Comanda
        List<Comanda> comandas = toList(listaComandas, Comanda.class);

        // Filtra a lista para remover objetos nulos, se houver
        comandas = comandas.stream()
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        // Se a lista filtrada estiver vazia, tenta obter as comandas no objeto Mesa
        if (comandas.isEmpty()) {
            // Recupera a lista de objetos Mesa do armazenamento
            List<Object> listaMesas = StorageUtility.getListObject(Mesa.class.getName(), Mesa.class);

            // Converte a lista de objetos para uma lista de Mesa
            List<Mesa> mesas = toList(listaMesas, Mesa.class);

            // Obtém as comandas de cada mesa e as coleta em uma lista
            comandas = mesas.stream()
                    .map(Mesa::getComandas)
                    .filter(Objects::nonNull)
                    .flatMap(Collection::stream)
                    .collect(Collectors.toList());
        }

        return comandas;
    }

    /**
     * Obtém uma lista de comandas associadas a uma mesa específica.
     * <p>
     * Este método recupera uma lista de objetos {@link Object} do armazenamento e converte essa lista para uma lista de objetos {@link Mesa}.
     * Em seguida, filtra as mesas para encontrar aquelas que possuem um número de mesa específico indicado pelo parâmetro <tt>mesaNumero</tt>.
     * Se encontradas, recupera as listas de comandas dessas mesas, convertendo-as em uma lista de comandas.
     *
     * @param mesaNumero Número da mesa para a qual as comandas serão recuperadas.
     * @return Lista de comandas associadas à mesa especificada.
     */
    public List<Comanda> obterListaComandasPelaMesaNumero(Integer mesaNumero) {
        // Recupera a lista de objetos Mesa do armazenamento
        List<Object> listaMesas = StorageUtility.getListObject(Mesa.class.getName(), Mesa.class);
        List<Mesa> mesas = toList(listaMesas, Mesa.class);
        // Filtra as mesas para encontrar aquelas que possuem o número de mesa especificado
        List<Comanda> comandas = mesas.stream()
                .filter(mesa -> mesa.getComandas() != null) // Verifica se a lista de comandas da mesa não é nula
                .filter(mesa -> mesa.getMesaNumero().equals(mesaNumero)) // Filtra mesas pelo número especificado
                .map(Mesa::getComandas) // Mapeia cada mesa para sua lista de comandas
                .flatMap(Collection::stream) // Converte a lista de listas de comandas em uma única lista
                .collect(Collectors.toList()); // Coleta os elementos em uma lista

        return comandas;
    }

    /**
     * Obtém a mesa associada a uma comanda específica.
     * <p>
     * Este método recupera uma lista de objetos {@link Object} do armazenamento,
     * converte essa lista para uma lista de objetos {@link Mesa}, e procura a mesa
     * que contém a comanda com a chave especificada.
     *
     * @param comandaKey A chave da comanda para a qual queremos encontrar a mesa.
     * @return Um Optional contendo a mesa encontrada, ou vazio se nenhuma mesa contiver a comanda especificada.
     */
    public Optional<Mesa> obterMesaPelaComanda(Integer comandaKey) {
        // Recupera a lista de objetos Mesa do armazenamento
        List<Object> listaMesas = StorageUtility.getListObject(Mesa.class.getName(), Mesa.class);
        List<Mesa> mesas = toList(listaMesas, Mesa.class);
        // Filtra as mesas para encontrar aquela que contém a comanda especificada
        Optional<Mesa> mesaContendoComanda = mesas.stream()
                .filter(mesa -> mesa.getComandas() != null) // Filtra mesas cuja lista de comandas não é nula
                .filter(mesa -> mesa.getComandas().stream() // Cria um novo stream das comandas da mesa
                        .anyMatch(comanda -> comanda.getComandaKey().equals(comandaKey))) // Verifica se alguma comanda na mesa possui a chave especificada
                .findFirst(); // Encontra a primeira mesa que contém a comanda

        return mesaContendoComanda;
    }

    private void exibirMensagemCarregando() {
        pDialog = new Sweetalert(context, 5);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Carregando lista de mesas...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void fecharMensagemCarregando() {
    }

    /**
     * Converte uma lista de objetos genéricos {@link Object} para uma lista de um tipo específico {@link T}.
     * <p>
     * Este método aceita uma lista de objetos e uma classe de destino, e converte cada objeto na lista para o tipo especificado
     * usando o Gson para serialização e desserialização.
     *
     * @param listaObjetos Lista de objetos genéricos a ser convertida.
     * @param tipo         Tipo alvo da lista de retorno.
     * @param <T>          Tipo genérico que define o tipo da lista de resultado.
     * @return Lista convertida de tipo T.
     */
    public static <T> List<T> toList(List<Object> listaObjetos, Class<T> tipo) {
        if (listaObjetos == null) {
            return Collections.emptyList();
        }

        List<T> listaConvertida = new ArrayList<>();
        Type type = TypeToken.get(tipo).getType(); // Tipo T.

        for (Object obj : listaObjetos) {
            listaConvertida.add(gson.fromJson(gson.toJson(obj), type));
        }

        return listaConvertida;
    }

    public void carregarListaMesasNaMemoria(SimpleServiceCallBack callBack) {
        VolleyRequest.makeJsonArrayRequestToken(context, Request.Method.GET, Rota.RotaListarMesas(), null, this);
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(String resultado, String encodeImage, int status) {
        if (status == HttpURLConnection.HTTP_OK) {
            if (StringUtils.isNotEmpty(resultado)) {
                configuracaoAplicacao = StorageUtility.getObject(ConfiguracaoAplicacao.class.getName(), ConfiguracaoAplicacao.class);
                if (configuracaoAplicacao.isSomenteComanda()) {
                    Type listType = new TypeToken<List<Comanda>>() {
                    }.getType();
                    ArrayList<Comanda> comandaArrayList = new Gson().fromJson(String.valueOf(resultado), listType);
                    StorageUtility.setListObject(Comanda.class.getName(), comandaArrayList);
                } else {
                    Type listType = new TypeToken<List<Mesa>>() {
                    }.getType();
                    ArrayList<Mesa> mesaArrayList = new Gson().fromJson(String.valueOf(resultado), listType);
                    StorageUtility.setListObject(Mesa.class.getName(), mesaArrayList);
                }
            } else {
                StorageUtility.setListObject(Mesa.class.getName(), new ArrayList<>());
            }
            fecharMensagemCarregando();
            callBack.doCallBack();
        } else {
            userNotification.showErroIfNotShow("Usuário ou senha incorretos.");
        }
    }

    @Override
    public void onError(VolleyError erro, String encodeImage, int status) {
        userNotification.showErroIfNotShow(erro.getMessage());
    }

}
