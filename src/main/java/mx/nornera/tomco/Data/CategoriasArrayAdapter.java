/*
 * Shows one row per CatalogItem with its trimmed name and a check box, and keeps the box and the
 * item in step both ways. Each row points the box and the item at each other through their tags,
 * and registers this adapter as the item's observer. A click copies the box's state into the item
 * while the callback's ignore flag is raised. isCheckChanged copies the item's state back into
 * whichever box the item last pointed at.
 */
package mx.nornera.tomco.Data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import mx.nornera.tomco.ICallback;
import mx.nornera.tomco.R;

public class CategoriasArrayAdapter extends BaseAdapter implements ICatalogItemObserver {
    private Context _context = null;
    private ArrayList<CatalogItem> _values = null;
    private LayoutInflater _inflater = null;
    private ICallback _callback = null;

    public CategoriasArrayAdapter(ICallback callback, Context context, LayoutInflater inflater, ArrayList<CatalogItem> values) {
        _callback = callback;
        _context = context;
        _values = values;
        _inflater = inflater;
    }

    public ICallback getCallback(){
        return _callback;
    }

    @Override
    public int getCount() {
        return _values.size();
    }

    @Override
    public Object getItem(int position) {
        return _values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from each item's sequence number, not its position.
        return  _values.get(position).getSequence();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = _inflater.inflate(R.layout.row_categoria, parent, false);
        CatalogItem d = _values.get(position);
        TextView nombre = (TextView) rowView.findViewById(R.id.nombre);
        nombre.setText(d.getNombre().trim());

        CheckBox estatus = (CheckBox) rowView.findViewById(R.id.estatus);
        estatus.setChecked(d.isChecked() );
        estatus.setTag(d);

        // Rows are inflated anew on each call, so after a rebind the item's tag points at the
        // newest box, and isCheckChanged updates that one.
        d.setTag(estatus);
        d.setObserver(this);

        estatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                CatalogItem ci = (CatalogItem) chk.getTag();
                // The ignore flag is true only for the duration of setChecked and is cleared right
                // after.
                _callback.setIgnore(true);
                ci.setChecked(chk.isChecked());
                _callback.setIgnore(false);
            }
        });

        return rowView;
    }

    @Override
    public void isCheckChanged(CatalogItem item) {
        // getView must have run for this item first, so that its tag holds a CheckBox.
        CheckBox chk = (CheckBox) item.getTag();
        chk.setChecked(item.isChecked());
    }
}
