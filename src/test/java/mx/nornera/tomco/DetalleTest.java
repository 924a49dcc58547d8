/*
 * Starts Detalle for part 1 and checks every field it fills. It then taps the only related row and
 * reads back the intent that the tap started. The shared Runtime filter is set first because the
 * title reads it.
 */
package mx.nornera.tomco;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mx.nornera.tomco.Core.Runtime;
import mx.nornera.tomco.Core.TipoDeCatalogo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetalleTest {

    @Test
    public void muestraElRepuestoYAbreSusRelacionados() {
        Runtime.getInstance().getFiltro().setCatalogo(TipoDeCatalogo.Nacional);
        // Started as Resultado starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Detalle.class);
        intent.putExtra("Repuesto", 1);
        Detalle detalle = Robolectric.buildActivity(Detalle.class, intent).setup().get();

        assertEquals("BA-101", texto(detalle, R.id.codigo));
        assertEquals("Balata delantera", texto(detalle, R.id.descripcion));
        assertEquals("BALATAS", texto(detalle, R.id.familia));
        assertEquals("Revisar cada 20,000 km", texto(detalle, R.id.mantenimiento));
        assertEquals("Rechinido al frenar", texto(detalle, R.id.sintomas));
        // Two lines, not three: the text holds two CRLF-ended applications, and trimming drops the
        // trailing break that would otherwise add an empty last line.
        assertEquals(2, ((TextView) detalle.findViewById(R.id.aplicaciones)).getLineCount());

        LinearLayout relacionados = (LinearLayout) detalle.findViewById(R.id.relacionados);
        assertEquals(1, relacionados.getChildCount());
        assertEquals("BA-102", ((TextView) relacionados.getChildAt(0).findViewById(R.id.repuestoCodigo)).getText().toString());
        // performClick runs the row's listener; Robolectric records the started intent instead of
        // launching it, and getNextStartedActivity hands it over.
        relacionados.getChildAt(0).performClick();
        Intent siguiente = shadowOf(detalle).getNextStartedActivity();
        assertEquals(Detalle.class.getName(), siguiente.getComponent().getClassName());
        // 2 is the sequence of BA-102, the only related part of part 1.
        assertEquals(2, siguiente.getIntExtra("Repuesto", -1));
    }

    private static String texto(Detalle detalle, int id) {
        return ((TextView) detalle.findViewById(id)).getText().toString();
    }
}
