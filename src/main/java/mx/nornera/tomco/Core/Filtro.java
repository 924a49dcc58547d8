/*
 * Holds the catalog type chosen for filtering; it stays null until setCatalogo is called.
 */
package mx.nornera.tomco.Core;

public class Filtro {
    private TipoDeCatalogo _catalogo;

    public TipoDeCatalogo getCatalogo() {
        return _catalogo;
    }

    public void setCatalogo(TipoDeCatalogo catalogo) {
        _catalogo = catalogo;
    }

}
