package br.com.obrarex.ohfoodapp.Activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import br.com.obrarex.ohfoodapp.Activity.Fragments.AdminSettingsFragment;
import br.com.obrarex.ohfoodapp.Activity.Fragments.TerminalSettingsFragment;
import br.com.obrarex.ohfoodapp.Service.LoginService;
import br.com.obrarex.ohfoodapp.databinding.ActivitySettingsBinding;

import com.google.android.material.tabs.TabLayoutMediator;

/**
 * SettingsActivity - Exibe configurações com abas (tabs) para Administrador e Terminal.
 * 
 * Esta Activity permite acesso às configurações através de:
 * - Aba "Administrador"
 * - Aba "Terminal"
 */
public class SettingsActivity extends AppCompatActivity 
        implements AdminSettingsFragment.OnAdminSettingsChangedListener {
    
    private ActivitySettingsBinding binding;
    /**
     * Read from LoginService on creation and again after every admin change.
     */
    private boolean usaPos = false;
    private TabLayoutMediator tabLayoutMediator;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        
        // Configurar Toolbar
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        
        // Configurar botão de navegação
        binding.toolbar.setNavigationOnClickListener(v -> onBackPressed());
        
        // Obter configuração de uso do sistema POS
        LoginService loginService = new LoginService(this);
        usaPos = loginService.obterUsaSistemaPOS();
        
        // Configurar ViewPager e TabLayout
        setupViewPager();
    }
    
    /**
     * Callback chamado quando as configurações do Admin são alteradas.
     * Recarrega a configuração de uso do sistema POS e reconfigura as abas.
     */
    @Override
    public void onAdminSettingsChanged() {
        // Atualizar a configuração de usaPos e reconfigurar as tabs
        LoginService loginService = new LoginService(this);
        usaPos = loginService.obterUsaSistemaPOS();
        setupViewPager();
    }
    
    /**
     * Configura o ViewPager com as abas Administrador e Terminal.
     */
    private void setupViewPager() {
        if (tabLayoutMediator != null) {
            tabLayoutMediator.detach();
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(this, usaPos);
        binding.viewPager.setAdapter(adapter);
        
        // Tab titles are fixed to positions 0 and 1 and must stay in step with createFragment.
        tabLayoutMediator = new TabLayoutMediator(binding.tabLayout, binding.viewPager,
            (tab, position) -> {
                switch (position) {
                    case 0:
                        tab.setText("Administrador");
                        break;
                    case 1:
                        tab.setText("Terminal");
                        break;
                }
            }
        );
        tabLayoutMediator.attach();
        
        // Se não há IP configurado, abrir diretamente na aba Administrador (posição 0)
        String ipMemoria = new LoginService(this).obterIpMemoria();
        if (ipMemoria == null || ipMemoria.isEmpty() || ipMemoria.equals("0.0.0.0")) {
            binding.viewPager.setCurrentItem(0, false);
        }
    }
    
    /**
     * Permite trocar para a aba Administrador programaticamente.
     */
    public void switchToAdminTab() {
        binding.viewPager.setCurrentItem(0, true);
    }
    
    /**
     * Adapter para o ViewPager que gerencia os fragmentos Admin e Terminal.
     */
    private static class ViewPagerAdapter extends FragmentStateAdapter {
        /**
         * Kept from construction. A changed setting needs a new adapter instance.
         */
        private final boolean usaPos;
        
        public ViewPagerAdapter(@NonNull FragmentActivity fragmentActivity, boolean usaPos) {
            super(fragmentActivity);
            this.usaPos = usaPos;
        }
        
        @NonNull
        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    return new AdminSettingsFragment();
                case 1:
                    return new TerminalSettingsFragment();
                // Positions beyond 1 fall back to Terminal. With getItemCount fixed at 2 they are
                // not requested.
                default:
                    return new TerminalSettingsFragment();
            }
        }
        
        @Override
        public int getItemCount() {
            // Sempre 2 tabs: Admin e Terminal
            return 2;
        }
    }
}
