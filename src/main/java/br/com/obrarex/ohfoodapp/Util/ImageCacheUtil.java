/*
 * Turns product images held as base64 text into files under the app cache directory and tracks
 * which product keys have a file. cacheImages does this for a list on a background thread, and
 * saveImage does it for one product on the calling thread. Both point the product's image field at
 * the file after writing it. isCached answers from two shared in-memory sets before checking the
 * disk, so results from all three methods feed each other.
 */
package br.com.obrarex.ohfoodapp.Util;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import br.com.obrarex.ohfoodapp.Model.Produto;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageCacheUtil {

    private static final String CACHE_DIR = "produtos_img_cache";
    // Concurrent sets for thread-safe operations
    private static final Set<Long> cachedIds = Collections.synchronizedSet(new HashSet<>());
    /**
     * Keys whose file was found missing. isCached checks cachedIds first, so a key later cached by
     * either writer reads as cached even though it stays in this set.
     */
    private static final Set<Long> nonExistentIds = Collections.synchronizedSet(new HashSet<>());
    /**
     * A single worker runs cacheImages batches one after another, so two batches never write files
     * at the same time.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void cacheImages(Context context, List<Produto> produtos) {
        if (produtos == null || produtos.isEmpty()) return;
        // Run on background thread to avoid blocking caller
        executor.execute(() -> {
            File cacheDir = new File(context.getCacheDir(), CACHE_DIR);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            
            for (Produto p : produtos) {
                if (p.getProdImagem() == null || p.getProdImagem().isEmpty()) continue;

                long prodId = p.getProdutoKey();
                File imgFile = new File(cacheDir, "prod_" + prodId + ".png");
                
                // Optimization: Skip if already cached on disk
                if (imgFile.exists()) {
                    cachedIds.add(prodId);
                    continue;
                }

                String base64 = p.getProdImagem();
                // URLs e caminhos de arquivo curtos não são decodificados
                String trimmed = base64.trim();
                // Text starting with http or file, or a slash-led string under 300 characters, is
                // taken as a location and skipped; the length limit exists because base64 data can
                // itself begin with a slash.
                if (trimmed.startsWith("http") || trimmed.startsWith("file") || (trimmed.startsWith("/") && trimmed.length() < 300)) {
                    continue;
                }

                try {
                     // A data URI carries a header before the comma, e.g.
                     // data:image/png;base64,AAAA leaves AAAA to decode.
                     if (trimmed.startsWith("data:image")) {
                         int commaIndex = trimmed.indexOf(",");
                         if (commaIndex > 0) {
                             trimmed = trimmed.substring(commaIndex + 1);
                         }
                    }
                    
                    byte[] imageBytes = Base64.decode(trimmed, Base64.DEFAULT);
                    try (FileOutputStream fos = new FileOutputStream(imgFile)) {
                        fos.write(imageBytes);
                        // The key is recorded and the product field repointed only after the bytes
                        // are written; a decode or write failure leaves the product's text
                        // unchanged.
                        cachedIds.add(prodId);
                        // Update in-memory object to point to the file
                        p.setProdImagem(imgFile.getAbsolutePath());
                    }
                } catch (Exception e) {
                    Log.e("ImageCacheUtil", "Erro ao converter imagem produto " + prodId, e);
                }
            }
        });
    }

    /**
     * Checks the memory sets first, then the disk once, and stores the answer in one of the sets,
     * so repeated calls for the same key touch the file system at most once.
     */
    public static boolean isCached(Context context, Long produtoKey) {
        if (cachedIds.contains(produtoKey)) return true;
        if (nonExistentIds.contains(produtoKey)) return false;

        File f = getCachedFile(context, produtoKey);
        boolean exists = f.exists();
        
        if (exists) {
            cachedIds.add(produtoKey);
        } else {
            nonExistentIds.add(produtoKey);
        }
        
        return exists;
    }

    /**
     * Builds the same prod_<key>.png path the writers use, without checking that the file exists.
     */
    public static File getCachedFile(Context context, Long produtoKey) {
        File cacheDir = new File(context.getCacheDir(), CACHE_DIR);
        return new File(cacheDir, "prod_" + produtoKey + ".png");
    }

    /**
     * Returns the file path when a file exists or was written, the text itself when it looks like
     * a URL or path, and null for empty text or a failed decode or write.
     */
    public static String saveImage(Context context, Produto produto) {
        if (produto.getProdImagem() == null || produto.getProdImagem().isEmpty()) return null;

        File cacheDir = new File(context.getCacheDir(), CACHE_DIR);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        long prodId = produto.getProdutoKey();
        File imgFile = new File(cacheDir, "prod_" + prodId + ".png");

        // Optimization: Skip if already cached on disk
        if (imgFile.exists()) {
            cachedIds.add(prodId);
            return imgFile.getAbsolutePath();
        }

        String base64 = produto.getProdImagem();
        String trimmed = base64.trim();
        
        // If it already looks like a local file path or URL, do NOT try to decode.
        if (trimmed.startsWith("http") || trimmed.startsWith("file") || (trimmed.startsWith("/") && trimmed.length() < 300)) {
             // The location is returned as given and the product is left unchanged.
             return trimmed;
        }

        try {
             if (trimmed.startsWith("data:image")) {
                 int commaIndex = trimmed.indexOf(",");
                 if (commaIndex > 0) {
                     trimmed = trimmed.substring(commaIndex + 1);
                 }
            } 
            // Decode independentemente se o base64 tem quebras de linha ou espaços
            // Base64.DEFAULT ignora caracteres não-base64
            byte[] imageBytes = Base64.decode(trimmed, Base64.DEFAULT);
            
            try (FileOutputStream fos = new FileOutputStream(imgFile)) {
                fos.write(imageBytes);
            }
            cachedIds.add(prodId);
            // Update in-memory object to point to the file
            produto.setProdImagem(imgFile.getAbsolutePath());
            return imgFile.getAbsolutePath();
        } catch (Exception e) {
            // Apenas o erro real deve vir aqui. Se for path, já saimos acima.
            Log.e("ImageCacheUtil", "Erro ao converter imagem produto " + prodId, e);
        }
        
        return null;
    }
}
