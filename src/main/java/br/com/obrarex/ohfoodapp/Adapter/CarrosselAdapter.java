/*
 * Shows a carousel of images supplied as base64 text, with an optional data URI prefix. Each image
 * is decoded and written to the app cache under a file named by the SHA-1 of its text, and Glide
 * then loads that file; a file already in the cache is loaded at once. Writes run on one shared
 * background thread, and the load is posted back to the main thread only if the holder still shows
 * the same position. Null, empty or undecodable entries, and failed writes, show the placeholder
 * image.
 */
package br.com.obrarex.ohfoodapp.Adapter;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrarex.ohfoodapp.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CarrosselAdapter extends RecyclerView.Adapter<CarrosselAdapter.ViewHolder> {

    /**
     * Static and single-threaded, so cache writes from every carousel run one at a time off the
     * main thread.
     */
    private static final ExecutorService WRITE_EXECUTOR = Executors.newSingleThreadExecutor();

    private final List<String> images;

    public CarrosselAdapter(List<String> images) {
        this.images = images;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_carrossel_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String base64 = images.get(position);

        // Null or empty text shows the placeholder and skips decoding.
        if (base64 == null || base64.isEmpty()) {
            holder.imageView.setImageResource(R.drawable.item_sem_img);
            return;
        }

        try {
            // Remove prefixo (caso tenha)
            if (base64.startsWith("data:")) {
                // Keeps only the text after the first comma, so "data:...,<payload>" becomes
                // "<payload>"; with no comma the text is left as is.
                int commaIndex = base64.indexOf(',');
                if (commaIndex >= 0) base64 = base64.substring(commaIndex + 1);
            }

            // Decodifica os bytes
            byte[] decoded = Base64.decode(base64, Base64.DEFAULT);

            // Gera um nome único para o arquivo baseado no SHA1 do conteúdo
            String fileName = sha1(base64);
            // The file name comes from the hash of the text after prefix removal, so the same
            // image always maps to the same cached file. The ".png" extension is added whatever
            // the bytes are.
            File cacheDir = holder.itemView.getContext().getCacheDir();
            File file = new File(cacheDir, "img_" + fileName + ".png");

            // Se já existir no cache, usa direto
            if (file.exists()) {
                // An existing file is loaded right away on the main thread without rewriting.
                loadFileWithGlide(holder, file);
                return;
            }

            // Caso contrário, salva em background
            WRITE_EXECUTOR.execute(() -> {
                // Runs on the write thread; the decoded bytes and target file were prepared on the
                // main thread before this was queued.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(decoded);
                    fos.flush();

                    // Carrega no UI thread usando Handler
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // If the holder was recycled for another position during the write, the
                        // load is dropped so the wrong image is not shown.
                        if (holder.getAdapterPosition() != position) return;
                        loadFileWithGlide(holder, file);
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    // Views may only be changed on the main thread, so the placeholder is posted
                    // there after a failed write.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        holder.imageView.setImageResource(R.drawable.item_sem_img);
                    });
                }
            });

        } catch (Exception e) {
            // Invalid base64 makes decode throw, so the entry falls back to the placeholder right
            // away.
            e.printStackTrace();
            holder.imageView.setImageResource(R.drawable.item_sem_img);
        }
    }

    // Carrega o arquivo na ImageView usando Glide
    private void loadFileWithGlide(@NonNull ViewHolder holder, File file) {
        // Cancels any earlier request for this view before starting the new one.
        Glide.with(holder.itemView.getContext()).clear(holder.imageView);

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.item_sem_img)
                .error(R.drawable.item_sem_img)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        Glide.with(holder.itemView.getContext())
                .load(file)
                .apply(options)
                .into(holder.imageView);
    }

    // Função simples de hash (para nomear arquivos únicos)
    private static String sha1(String input) {
        // Produces 40 lowercase hex characters from the 20-byte SHA-1 digest of the UTF-8 text.
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] result = digest.digest(input.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
                // Each byte becomes exactly two hex digits, so a byte of value 10 becomes "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // If hashing fails, the String hash code is used as the name instead; different texts
            // can then share one file.
            return String.valueOf(input.hashCode());
        }
    }

    @Override
    public int getItemCount() {
        // A null image list counts as empty.
        return images != null ? images.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageViewItem);
        }
    }
}
