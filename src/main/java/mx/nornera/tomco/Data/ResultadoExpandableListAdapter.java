/*
 * Backs an ExpandableListView with two levels: group rows are family names taken by position from
 * categorias, and child rows are the Repuesto objects that resultados maps to that name. Every
 * lookup goes name first, from position to name through categorias and then from name to list
 * through resultados, so each name in categorias needs a key in resultados. Rows are inflated
 * fresh from row_familia and row_repuesto on every call. The two collections are kept as passed in
 * and read on each call; nothing here copies or changes them.
 */
package mx.nornera.tomco.Data;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import mx.nornera.tomco.R;

/**
 * Groups are the family names in categorias; a group's children are the parts that resultados
 * holds under that name. The assets and context that Resultado hands in are not needed.
 */
public class ResultadoExpandableListAdapter extends BaseExpandableListAdapter {
    private LayoutInflater _inflater = null;
    private ArrayList<String> _categorias = null;
    private LinkedHashMap<String, ArrayList<Repuesto>> _resultados = null;

    public ResultadoExpandableListAdapter(AssetManager assets, Context context, LayoutInflater inflater, ArrayList<String> categorias, LinkedHashMap<String, ArrayList<Repuesto>> resultados) {
        _inflater = inflater;
        _categorias = categorias;
        _resultados = resultados;
    }

    @Override
    public int getGroupCount() {
        return _categorias.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's count is the size of the list stored under its name; with categorias
        // [AMORTIGUADORES, BALATAS], group 1 counts the BALATAS list.
        return _resultados.get(_categorias.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return _categorias.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return _resultados.get(_categorias.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's id is the part's catalogue sequence, not its position, so children in
        // different groups keep distinct ids as long as their sequences differ.
        return ((Repuesto) getChild(groupPosition, childPosition)).getSequence();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView nombre = (TextView) _inflater.inflate(R.layout.row_familia, parent, false);
        nombre.setText(_categorias.get(groupPosition));
        return nombre;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View rowView = _inflater.inflate(R.layout.row_repuesto, parent, false);
        // The code view gets getNombre, which holds the part code such as BA-101, and the name
        // view gets the description.
        Repuesto repuesto = (Repuesto) getChild(groupPosition, childPosition);
        ((TextView) rowView.findViewById(R.id.repuestoCodigo)).setText(repuesto.getNombre());
        ((TextView) rowView.findViewById(R.id.repuestoNombre)).setText(repuesto.getDescripcion());
        return rowView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
