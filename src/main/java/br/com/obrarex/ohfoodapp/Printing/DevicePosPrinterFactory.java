package br.com.obrarex.ohfoodapp.Printing;

import android.content.Context;

import java.lang.reflect.Constructor;

import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Printing.drivers.CieloPosPrinter;
import br.com.obrarex.ohfoodapp.Printing.drivers.GertecPosPrinter;
import br.com.obrarex.ohfoodapp.Printing.drivers.StonePosPrinter;
import br.com.obrarex.ohfoodapp.Printing.drivers.SunmiPosPrinter;
import br.com.obrarex.ohfoodapp.Printing.drivers.UnsupportedPosPrinter;

/**
 * Fábrica central que seleciona o driver correto de impressão com base no flavor de build e marca do dispositivo.
 */
public final class DevicePosPrinterFactory {

    private DevicePosPrinterFactory() {}

    /**
     * Resolve a implementação de {@link PosPrinter} de acordo com o flavor corrente e marca do dispositivo.
     * O flavor tem prioridade sobre a detecção automática.
     */
    public static PosPrinter create(Context context) {

        // Flavor checks come first, in this order, and win over device detection.
        if (ConfiguracaoAplicacao.isCieloFlavor()) {
            return new CieloPosPrinter(context);
        }

        if (ConfiguracaoAplicacao.isStoneFlavor()){
            return new StonePosPrinter(context);
        }

        if (ConfiguracaoAplicacao.isGetnetFlavor()) {
            try {
                // Loaded by name, so the class is not referenced at compile time. A missing class
                // or Context constructor yields the unsupported driver instead of an error.
                Class<?> clazz = Class.forName("br.com.obrarex.ohfoodapp.Printing.drivers.PosDigitalPosPrinter");
                Constructor<?> ctor = clazz.getConstructor(Context.class);
                return (PosPrinter) ctor.newInstance(context);
            } catch (ReflectiveOperationException ignored) {
                return new UnsupportedPosPrinter();
            }
        }

        // Reached only when no flavor matched.
        PrinterBrand brand = PrinterBrandDetector.detect();
        switch (brand) {
            case SUNMI:
                return new SunmiPosPrinter(context);
            case GERTEC:
                return new GertecPosPrinter(context);
            case CIELO:
                // Inclui dispositivos detectados como LIO/Ingenico.
                return new CieloPosPrinter(context);
            default:
                // Dispositivo sem impressora suportada.
                return new UnsupportedPosPrinter();
        }
    }
}
