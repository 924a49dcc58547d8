/*
 * Lazily creates one shared Runtime that owns a single Filtro, built in the private constructor,
 * so every caller of getInstance reads and writes the same filter.
 */
package mx.nornera.tomco.Core;

public class Runtime {
    private static Runtime Instance = null;
    private Filtro _filtro;

    private Runtime(){
        setFiltro(new Filtro());
    }

    public static Runtime getInstance() {
        // The instance is built only on the first call, and later calls return it unchanged.
        if (Instance==null){
            Instance = new Runtime();
        }
        return Instance;
    }

    public Filtro getFiltro() {
        return _filtro;
    }

    private void setFiltro(Filtro filtro) {
        _filtro = filtro;
    }

}
