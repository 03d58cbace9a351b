/*
 * Shows a product detail dialog used to add or edit an order item: image, specifications, price
 * for the group type, quantity, complements and a free-text observation. The quantity lives in a
 * one-element array shared by every button lambda and helper dialog, so each of them can replace
 * it. Products with a special sale form set the quantity from a scale label (scanned or typed
 * EAN-13) or from a typed total value. That money value is divided into a quantity using the
 * product's unit price. On confirm, an existing order item gets the quantity, then the complement
 * and observation callbacks, then the confirm listener run, and the dialog closes.
 */
package br.com.obrarex.ohfoodapp.Activity.Dialogs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import br.com.obrarex.ohfoodapp.Adapter.ComplementoAdapter;
import br.com.obrarex.ohfoodapp.Interfaces.ComplementoCallBack;
import br.com.obrarex.ohfoodapp.Interfaces.ObservacaoCallBack;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemComplementoDTO;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.Enum.ProdFormaVendaType;
import br.com.obrarex.ohfoodapp.Model.Produto;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Repository.LoginRepository;
import br.com.obrarex.ohfoodapp.Service.GrupoProdutoService;
import br.com.obrarex.ohfoodapp.Service.QuantidadeProdutoService;
import br.com.obrarex.ohfoodapp.Util.EtiquetaEan13Parser;
import br.com.obrarex.ohfoodapp.Util.FormaVendaCalculo;
import br.com.obrarex.ohfoodapp.Util.ImageCacheUtil;
import br.com.obrarex.ohfoodapp.Util.MoneyParser;
import br.com.obrarex.ohfoodapp.Util.MoneyTextWatcher;
import br.com.obrarex.ohfoodapp.Util.UiAlert;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class DialogCombinedOptions extends Dialog {

    /**
     * Group key used to load the complement products listed in the right column.
     */
    private final Long grupoProdutoKey;
    private final Produto produto;
    /**
     * Group type key used to pick the product price, both for the displayed value and for
     * converting label or total values into quantity.
     */
    private final Long grupoTipoKey;
    private final GrupoProdutoService grupoProdutoService;
    /**
     * Order items shared with the caller and the complement adapter, not copied. The first item
     * whose product id matches this product is edited in place.
     */
    private final List<PedidoItemDTO> pedidoItemDTOS;
    /**
     * Complement selections shared with the adapter, which changes them. The same list is handed
     * to salvarComplementos on confirm.
     */
    private final List<PedidoItemComplementoDTO> pedidoItemComplementoDTOS;
    private final ComplementoCallBack complementoCallBack;
    private final ObservacaoCallBack observacaoCallBack;
    private final ConfirmListener confirmListener;
    private final Activity activity;
    private TextInputLayout txtObservacaoManual;

    /**
     * Request code passed to requestPermissions. Nothing in this class reads the permission
     * result.
     */
    private static final int REQ_CAMERA_PERM = 9102;



    /**
     * Runs after complements and observation are saved and before the dialog is dismissed.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * The activity is kept for the window manager, the layout inflater, permission requests and
     * the scanner dialog. The lists are stored by reference.
     */
    public DialogCombinedOptions(@NonNull Activity context,
                                 Long grupoProdutoKey,
                                 Long grupoTipoKey,
                                 Produto produto,
                                 List<PedidoItemDTO> pedidoItemDTOS,
                                 List<PedidoItemComplementoDTO> pedidoItemComplementoDTOS,
                                 ComplementoCallBack complementoCallBack,
                                 ObservacaoCallBack observacaoCallBack,
                                 ConfirmListener confirmListener
                                 ) {
        super(context);
        this.activity = context;
        this.grupoProdutoKey = grupoProdutoKey;
        this.grupoTipoKey = grupoTipoKey;
        this.produto = produto;
        this.pedidoItemDTOS = pedidoItemDTOS;
        this.pedidoItemComplementoDTOS = pedidoItemComplementoDTOS;
        this.complementoCallBack = complementoCallBack;
        this.observacaoCallBack = observacaoCallBack;
        this.confirmListener = confirmListener;
        this.grupoProdutoService = new GrupoProdutoService(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_combined_options);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The dialog starts at 75% of the screen width with wrapped height. For example, a 1280 px
        // wide screen gives a 960 px wide dialog.
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            window.setLayout((int) (metrics.widthPixels * 0.75f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        MaterialToolbar topAppBar = findViewById(R.id.topAppBar);
        if (topAppBar != null) {
            topAppBar.setTitle(produto.getProdutoDescricao());
            topAppBar.setNavigationOnClickListener(v -> dismiss());
        }

        TextView txtNomeProdutoDialog = findViewById(R.id.txtNomeProdutoDialog);
        if (txtNomeProdutoDialog != null) {
            txtNomeProdutoDialog.setText(produto.getProdutoDescricao());
        }

        ImageView imgProduto = findViewById(R.id.imgProduto);
        if (imgProduto != null) {
            String imagemBase64 = produto.getProdImagem();
            if (StringUtils.isNotBlank(imagemBase64)) {
                imgProduto.setVisibility(View.VISIBLE);

                CircularProgressDrawable placeholder = new CircularProgressDrawable(getContext());
                placeholder.setStrokeWidth(5f);
                placeholder.setCenterRadius(30f);
                placeholder.start();

                Object source;
                // A locally cached file for this product key takes priority over the stored image
                // string.
                if (ImageCacheUtil.isCached(getContext(), produto.getProdutoKey())) {
                    source = ImageCacheUtil.getCachedFile(getContext(), produto.getProdutoKey());
                } else {
                    // URLs, data URIs and short absolute paths are loaded as they are. Any other
                    // string, including one starting with "/" but longer than 300 characters, is
                    // treated as raw base64 PNG and wrapped into a data URI.
                    String trimmed = imagemBase64.trim();
                    if (trimmed.startsWith("http")
                        || trimmed.startsWith("data:")
                        || (trimmed.startsWith("/") && trimmed.length() <= 300)) {
                        source = trimmed;
                    } else {
                        source = "data:image/png;base64," + trimmed;
                    }
                }

                RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

                // A spinning placeholder shows while loading. Both a null source and a load error
                // fall back to the no-image drawable.
                Glide.with(getContext())
                    .load(source)
                    .apply(options)
                    .placeholder(placeholder)
                    .fallback(R.drawable.item_sem_img)
                    .error(R.drawable.item_sem_img)
                    .into(imgProduto);
            } else {
                // Without image data the view still shows, with the no-image drawable.
                imgProduto.setVisibility(View.VISIBLE);
                imgProduto.setImageResource(R.drawable.item_sem_img);
            }
        }

        TextView txtProdDescricao = findViewById(R.id.txtProdDescricao);
        View cardDescricao = findViewById(R.id.cardDescricao);
        String especificacoesProduto = produto.getProdutoEspecificacoes();
        boolean temEspecificacoes = StringUtils.isNotBlank(especificacoesProduto);
        // The specification card is only shown when the text is not blank. Its text is trimmed.
        if (txtProdDescricao != null && cardDescricao != null) {
            if (temEspecificacoes) {
                txtProdDescricao.setText(especificacoesProduto.trim());
                cardDescricao.setVisibility(View.VISIBLE);
            } else {
                cardDescricao.setVisibility(View.GONE);
            }
        }

        TextView txtValorProdutoDialog = findViewById(R.id.txtValorProdutoDialog);
        if (txtValorProdutoDialog != null) {
            txtValorProdutoDialog.setText(produto.getValorFormatado(grupoTipoKey));
        }


        this.txtObservacaoManual = findViewById(R.id.txt_add_obs);

        Button btnAdicionar = findViewById(R.id.btnAdicionar);
        TextView txtQuantidadeDialog = findViewById(R.id.txtQuantidadeDialog);
        Button btnMenosQuantidade = findViewById(R.id.btnMenosQuantidade);
        Button btnMaisQuantidade = findViewById(R.id.btnMaisQuantidade);
        MaterialButton btnFormaVendaAcaoDialog = findViewById(R.id.btnFormaVendaAcaoDialog);
        Space spaceFormaVendaPush = findViewById(R.id.spaceFormaVendaPushDialog);
        Space spaceFormaVendaPushLeft = findViewById(R.id.spaceFormaVendaPushLeftDialog);

        // Only the first order item matching this product is used. An empty result means the
        // product is not in the order yet.
        Optional<PedidoItemDTO> pedidoItemOptional = pedidoItemDTOS.stream().
                filter(o -> o.getProdutoId() == produto.getProdutoKey().longValue())
                .findFirst();

        // The initial quantity comes from the existing order item if it is above zero, else the
        // product's cart quantity if above zero, else 1. For example, an item with quantity 0 and
        // a cart quantity of 2.5 starts at 2.5.
        final BigDecimal[] quantidade = new BigDecimal[] {
                pedidoItemOptional
                        .map(PedidoItemDTO::getQuantidade)
                        .filter(q -> q != null && q.compareTo(BigDecimal.ZERO) > 0)
                        .orElseGet(() -> {
                            BigDecimal carrinho = produto.getQuantidadeCarrinho();
                            if (carrinho != null && carrinho.compareTo(BigDecimal.ZERO) > 0) return carrinho;
                            return BigDecimal.ONE;
                        })
        };
        if (txtQuantidadeDialog != null) {
            // Trailing zeros are stripped and scientific notation is avoided, so 2.500 displays as
            // "2.5" and 1E+1 as "10".
            txtQuantidadeDialog.setText(quantidade[0].stripTrailingZeros().toPlainString());
        }

        ProdFormaVendaType formaVenda = ProdFormaVendaType.from(produto.getProdFormaVenda());
        boolean isEspecial = formaVenda.isEspecial();

        // Special sale forms replace the plus and minus buttons with a single action button, and
        // the spacers keep that button positioned.
        if (isEspecial) {
            if (btnMenosQuantidade != null) btnMenosQuantidade.setVisibility(View.GONE);
            if (btnMaisQuantidade != null) btnMaisQuantidade.setVisibility(View.GONE);
            if (spaceFormaVendaPush != null) spaceFormaVendaPush.setVisibility(View.VISIBLE);
            if (spaceFormaVendaPushLeft != null) spaceFormaVendaPushLeft.setVisibility(View.VISIBLE);

            if (btnFormaVendaAcaoDialog != null) {
                btnFormaVendaAcaoDialog.setVisibility(View.VISIBLE);

                // The icon is only a hint. The camera icon is used for non-value forms outside the
                // terminal flavor. The actual route is decided by configuration in
                // abrirDialogEscolhaEtiquetaOuValor.
                if (formaVenda != ProdFormaVendaType.VALOR && !ConfiguracaoAplicacao.isTerminalFlavor()) {
                    btnFormaVendaAcaoDialog.setIconResource(R.drawable.baseline_camera_alt_24);
                } else {
                    btnFormaVendaAcaoDialog.setIconResource(R.drawable.baseline_attach_money_24);
                }

                btnFormaVendaAcaoDialog.setOnClickListener(view ->
                    abrirDialogEscolhaEtiquetaOuValor(quantidade, txtQuantidadeDialog)
                );
            }
        } else {
            if (btnFormaVendaAcaoDialog != null) btnFormaVendaAcaoDialog.setVisibility(View.GONE);
            if (spaceFormaVendaPush != null) spaceFormaVendaPush.setVisibility(View.GONE);
            if (spaceFormaVendaPushLeft != null) spaceFormaVendaPushLeft.setVisibility(View.GONE);
        }


        // Plus and minus only change the quantity for unit sales. A form that is neither special
        // nor by unit leaves the buttons visible but without listeners.
        if (btnMenosQuantidade != null && formaVenda.isUnidade()) {
            btnMenosQuantidade.setOnClickListener(v -> {
                quantidade[0] = QuantidadeProdutoService.decrementarQuantidadeDialog(quantidade[0]);
                if (txtQuantidadeDialog != null) {
                    txtQuantidadeDialog.setText(quantidade[0].stripTrailingZeros().toPlainString());
                }
            });
        }
        if (btnMaisQuantidade != null && formaVenda.isUnidade()) {
            btnMaisQuantidade.setOnClickListener(v -> {
                quantidade[0] = QuantidadeProdutoService.incrementarQuantidadeDialog(quantidade[0]);
                if (txtQuantidadeDialog != null) {
                    txtQuantidadeDialog.setText(quantidade[0].stripTrailingZeros().toPlainString());
                }
            });
        }


        // Complements are loaded synchronously when the dialog is created.
        List<Produto> complementos = this.grupoProdutoService.obterListaComplementosPorGrupo(this.grupoProdutoKey);
        View columnComplementos = findViewById(R.id.columnComplementos);
        TextView labelComplementos = findViewById(R.id.labelComplementos);
        RecyclerView rvComplementos = findViewById(R.id.rvComplementos);

        // With no complements, the column is hidden and the window width is switched from 75% of
        // the screen to wrap content.
        if (CollectionUtils.isEmpty(complementos)) {
            if (columnComplementos != null) {
                columnComplementos.setVisibility(View.GONE);
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else {
            if (columnComplementos != null) {
                columnComplementos.setVisibility(View.VISIBLE);
            }
            if (labelComplementos != null) {
                labelComplementos.setVisibility(View.VISIBLE);
            }
            if (rvComplementos != null) {
                rvComplementos.setLayoutManager(new GridLayoutManager(activity, 1));
                // The adapter receives the shared selection and order lists, so choices made in
                // the grid are what salvarComplementos later saves.
                ComplementoAdapter adapter = new ComplementoAdapter(complementos, activity, pedidoItemComplementoDTOS, pedidoItemDTOS, null);
                rvComplementos.setAdapter(adapter);
            }
        }

        // For an existing item, the observation field is prefilled from the list's string form
        // with the brackets removed. For example, [sem cebola, bem passado] becomes "sem cebola,
        // bem passado".
        pedidoItemOptional.ifPresent(pedidoItemDTO -> {
            if (txtObservacaoManual.getEditText() != null) {
                String obs = "";
                List<String> observacoesLocais = pedidoItemDTO.getObservacaoLocal();
                if (observacoesLocais != null) {
                    obs = String.valueOf(observacoesLocais).replace("[", "").replace("]", "");
                }
                txtObservacaoManual.getEditText().setText(obs);
            }
        });


        // Confirm order: write the quantity into the existing item, save complements, save the
        // observation, notify the listener, then dismiss. Only an existing order item receives the
        // quantity here, and only when it is above zero.
        btnAdicionar.setOnClickListener(view -> {
            pedidoItemOptional.ifPresent(dto -> {
                if (quantidade[0] != null && quantidade[0].compareTo(BigDecimal.ZERO) > 0) {
                    dto.setQuantidade(quantidade[0]);
                }
            });

            if (this.complementoCallBack != null) {
                this.complementoCallBack.salvarComplementos(produto.getProdutoKey(), pedidoItemComplementoDTOS, pedidoItemDTOS);
            }
            if (this.observacaoCallBack != null && txtObservacaoManual.getEditText() != null) {
                String txtObs = String.valueOf(txtObservacaoManual.getEditText().getText());
                // The Optional is passed as it is, so the observation callback also receives the
                // case where the product has no order item yet.
                this.observacaoCallBack.salvarObservacao(pedidoItemOptional, txtObs);
            }

            if (this.confirmListener != null) {
                this.confirmListener.onConfirm();
            }

            dismiss();
        });
    }


    /**
     * Manual label entry: the typed EAN-13 is parsed with the configured scale digit count. Its
     * total value is converted into a quantity using the unit price for grupoTipoKey.
     */
    private void abrirDialogEtiquetaEan(BigDecimal[] quantidade, TextView txtQuantidadeDialog) {
        AppCompatEditText input = new AppCompatEditText(getContext());
        input.setHint("Digite/cole o EAN-13 da etiqueta");
        // A numeric input type keeps the keyboard to digits.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);

        new AlertDialog.Builder(getContext())
                .setTitle("Ler etiqueta")
                .setView(input)
                .setPositiveButton("OK", (d, w) -> {
                    try {
                        String raw = String.valueOf(input.getText());

                        EtiquetaEan13Parser.ParsedEtiqueta parsed =
                                EtiquetaEan13Parser.parse(raw, obterQtdeDigitoBalanca());

                        BigDecimal valorUnidade =
                                FormaVendaCalculo.getValorUnitarioProduto(produto, grupoTipoKey);

                        BigDecimal qtd = FormaVendaCalculo.quantidadePorValorTotal(
                                parsed.getValorTotal(), valorUnidade
                        );

                        quantidade[0] = qtd;
                        if (txtQuantidadeDialog != null) {
                            txtQuantidadeDialog.setText(qtd.stripTrailingZeros().toPlainString());
                        }
                    } catch (Exception e) {
                        UiAlert.error(getWindow().getDecorView(), "Etiqueta inválida. Quantidade não alterada.");
                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }



    /**
     * Chooses how a special-form quantity is entered, from the scale and value flags in the stored
     * configuration. If the configuration can't be read, both flags are false and an error is
     * shown. Scale only opens label reading, value only opens the total-value dialog, and both
     * show a chooser.
     */
    private void abrirDialogEscolhaEtiquetaOuValor(BigDecimal[] quantidade, TextView txtQuantidadeDialog) {

        ConfiguracaoAplicacao conf = null;
        try {
            LoginRepository loginRepository = new LoginRepository(getContext());
            conf = loginRepository.getConfiguracaoAplicacao();
        } catch (Exception ignored) { }

        boolean balanca = conf != null && conf.isUsarVendaPorBalanca();
        boolean valor = conf != null && conf.isUsarVendaPorValor();
        // No terminal, a venda por balança é feita informando o valor total
        if (ConfiguracaoAplicacao.isTerminalFlavor() && balanca) {
            balanca = false;
            valor = true;
        }

        if (!balanca && !valor) {
            UiAlert.error(getWindow().getDecorView(), "Nenhuma opção de venda rápida configurada.");
            return;
        }

        if (balanca && !valor) {
            abrirLeituraEtiquetaCamera(quantidade, txtQuantidadeDialog);
            return;
        }

        if (!balanca) {
            abrirDialogValorTotal(quantidade, txtQuantidadeDialog);
            return;
        }

        android.view.LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_forma_venda_chooser, null);
        MaterialButton btnChooserScan = v.findViewById(R.id.btnChooserScan);
        MaterialButton btnChooserValue = v.findViewById(R.id.btnChooserValue);
        MaterialButton btnChooserCancel = v.findViewById(R.id.btnChooserCancel);

        // The context is wrapped in the app theme so the Material builder inflates with Material
        // attributes.
        AlertDialog d = new MaterialAlertDialogBuilder(new ContextThemeWrapper(getContext(), R.style.Theme_OhFoodApp))
                .setView(v)
                .create();

        // Each chooser button closes the chooser before opening the next dialog, so the two never
        // stack.
        if (btnChooserScan != null) {
            btnChooserScan.setOnClickListener(view -> {
                d.dismiss();
                abrirLeituraEtiquetaCamera(quantidade, txtQuantidadeDialog);
            });
        }
        if (btnChooserValue != null) {
            btnChooserValue.setOnClickListener(view -> {
                d.dismiss();
                abrirDialogValorTotal(quantidade, txtQuantidadeDialog);
            });
        }
        if (btnChooserCancel != null) {
            btnChooserCancel.setOnClickListener(view -> d.dismiss());
        }

        d.show();
    }


    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.CAMERA},
                REQ_CAMERA_PERM);
    }

    /**
     * Without camera permission, the permission is requested and the manual entry dialog opens
     * right away, so the user is not blocked. The scanner opens only when permission is already
     * granted, for example on the next tap after granting.
     */
    private void abrirLeituraEtiquetaCamera(BigDecimal[] quantidade, TextView txtQuantidadeDialog) {
        if (!hasCameraPermission()) {
            requestCameraPermission();

            abrirDialogEtiquetaEan(quantidade, txtQuantidadeDialog);
            return;
        }

        // The scanner dismisses itself before calling back, so the quantity update and any error
        // land on this dialog. Parsing and conversion match the manual entry path.
        DialogBarcodeScanner scanner = new DialogBarcodeScanner(activity, ean13 -> {
            try {
                EtiquetaEan13Parser.ParsedEtiqueta parsed =
                        EtiquetaEan13Parser.parse(ean13, obterQtdeDigitoBalanca());

                BigDecimal valorUnidade =
                        FormaVendaCalculo.getValorUnitarioProduto(produto, grupoTipoKey);

                BigDecimal qtd = FormaVendaCalculo.quantidadePorValorTotal(
                        parsed.getValorTotal(), valorUnidade
                );

                quantidade[0] = qtd;
                if (txtQuantidadeDialog != null) {
                    txtQuantidadeDialog.setText(qtd.stripTrailingZeros().toPlainString());
                }

            } catch (Exception e) {
                UiAlert.error(getWindow().getDecorView(), "Etiqueta inválida. Quantidade não alterada.");
            }
        });

        scanner.setCancelable(true);
        scanner.show();
    }



    /**
     * Reads the scale digit count from the configuration. A missing configuration, a value of zero
     * or less, or any exception gives 5. For example, 0 gives 5 and 6 stays 6.
     */
    private int obterQtdeDigitoBalanca() {
        try {
            LoginRepository loginRepository = new LoginRepository(getContext());
            ConfiguracaoAplicacao conf = loginRepository.getConfiguracaoAplicacao();
            int q = (conf == null) ? 0 : conf.getQtdeDigitoBalanca();
            return q > 0 ? q : 5;
        } catch (Exception e) {
            return 5;
        }
    }



    /**
     * Lets the user type a total money amount, which is converted into a quantity with the
     * product's unit price.
     */
    private void abrirDialogValorTotal(BigDecimal[] quantidade, TextView txtQuantidadeDialog) {
        android.view.LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_forma_venda_valor, null);
        TextInputEditText etValorTotal = v.findViewById(R.id.etValorTotal);


        if (etValorTotal != null) {
            // Formats the text as money while typing. MoneyParser then turns that formatted text
            // back into a BigDecimal.
            etValorTotal.addTextChangedListener(new MoneyTextWatcher());
        }

        AlertDialog d = new MaterialAlertDialogBuilder(new ContextThemeWrapper(getContext(), R.style.Theme_OhFoodApp))
                .setView(v)
                .setPositiveButton("OK", (dialog, which) -> {
                    try {
                        // A missing field yields an empty string. Any exception from parsing or
                        // conversion leaves the quantity unchanged and shows an error.
                        String raw = etValorTotal == null ? "" : String.valueOf(etValorTotal.getText());
                        BigDecimal valorTotal = MoneyParser.parseToBigDecimal(raw);

                        BigDecimal valorUnidade = FormaVendaCalculo.getValorUnitarioProduto(produto, grupoTipoKey);
                        BigDecimal qtd = FormaVendaCalculo.quantidadePorValorTotal(valorTotal, valorUnidade);

                        quantidade[0] = qtd;
                        if (txtQuantidadeDialog != null) {
                            txtQuantidadeDialog.setText(qtd.stripTrailingZeros().toPlainString());
                        }
                    } catch (Exception e) {
                        UiAlert.error(getWindow().getDecorView(), "Valor inválido. Quantidade não alterada.");
                    }
                })
                .setNegativeButton("Cancelar", null)
                .create();

        d.show();
    }

}
