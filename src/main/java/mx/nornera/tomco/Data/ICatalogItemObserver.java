/*
 * Receives a catalog item whose checked state changed, and exposes a callback.
 */
package mx.nornera.tomco.Data;

import mx.nornera.tomco.ICallback;

public interface ICatalogItemObserver {
    ICallback getCallback();
    void isCheckChanged(CatalogItem item);
}
