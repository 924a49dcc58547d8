/*
 * Holds one selectable list entry: a display name, a numeric sequence, a checked flag and an
 * optional tag, and notifies each registered observer when the flag changes. toString returns the
 * name so that list views show it.
 */
package mx.nornera.tomco.Data;

import java.util.ArrayList;

public class CatalogItem
{
    private String _Nombre;
    private int _Sequence;
    private boolean _IsChecked;
    /**
     * Created empty in the constructor; setObserver appends to it, so one item can notify several
     * observers.
     */
    private ArrayList<ICatalogItemObserver> _Observer;
    private Object _Tag;

    public CatalogItem()
    {
	_Observer = new ArrayList<ICatalogItemObserver>();
    }
    
    public String getNombre()
    {
	return _Nombre;
    }

    public void setNombre(String nombre)
    {
	this._Nombre = nombre;
    }

    public int getSequence()
    {
	return _Sequence;
    }

    public void setSequence(int sequence)
    {
	this._Sequence = sequence;
    }
    
    @Override
    public String toString()
    {
	return _Nombre;
    }

    public boolean isChecked()
    {
	return _IsChecked;
    }

    public void setChecked(boolean isChecked)
    {
	setChecked(isChecked, true);
    }
    
    /**
     * Passing propagate false updates the flag without calling any observer; observers are called
     * in the order they were added, with this item as the argument.
     */
    public void setChecked(boolean isChecked, boolean propagate)
    {
	this._IsChecked = isChecked;
	if(propagate && _Observer != null)
	{
	    for(ICatalogItemObserver c : _Observer)
	    {
		c.isCheckChanged(this);
	    }
	}
    }

    public ArrayList<ICatalogItemObserver> getObserver()
    {
	return this._Observer;
    }

    /**
     * Adds rather than replaces, so registering the same observer twice makes it receive each
     * change twice.
     */
    public void setObserver(ICatalogItemObserver observer)
    {
	this._Observer.add(observer);
    }

    public Object getTag()
    {
	return this._Tag;
    }

    public void setTag(Object tag)
    {
	this._Tag = tag;
    }


}
