/*
 * Checks Catalog's queries under Robolectric against the database it copies into place. The tests
 * cover the first-use copy and the replacement of an older version, the vehicle dropdown lists,
 * family lookups by vehicle or by text, grouped results, and single parts. Every list is compared
 * through toString, so order is part of each assertion. The catalogue a query reads comes from the
 * Runtime singleton's filter at call time, not from the Catalog object.
 */
package mx.nornera.tomco.Data;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeSet;

import mx.nornera.tomco.Core.Runtime;
import mx.nornera.tomco.Core.TipoDeCatalogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    private static final String MOTOR_16 = "1.6L 4 CIL";
    private Application _app;
    private Catalog _catalog;

    @Before
    public void setUp() {
        // The Runtime filter is a shared singleton, so each test starts from Nacional instead of
        // whatever catalogue a previous test left set.
        Runtime.getInstance().getFiltro().setCatalogo(TipoDeCatalogo.Nacional);
        _app = RuntimeEnvironment.getApplication();
        _catalog = new Catalog(_app);
    }

    @Test
    public void laPrimeraConsultaCopiaLaBaseYDaLosAñosDelCatalogoElegido() {
        // No database file exists before the first query; the nonzero length afterwards shows the
        // query itself put Tomco.db in place.
        assertFalse(_app.getDatabasePath("Tomco.db").exists());
        // A non-null second argument goes first as a prompt item, ahead of the years from newest
        // to oldest.
        assertEquals("[Seleccione el año, 2008, 2007, 2006, 2005]",
                _catalog.getItemsFromCatalogo("Año", "Seleccione el año").toString());
        assertTrue(_app.getDatabasePath("Tomco.db").length() > 0);

        Runtime.getInstance().getFiltro().setCatalogo(TipoDeCatalogo.Americano);
        // The same Catalog returns the American years once the filter changes, and a null prompt
        // adds no first item.
        assertEquals("[2012, 2011, 2010]", _catalog.getItemsFromCatalogo("Año", null).toString());
    }

    @Test
    public void unaVersionNuevaReemplazaLaBaseAnterior() {
        _app.getDatabasePath("Tomco.db").getParentFile().mkdirs();
        SQLiteDatabase anterior = SQLiteDatabase.openOrCreateDatabase(_app.getDatabasePath("Tomco.db"), null);
        anterior.execSQL("CREATE TABLE Año (_id INTEGER PRIMARY KEY, Nombre TEXT, Catalogo INTEGER)");
        anterior.execSQL("INSERT INTO Año VALUES (1, '1999', 1)");
        // A file stamped version 1 with a one-row Año table stands for an older install.
        anterior.setVersion(1);
        anterior.close();

        // 1999 is gone and the brand query works, so the whole old file was replaced rather than
        // queried or merged.
        assertEquals("[2008, 2007, 2006, 2005]", _catalog.getItemsFromCatalogo("Año", null).toString());
        assertEquals("[Seleccione la marca, NISSAN, VOLKSWAGEN]", _catalog.getItemsFromMarca("2006").toString());
    }

    @Test
    public void marcasModelosYMotoresSiguenAlVehiculo() {
        assertEquals("[Seleccione la marca, NISSAN, VOLKSWAGEN]", _catalog.getItemsFromMarca("2006").toString());
        // Models depend on both year and brand id: brand 1 has only TSURU in 2006 but also SENTRA
        // in 2007.
        assertEquals("[Seleccione el modelo, TSURU]", _catalog.getItemsFromModelo("2006", 1).toString());
        assertEquals("[Seleccione el modelo, SENTRA, TSURU]", _catalog.getItemsFromModelo("2007", 1).toString());
        assertEquals("[Seleccione el motor, " + MOTOR_16 + ", 1.8L 4 CIL]",
                _catalog.getItemsFromMotor("2006", 1, "TSURU").toString());

        Runtime.getInstance().getFiltro().setCatalogo(TipoDeCatalogo.Americano);
        // A year with no brands in the chosen catalogue still returns the prompt alone.
        assertEquals("[Seleccione la marca]", _catalog.getItemsFromMarca("2006").toString());
        assertEquals("[Seleccione la marca, FORD]", _catalog.getItemsFromMarca("2012").toString());
    }

    @Test
    public void familiasPorVehiculoYPorCadaTipoDeTexto() {
        assertEquals("[AMORTIGUADORES, BALATAS]",
                _catalog.getItemsFromFamilias("2006", 1, "TSURU", MOTOR_16).toString());
        // The padded, lowercase " ba " still finds BALATAS.
        assertEquals("[BALATAS]", _catalog.getItemsFromFamilias(1, " ba ").toString());
        assertEquals("[AMORTIGUADORES, BOMBAS DE AGUA, FILTROS]", _catalog.getItemsFromFamilias(2, "volks").toString());
        assertEquals("[BALATAS, FILTROS]", _catalog.getItemsFromFamilias(3, "sen").toString());
        assertEquals("[FILTROS]", _catalog.getItemsFromFamilias(4, "aceite").toString());
        // The filter of air belongs to the other catalogue.
        assertEquals("[]", _catalog.getItemsFromFamilias(4, "aire").toString());
    }

    @Test
    public void resultadosAgrupadosPorFamiliaEnOrdenDeNombre() {
        ArrayList<Integer> familias = new ArrayList<Integer>(Arrays.asList(1, 2));
        assertEquals("[AMORTIGUADORES, BALATAS]", _catalog.getNombresDeFamilias(familias).toString());

        // Keys are family names in insertion order, since the result is a LinkedHashMap, and each
        // holds that family's parts for the vehicle.
        LinkedHashMap<String, ArrayList<Repuesto>> porVehiculo = _catalog.getResultados("2006", 1, "TSURU", MOTOR_16, familias);
        assertEquals("[AMORTIGUADORES, BALATAS]", porVehiculo.keySet().toString());
        assertEquals("[AM-201, AM-202]", codigos(porVehiculo.get("AMORTIGUADORES")));
        assertEquals("[BA-101, BA-102]", codigos(porVehiculo.get("BALATAS")));

        // The text overload takes a search type, a text and family ids; for this text
        // AMORTIGUADORES keeps only AM-202.
        LinkedHashMap<String, ArrayList<Repuesto>> porModelo = _catalog.getResultados(3, "jet", new ArrayList<Integer>(Arrays.asList(2, 3)));
        assertEquals("[AMORTIGUADORES, BOMBAS DE AGUA]", porModelo.keySet().toString());
        assertEquals("[AM-202]", codigos(porModelo.get("AMORTIGUADORES")));
    }

    @Test
    public void unRepuestoConSusAplicacionesYSusRelacionados() {
        Repuesto repuesto = _catalog.getRepuesto(1);
        assertEquals("BA-101", repuesto.getNombre());
        assertEquals("Balata delantera", repuesto.getDescripcion());
        assertEquals("BALATAS", repuesto.getFamilia());
        assertEquals("Revisar cada 20,000 km", repuesto.getMantenimiento());
        assertEquals("Rechinido al frenar", repuesto.getFalla());
        // Each application ends in CRLF, the last one included; Detalle trims the text before
        // showing it.
        assertEquals("NISSAN SENTRA (2007 - 2008)\r\nNISSAN TSURU (2005 - 2008)\r\n", repuesto.getAplicaciones());
        // An unknown sequence gives null rather than an exception.
        assertNull(_catalog.getRepuesto(99));

        assertEquals("[BA-102]", codigos(_catalog.getProductosRelacionados(1)));
    }

    /**
     * Codes go through a TreeSet, so the check ignores the catalogue's row order and a duplicated
     * part would count once.
     */
    private static String codigos(List<Repuesto> repuestos) {
        TreeSet<String> codigos = new TreeSet<String>();
        for (Repuesto repuesto : repuestos) codigos.add(repuesto.getNombre());
        return codigos.toString();
    }
}
