package br.com.obrarex.ohfoodapp.Util;

import java.util.Calendar;

public class AdminHelper {

    /**
     * Gera a senha de administração baseada na data atual
     * Formato: soma inteira de DIA(1-31) + MES(1-12) + ANO(yyyy)
     * Exemplo: 25 de Outubro de 2023 -> 25 + 10 + 2023 -> "2058"
     */
    public static String gerarSenhaAdmin() {
        Calendar calendario = Calendar.getInstance();
        int dia = calendario.get(Calendar.DAY_OF_MONTH);
        int mes = calendario.get(Calendar.MONTH) + 1; // Calendar.MONTH começa em 0
        int ano = calendario.get(Calendar.YEAR);

        return String.valueOf(dia + mes + ano);
    }

    /**
     * Valida se a senha informada corresponde a senha de administrador gerada
     */
    public static boolean validarSenhaAdmin(String senhaInformada) {
        if (senhaInformada == null) return false;
        String senhaGerada = gerarSenhaAdmin();
        return senhaGerada.equals(senhaInformada.trim().toUpperCase());
    }
}
