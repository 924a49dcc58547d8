/*
 * Exposes a boolean ignore flag; Filtros implements it with its _ignore field.
 */
package mx.nornera.tomco;

public interface ICallback {
    void setIgnore(boolean value);
    boolean getIgnore();
}
