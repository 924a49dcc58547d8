/*
 * Shows a list of CatalogItem objects in a Spinner by wrapping an ArrayAdapter built over the
 * given list. Counting, item lookup, ids, view types, emptiness and observer registration are all
 * passed to that inner adapter. The closed view and the drop-down view are built here instead,
 * each a TextView from a platform spinner layout showing the item's getNombre text. Observers
 * register on the inner adapter, so its change notifications reach the Spinner.
 */
package mx.nornera.tomco.Data;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CatalogItemSpinnerAdapter implements SpinnerAdapter {
    private ArrayAdapter<CatalogItem> _source = null;
    private LayoutInflater _inflater = null;

    public CatalogItemSpinnerAdapter(Context context, ArrayList<CatalogItem> source, LayoutInflater inflater) {
        _source = new ArrayAdapter<CatalogItem>(context, android.R.layout.simple_spinner_item, source);
        _inflater = inflater;
    }

    /**
     * Observers attach to the inner ArrayAdapter, so a notifyDataSetChanged on it is what reaches
     * the Spinner.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        _source.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        _source.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return (_source.getCount());
    }

    @Override
    public Object getItem(int position) {
        return (_source.getItem(position));
    }

    @Override
    public long getItemId(int position) {
        // ArrayAdapter returns the position itself as the id, so ids follow list order rather than
        // the items.
        return (_source.getItemId(position));
    }

    @Override
    public boolean hasStableIds() {
        return (_source.hasStableIds());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of simple_spinner_item is a TextView, which is what makes this cast hold;
        // passing parent with false takes its layout params without attaching the view.
        TextView v = (TextView)_inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
        // Each item must be a CatalogItem, or this cast throws.
        v.setText(((CatalogItem)getItem(position)).getNombre());
        return (v);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView)_inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        v.setText(((CatalogItem)getItem(position)).getNombre());
        return (v);
    }

    @Override
    public int getItemViewType(int position) {
        return _source.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return _source.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return _source.isEmpty();
    }
}
