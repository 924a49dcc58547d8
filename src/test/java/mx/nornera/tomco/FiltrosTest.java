/*
 * Drives the Consulta and Filtros screens under Robolectric: choosing a catalogue, the vehicle
 * search with its step-by-step spinners, the text search, and the family dialog that leads to
 * Resultado. Spinner selections are delivered through the main looper, so the helpers idle it
 * after each change before reading the next spinner or dialog. Validation alerts and the family
 * dialog are both read as ShadowDialog's latest dialog, so each assertion sees whichever dialog
 * the last click opened.
 */
package mx.nornera.tomco;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import mx.nornera.tomco.Core.Runtime;
import mx.nornera.tomco.Core.TipoDeCatalogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FiltrosTest {

    @Test
    public void consultaGuardaElCatalogoYAbreFiltrosConSuTitulo() {
        Consulta consulta = Robolectric.setupActivity(Consulta.class);
        View nacional = consulta.findViewById(R.id.rvNacional);
        TextView subtitulo = (TextView) consulta.findViewById(R.id.CatalogoNacionalSubtitle);
        // Only ACTION_DOWN is sent, so the row stays in its pressed look: white icon and white
        // subtitle.
        nacional.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Drawables are compared by constant state because each getDrawable call returns a new
        // object that shares the same loaded image.
        assertSame(ContextCompat.getDrawable(consulta, R.drawable.nacionalblanco).getConstantState(),
                ((ImageView) consulta.findViewById(R.id.CatalogoNacional)).getDrawable().getConstantState());
        assertEquals(ContextCompat.getColor(consulta, R.color.white), subtitulo.getCurrentTextColor());

        String[] titulos = {"CATÁLOGO NACIONAL", "CATÁLOGO AMERICANO"};
        int[] filas = {R.id.rvNacional, R.id.rvAmericano};
        for (int i = 0; i < filas.length; i++) {
            consulta.findViewById(filas[i]).performClick();
            // Rows map to the enum in declaration order: row 0 is Nacional and row 1 is Americano.
            assertSame(TipoDeCatalogo.values()[i], Runtime.getInstance().getFiltro().getCatalogo());
            Intent intent = shadowOf(consulta).getNextStartedActivity();
            // Filtros is built from the intent Consulta started, and its title follows the
            // catalogue the click stored.
            Filtros filtros = Robolectric.buildActivity(Filtros.class, intent).setup().get();
            assertEquals(titulos[i], ((TextView) filtros.findViewById(R.id.title)).getText().toString());
        }
    }

    @Test
    public void laBusquedaPorVehiculoPideCadaDatoYAbreSusFamilias() {
        Filtros filtros = abrirFiltros();
        View buscar = filtros.findViewById(R.id.BuscarFiltros);
        Spinner año = (Spinner) filtros.findViewById(R.id.año);
        assertEquals("[Seleccione el año, 2008, 2007, 2006, 2005]", textos(año));
        // Pressing search while the prompt is still selected gives the year alert.
        buscar.performClick();
        assertEquals("Debe de seleccionar el año del vehículo", mensaje());

        // Position 3 is 2006 in [prompt, 2008, 2007, 2006, 2005]; the brand spinner fills only
        // after this selection.
        elegir(año, 3);
        Spinner marca = (Spinner) filtros.findViewById(R.id.marca);
        assertEquals("[Seleccione la marca, NISSAN, VOLKSWAGEN]", textos(marca));
        buscar.performClick();
        assertEquals("Debe de seleccionar la marca del vehículo", mensaje());

        elegir(marca, 1);
        Spinner modelo = (Spinner) filtros.findViewById(R.id.modelo);
        assertEquals("[Seleccione el modelo, TSURU]", textos(modelo));
        elegir(modelo, 1);
        Spinner motor = (Spinner) filtros.findViewById(R.id.motor);
        assertEquals("[Seleccione el motor, 1.6L 4 CIL, 1.8L 4 CIL]", textos(motor));
        // With the model chosen but the motor left at its prompt, search stops at the motor alert.
        buscar.performClick();
        assertEquals("Debe de seleccionar el motor del vehículo", mensaje());

        elegir(motor, 1);
        buscar.performClick();
        // A complete vehicle opens the family dialog with the same two families CatalogTest finds
        // for 2006, brand 1, TSURU and 1.6L.
        assertEquals("[AMORTIGUADORES, BALATAS]", familias());
    }

    @Test
    public void laBusquedaPorTextoPideCriterioYTipo() {
        Filtros filtros = abrirFiltros();
        View buscar = filtros.findViewById(R.id.BuscarPorCriterio);
        EditText criterio = (EditText) filtros.findViewById(R.id.FiltroPorCriterio);
        // Spaces alone count as no criterion.
        criterio.setText("  ");
        buscar.performClick();
        assertEquals("Debe de especificar un criterio de búsqueda", mensaje());

        criterio.setText("ba");
        buscar.performClick();
        // A criterion without a search type stops at the type alert.
        assertEquals("Debe de seleccionar su tipo de búsqueda", mensaje());

        elegir((Spinner) filtros.findViewById(R.id.tipofiltro), 1);
        criterio.setText("zz");
        buscar.performClick();
        // A text that matches nothing gives an alert whose text begins with the no-results
        // message.
        assertTrue(mensaje().startsWith("Su búsqueda no ha arrojado ningún resultado"));

        criterio.setText("ba");
        buscar.performClick();
        assertEquals("[BALATAS]", familias());
    }

    @Test
    public void elDialogoDeFamiliasSigueASeleccionarTodasYAbreResultado() {
        Filtros filtros = abrirFiltros();
        elegir((Spinner) filtros.findViewById(R.id.tipofiltro), 3);
        ((EditText) filtros.findViewById(R.id.FiltroPorCriterio)).setText("nis");
        filtros.findViewById(R.id.BuscarPorCriterio).performClick();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertEquals("[AMORTIGUADORES, BALATAS, FILTROS]", familias());
        ListView lista = (ListView) dialogo.findViewById(R.id.tlCategorias);
        CheckBox todas = (CheckBox) dialogo.findViewById(R.id.selectAll);

        // Pressing OK with no box ticked shows the at-least-one alert.
        dialogo.findViewById(R.id.Ok).performClick();
        assertEquals("Debe de seleccionar al menos una categoría", mensaje());

        // Select all ticks every row. Clearing one row clears select all, and ticking that row
        // again sets select all again.
        todas.performClick();
        assertEquals("[true, true, true]", marcas(lista));
        casilla(lista, 1).performClick();
        assertEquals("[true, false, true]", marcas(lista));
        assertFalse(todas.isChecked());
        casilla(lista, 1).performClick();
        assertTrue(todas.isChecked());
        // Unticking select all clears every row.
        todas.performClick();
        assertEquals("[false, false, false]", marcas(lista));

        casilla(lista, 0).performClick();
        casilla(lista, 2).performClick();
        // Rows 0 and 2, AMORTIGUADORES and FILTROS, go out as family ids 2 and 4, not as row
        // positions.
        dialogo.findViewById(R.id.Ok).performClick();
        Intent intent = shadowOf(filtros).getNextStartedActivity();
        assertEquals(Resultado.class.getName(), intent.getComponent().getClassName());
        // tipo 2 marks a text search, against tipo 1 for the vehicle search in ResultadoTest;
        // spinner position 3 travels as TipoDeFiltro 2.
        assertEquals(2, intent.getIntExtra("tipo", -1));
        assertEquals(new ArrayList<Integer>(Arrays.asList(2, 4)), intent.getIntegerArrayListExtra("Familias"));
        assertEquals(2, intent.getIntExtra("TipoDeFiltro", -1));
        assertEquals("nis", intent.getStringExtra("Criterio"));
        // The dialog is closed once Resultado is started.
        assertFalse(dialogo.isShowing());
    }

    private static Filtros abrirFiltros() {
        Runtime.getInstance().getFiltro().setCatalogo(TipoDeCatalogo.Nacional);
        Filtros filtros = Robolectric.setupActivity(Filtros.class);
        // Idling runs work posted during the first layout, such as the initial spinner selection,
        // before the tests touch the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return filtros;
    }

    private static void elegir(Spinner spinner, int posicion) {
        // setSelection only queues the selection callback; idling delivers it so that dependent
        // spinners refill.
        spinner.setSelection(posicion);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String textos(Spinner spinner) {
        SpinnerAdapter adapter = spinner.getAdapter();
        ArrayList<String> textos = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) textos.add(adapter.getItem(i).toString());
        return textos.toString();
    }

    // The text of the alert on top, which the support AlertDialog shows in android.R.id.message.
    private static String mensaje() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String familias() {
        // Idles first so that a dialog shown from posted work is the latest one when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView lista = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.tlCategorias);
        ArrayList<String> familias = new ArrayList<String>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) familias.add(lista.getAdapter().getItem(i).toString());
        return familias.toString();
    }

    private static CheckBox casilla(ListView lista, int fila) {
        // getChildAt counts laid-out rows, so this reaches a row only while it is on screen; here
        // all three rows are on screen.
        return (CheckBox) lista.getChildAt(fila).findViewById(R.id.estatus);
    }

    private static String marcas(ListView lista) {
        ArrayList<Boolean> marcas = new ArrayList<Boolean>();
        // Reads only laid-out rows, which the three-item expectations show covers every family.
        for (int i = 0; i < lista.getChildCount(); i++) marcas.add(casilla(lista, i).isChecked());
        return marcas.toString();
    }
}
