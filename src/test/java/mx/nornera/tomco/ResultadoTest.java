/*
 * Opens Resultado with the extras of a vehicle search and checks that families appear as expanded
 * groups with their parts beneath them. It then clicks a part and reads the Detalle intent. Rows
 * are read straight from the adapter, and each part row is cut to its code prefix plus the first
 * word of its name, so the check does not depend on which part comes first within a group.
 */
package mx.nornera.tomco;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import mx.nornera.tomco.Core.Runtime;
import mx.nornera.tomco.Core.TipoDeCatalogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultadoTest {

    @Test
    public void muestraLasFamiliasConSusRepuestosYAbreElDetalle() {
        Runtime.getInstance().getFiltro().setCatalogo(TipoDeCatalogo.Nacional);
        // The extras as Filtros sends them after a vehicle search.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Resultado.class);
        intent.putExtra("tipo", 1);
        intent.putExtra("año", "2006");
        intent.putExtra("marca", 1);
        intent.putExtra("modelo", "TSURU");
        intent.putExtra("motor", "1.6L 4 CIL");
        // The ids are given as 2 then 1, yet the groups come out AMORTIGUADORES then BALATAS, in
        // name order.
        intent.putExtra("Familias", new ArrayList<Integer>(Arrays.asList(2, 1)));
        intent.putExtra("TipoDeFiltro", -1);
        intent.putExtra("Criterio", "");
        Resultado resultado = Robolectric.buildActivity(Resultado.class, intent).setup().get();
        // Idles the main looper so that work Resultado posted during setup has run before the list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("CATÁLOGO NACIONAL", ((TextView) resultado.findViewById(R.id.title)).getText().toString());
        ExpandableListView lista = (ExpandableListView) resultado.findViewById(R.id.resultados);
        ExpandableListAdapter adapter = lista.getExpandableListAdapter();
        ArrayList<String> filas = new ArrayList<String>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            assertTrue(lista.isGroupExpanded(g));
            filas.add(((TextView) adapter.getGroupView(g, true, null, lista)).getText().toString());
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View fila = adapter.getChildView(g, c, false, null, lista);
                // AM-201 with an Amortiguador description becomes AM-Amortiguador, so both parts
                // of a family give the same text whatever their order.
                filas.add(texto(fila, R.id.repuestoCodigo).substring(0, 3) + texto(fila, R.id.repuestoNombre).split(" ")[0]);
            }
        }
        assertEquals("[AMORTIGUADORES, AM-Amortiguador, AM-Amortiguador, BALATAS, BA-Balata, BA-Balata]", filas.toString());

        View parte = lista.getChildAt(1);
        // With group 0 expanded and the list at the top, flat position 1 is the first part under
        // AMORTIGUADORES, and getChildAt(1) is that same row.
        lista.performItemClick(parte, 1, lista.getItemIdAtPosition(1));
        Intent detalle = shadowOf(resultado).getNextStartedActivity();
        assertEquals(Detalle.class.getName(), detalle.getComponent().getClassName());
        // AM-201 is part 3 and AM-202 part 4.
        assertEquals(texto(parte, R.id.repuestoCodigo).equals("AM-201") ? 3 : 4, detalle.getIntExtra("Repuesto", -1));
    }

    private static String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }
}
