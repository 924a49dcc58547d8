/*
 * Plain mutable record of one part: a name, a description, an int sequence and four more strings
 * (Familia, Mantenimiento, Falla, Aplicaciones). Each has a getter and a setter that stores the
 * value with no checks. The strings stay null and the sequence stays 0 until their setters run.
 */
package mx.nornera.tomco.Data;

public class Repuesto {
    private String _Nombre;
    private String _Descripcion;
    private int _Sequence;
    private String _Familia;
    private String _Mantenimiento;
    private String _Falla;
    private String _Aplicaciones;

    public String getNombre() {
        return _Nombre;
    }

    public void setNombre(String nombre) {
        this._Nombre = nombre;
    }

    public String getDescripcion() {
        return _Descripcion;
    }

    public void setDescripcion(String descripcion) {
        this._Descripcion = descripcion;
    }

    public int getSequence() {
        return _Sequence;
    }

    public void setSequence(int sequence) {
        this._Sequence = sequence;
    }

    public String getFamilia() {
        return _Familia;
    }

    public void setFamilia(String familia) {
        this._Familia = familia;
    }

    public String getMantenimiento() {
        return _Mantenimiento;
    }

    public void setMantenimiento(String mantenimiento) {
        this._Mantenimiento = mantenimiento;
    }

    public String getFalla() {
        return _Falla;
    }

    public void setFalla(String falla) {
        this._Falla = falla;
    }

    public String getAplicaciones() {
        return _Aplicaciones;
    }

    public void setAplicaciones(String value) {
        this._Aplicaciones = value;
    }
}
