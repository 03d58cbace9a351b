package br.com.obrarex.ohfoodapp.Printing;

import androidx.core.content.FileProvider;

/**
 * FileProvider próprio para compartilhar arquivos de recibo.
 */
public class ReceiptFileProvider extends FileProvider {
}
