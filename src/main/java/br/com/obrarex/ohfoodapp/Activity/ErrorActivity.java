package br.com.obrarex.ohfoodapp.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import br.com.obrarex.ohfoodapp.databinding.ActivityErrorBinding;

/**
 * Activity invocada após um crash da aplicação.
 *
 * Exibe uma mensagem de erro amigável e permite ao usuário reiniciar o app.
 */
public class ErrorActivity extends AppCompatActivity {

    /**
     * Chave do extra que traz a mensagem de erro a exibir.
     */
    public static final String EXTRA_ERROR_MESSAGE = "extra_error_message";
    /**
     * Screen shown after a crash; every exit path restarts the app.
     */
    private ActivityErrorBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inicializa a view binding e define o layout da Activity
        binding = ActivityErrorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Captura mensagem de erro recebida via Intent
        String errorMessage = getIntent().getStringExtra(EXTRA_ERROR_MESSAGE);
        // A null or empty message keeps the layout's default text.
        if (errorMessage != null && !errorMessage.isEmpty()) {
            binding.txtErrorDetail.setText(errorMessage);
        }

        // Define o clique do botão principal como ação de reinício
        binding.btnRestart.setOnClickListener(v -> restartApp());
    }

    /**
     * Reinicia a aplicação limpando a pilha de activities
     * e forçando a criação de uma nova instância do app.
     */
    private void restartApp() {
        // Cria uma nova intent com a activity inicial do app
        Intent restartIntent = getPackageManager()
                .getLaunchIntentForPackage(getPackageName());

        if (restartIntent != null) {
            // NEW_TASK with CLEAR_TASK starts the launcher activity in a fresh task with no old
            // screens.
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(restartIntent);
        }

        // Encerra todas as activities e força o término do processo
        finishAffinity();
        // Kills the process after the restart intent is issued, so the app returns in a new
        // process and keeps no state from before the crash.
        Runtime.getRuntime().exit(0);
    }

    /**
     * O botão voltar também reinicia a aplicação.
     */
    @Override
    public void onBackPressed() {
        // Back also restarts, so the user never goes back to screens left over from the crash.
        restartApp();
    }
}
