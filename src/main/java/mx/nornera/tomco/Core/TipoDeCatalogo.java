/*
 * Lists the two catalog types, each with a fixed integer code: Nacional is 1 and Americano is 2.
 */
package mx.nornera.tomco.Core;

public enum TipoDeCatalogo {
    Nacional(1),
    Americano(2);

    private final int _value;

    private TipoDeCatalogo(int value) {
        _value = value;
    }

    public int getValue() {
        return _value;
    }
}
