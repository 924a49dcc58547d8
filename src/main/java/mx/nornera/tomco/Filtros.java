/*
 * Lets the user search the parts catalog in one of two ways: by vehicle, through four cascading
 * spinners for year, make, model and engine, or by typed criterion with a chosen search type. Each
 * spinner's selection listener records its value in a field and reloads the next spinner from
 * Catalog. Either search button validates its inputs, sets _tipo and calls showDialog, which loads
 * the matching families into a checkable list. Confirming at least one family starts Resultado
 * with the inputs as intent extras. isCheckChanged and the select-all listener keep the checkbox
 * and the items in step.
 */
package mx.nornera.tomco;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import mx.nornera.tomco.Core.Runtime;
import mx.nornera.tomco.Core.TipoDeCatalogo;
import mx.nornera.tomco.Data.Catalog;
import mx.nornera.tomco.Data.CatalogItem;
import mx.nornera.tomco.Data.CatalogItemSpinnerAdapter;
import mx.nornera.tomco.Data.CategoriasArrayAdapter;
import mx.nornera.tomco.Data.ICatalogItemObserver;

/**
 * Acts both as the observer of each family item and as the ICallback that exposes the _ignore
 * flag.
 */
public class Filtros extends TomcoActivity implements ICatalogItemObserver, ICallback {
    private Catalog _catalog = null;
    private CheckBox _selectAll;
    private ArrayList<CatalogItem> _categorias;
    /**
     * When true, toggling select-all leaves the items untouched; only setIgnore changes it.
     */
    private boolean _ignore = false;
    /**
     * Engine item captured once the vehicle search passes validation; showDialog reads its name
     * when _tipo is 1.
     */
    private CatalogItem _mot = null;
    /**
     * Text values from the year, model and engine spinners; _año holds "0" when the selected year
     * has a sequence of 0 or below.
     */
    private String _año,_modelo,_motor;
    /**
     * _marca is the make item's sequence; _tipo is 1 for a vehicle search and 2 for a criterion
     * search, and stays 0 until a search button is pressed.
     */
    private int _marca,_tipo = 0;

    @Override
    public void setIgnore(boolean value){
        _ignore = value;
    }

    @Override
    public ICallback getCallback() {
        return this;
    }

    @Override
    public boolean getIgnore(){
        return _ignore;
    }


    /**
     * Fills the categories dialog for the current _tipo and shows it, or shows an alert instead
     * when no family matches. The caller must set _tipo first, and _mot as well for a vehicle
     * search.
     */
    private void showDialog(final Dialog dialog, Filtros observer){
        ListView lvCategorias = (ListView) dialog.findViewById(R.id.tlCategorias);
        Catalog c = new Catalog(getApplicationContext());
        // Read once when the dialog opens and later sent to Resultado even for a vehicle search,
        // where Resultado does not use it.
        final int tipoDeFiltro = ((CatalogItem)((Spinner)findViewById(R.id.tipofiltro)).getSelectedItem()).getSequence();

        // A vehicle search filters families by year, make, model and engine name; any other _tipo
        // filters by search type and the criterion text, which is not trimmed here.
        if(_tipo == 1)_categorias = c.getItemsFromFamilias(_año, _marca, _modelo, _mot.getNombre());
        else _categorias = c.getItemsFromFamilias( tipoDeFiltro,  ((EditText) findViewById(R.id.FiltroPorCriterio)).getText().toString());
        // On an empty result the dialog is never shown and no listeners are attached, so the user
        // stays on the filter screen.
        if(_categorias.size() == 0){
            new AlertDialog.Builder(this, R.style.AlertTheme)
                    .setTitle("Tomco")
                    .setMessage("Su búsqueda no ha arrojado ningún resultado, por favor verifique su criterio")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {}
                    }).show();
        }else {
            // Each item is given this activity as its observer, the same object passed to the list
            // adapter.
            for (CatalogItem item : _categorias) {
                item.setObserver(observer);
            }
            lvCategorias.setAdapter(new CategoriasArrayAdapter(observer, getApplicationContext(), getLayoutInflater(), _categorias));
            _selectAll = (CheckBox) dialog.findViewById(R.id.selectAll);
            _selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Pushes the select-all state onto every item unless _ignore is set.
                    if (!_ignore) {
                        for (CatalogItem item : _categorias) {
                            item.setChecked(isChecked);
                        }
                    }
                }
            });
            Button ok = (Button) dialog.findViewById(R.id.Ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collects the sequence of each checked family; Resultado uses these sequences
                    // both to query parts and to name its groups.
                    ArrayList<Integer> familias = new ArrayList<Integer>();
                    for (CatalogItem item : _categorias) {
                        if (item.isChecked()) familias.add(item.getSequence());
                    }
                    if (familias.size() == 0) {
                        new AlertDialog.Builder(Filtros.this, R.style.AlertTheme)
                                .setTitle("Tomco")
                                .setMessage("Debe de seleccionar al menos una categoría")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                }).show();
                    } else {
                        // These extra keys must match the ones Resultado reads; all are sent for
                        // either search type, so the values the chosen search does not use still
                        // carry whatever the fields hold.
                        Intent intent = new Intent(Filtros.this, Resultado.class);
                        intent.putExtra("tipo", _tipo);
                        intent.putExtra("año", _año);
                        intent.putExtra("marca", _marca);
                        intent.putExtra("modelo", _modelo);
                        intent.putExtra("motor", _motor);
                        intent.putExtra("Familias", familias);
                        intent.putExtra("TipoDeFiltro", tipoDeFiltro);
                        // Unlike the family query, the criterion sent to Resultado is trimmed,
                        // e.g. "  abc " arrives as "abc".
                        intent.putExtra("Criterio", ((EditText) findViewById(R.id.FiltroPorCriterio)).getText().toString().trim());
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _catalog = new Catalog(getApplicationContext());
        setContentView(R.layout.activity_filtros);
        topMenuBinding(2);

        final Spinner año = (Spinner)findViewById(R.id.año);
        final Spinner marca = (Spinner)findViewById(R.id.marca);
        final Spinner modelo = (Spinner)findViewById(R.id.modelo);
        final Spinner motor = (Spinner)findViewById(R.id.motor);
        final Spinner tipoFiltro = (Spinner)findViewById(R.id.tipofiltro);

        // Search types for the spinner; each sequence is the code passed on as the search type.
        // The display order differs from the codes: item 1, description 4, make 2, model 3. The
        // first entry, with -1, is the prompt that the criterion search rejects.
        ArrayList<CatalogItem> tipos = new ArrayList<CatalogItem>();

        CatalogItem e = new CatalogItem();
        e.setSequence(-1);
        e.setNombre("Seleccione un tipo de búsqueda");
        tipos.add(e);
        e = new CatalogItem();
        e.setSequence(1);
        e.setNombre("Por item");
        tipos.add(e);
        e = new CatalogItem();
        e.setSequence(4);
        e.setNombre("Por descripción");
        tipos.add(e);
        e = new CatalogItem();
        e.setSequence(2);
        e.setNombre("Por marca");
        tipos.add(e);
        e = new CatalogItem();
        e.setSequence(3);
        e.setNombre("Por modelo");
        tipos.add(e);

        tipoFiltro.setAdapter(new CatalogItemSpinnerAdapter(getApplicationContext(),tipos, getLayoutInflater()));

        // Year list from the catalog, given its prompt text; validation later rejects any selected
        // year whose sequence is negative.
        final CatalogItemSpinnerAdapter adapter = new CatalogItemSpinnerAdapter(getApplicationContext(),_catalog.getItemsFromCatalogo("Año","Seleccione el año"), getLayoutInflater());

        año.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CatalogItem item = (CatalogItem) año.getItemAtPosition(position);
                // Stores the year name, or "0" when the item's sequence is 0 or below, and reloads
                // the make spinner for it. Setting the new adapter changes the make selection,
                // whose listener reloads the models the same way.
                CatalogItemSpinnerAdapter adapter =new CatalogItemSpinnerAdapter(getApplicationContext(),_catalog.getItemsFromMarca(_año = (item.getSequence() > 0) ? item.getNombre() : "0"), getLayoutInflater());
                marca.setAdapter(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        año.setAdapter(adapter);
        marca.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CatalogItem itemMarca = (CatalogItem) marca.getItemAtPosition(position);
                // _marca takes the make's sequence whether or not it is negative, and models are
                // queried with the year and that sequence.
                CatalogItemSpinnerAdapter adapter = new CatalogItemSpinnerAdapter(getApplicationContext(),_catalog.getItemsFromModelo(_año, _marca = itemMarca.getSequence()), getLayoutInflater());
                modelo.setAdapter(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        modelo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CatalogItem itemModelo = (CatalogItem) modelo.getItemAtPosition(position);
                // _modelo takes the model's name, and engines are queried with year, make sequence
                // and that name.
                CatalogItemSpinnerAdapter adapter = new CatalogItemSpinnerAdapter(getApplicationContext(),_catalog.getItemsFromMotor(_año, _marca,_modelo = itemModelo.getNombre()),getLayoutInflater());
                motor.setAdapter(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        motor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CatalogItem itemMotor = (CatalogItem) motor.getItemAtPosition(position);
                // Only records the engine name; no further spinner depends on it.
                _motor = itemMotor.getNombre();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        TextView title = (TextView)findViewById(R.id.title);
        // Any catalog type other than Nacional shows the American title.
        title.setText((Runtime.getInstance().getFiltro().getCatalogo() == TipoDeCatalogo.Nacional)?"CATÁLOGO NACIONAL":"CATÁLOGO AMERICANO");
        LinearLayout atras = (LinearLayout)findViewById(R.id.atras);
        atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Kept in a local so the click listeners can pass the activity to showDialog as the
        // observer.
        final Filtros filtros = this;
        RelativeLayout buscarFiltros = (RelativeLayout)findViewById(R.id.BuscarFiltros);
        buscarFiltros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDialog branches on _tipo, so it is set before anything else.
                _tipo = 1;
                // Checks year, make, model and engine in that order and stops at the first with a
                // negative sequence. Its alert's OK button focuses that spinner.
                if(((CatalogItem)año.getSelectedItem()).getSequence() < 0) {
                    new AlertDialog.Builder(Filtros.this,R.style.AlertTheme)
                            .setTitle("Tomco")
                            .setMessage("Debe de seleccionar el año del vehículo")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    año.requestFocus();
                                }
                            })
                            .show();
                }else if(((CatalogItem)marca.getSelectedItem()).getSequence() < 0) {
                    new AlertDialog.Builder(Filtros.this,R.style.AlertTheme)
                            .setTitle("Tomco")
                            .setMessage("Debe de seleccionar la marca del vehículo")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    marca.requestFocus();
                                }
                            })
                            .show();
                }else if(((CatalogItem)modelo.getSelectedItem()).getSequence() < 0) {
                    new AlertDialog.Builder(Filtros.this,R.style.AlertTheme)
                            .setTitle("Tomco")
                            .setMessage("Debe de seleccionar el modelo del vehículo")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    modelo.requestFocus();
                                }
                            })
                            .show();
                }else{
                    // _mot is stored before its own check because showDialog needs it for the
                    // vehicle family query.
                    _mot = (CatalogItem)motor.getSelectedItem();
                    if(_mot.getSequence() < 0) {
                        new AlertDialog.Builder(Filtros.this,R.style.AlertTheme)
                                .setTitle("Tomco")
                                .setMessage("Debe de seleccionar el motor del vehículo")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        motor.requestFocus();
                                    }
                                })
                                .show();
                    }else{
                        Dialog dialog = new Dialog(Filtros.this,R.style.CategoriasDialog);
                        dialog.setContentView(R.layout.dialog_categorias);

                        showDialog(dialog,filtros);
                    }
                }
            }
        });
        RelativeLayout buscarPorCriterio = (RelativeLayout)findViewById(R.id.BuscarPorCriterio);
        buscarPorCriterio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks a criterion search; showDialog then queries families by search type and
                // typed text.
                _tipo = 2;
                final EditText edit = (EditText)findViewById(R.id.FiltroPorCriterio);
                String criterio = edit.getText().toString();
                // Whitespace-only text counts as empty, e.g. "   " is rejected.
                if(criterio.trim().equals("")){
                    new AlertDialog.Builder(Filtros.this, R.style.AlertTheme)
                            .setTitle("Tomco")
                            .setMessage("Debe de especificar un criterio de búsqueda")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    edit.requestFocus();
                                }
                            })
                            .show();
                }else if(((CatalogItem)tipoFiltro.getSelectedItem()).getSequence() == -1){
                    // Only the -1 prompt entry is rejected; OK reopens the type spinner with
                    // performClick so the user can pick one.
                    new AlertDialog.Builder(Filtros.this, R.style.AlertTheme)
                            .setTitle("Tomco")
                            .setMessage("Debe de seleccionar su tipo de búsqueda")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    tipoFiltro.performClick();
                                }
                            })
                            .show();
                }
                else {
                    // Each search builds a fresh dialog from dialog_categorias; showDialog decides
                    // whether it is shown.
                    Dialog dialog = new Dialog(Filtros.this,R.style.CategoriasDialog);
                    dialog.setContentView(R.layout.dialog_categorias);

                    showDialog(dialog,filtros);
                }
            }
        });
    }


    /**
     * Keeps select-all in step after an item changes. It is unchecked as soon as an unchecked item
     * is found while it is checked, and checked when it is unchecked and every item is checked.
     * Either setChecked call fires the select-all listener, which pushes the new state to every
     * item unless _ignore is true at that moment.
     */
    @Override
    public void isCheckChanged(CatalogItem item) {
        boolean selectAllIsChecked = _selectAll.isChecked();
        boolean allChecked = true;
        // Example: select-all and three items are checked, and the user unchecks the second item;
        // the loop reaches it, unchecks select-all and stops. If instead select-all is off and the
        // user checks the last unchecked item, allChecked stays true and select-all is checked.
        for (CatalogItem i : _categorias){
            allChecked = (allChecked && i.isChecked());
            if(selectAllIsChecked && !i.isChecked()){
                _selectAll.setChecked(false);
                break;
            }
        }
        // allChecked can be incomplete after the break, but this branch only runs when select-all
        // was unchecked, a case in which the loop never breaks.
        if(!selectAllIsChecked && allChecked) _selectAll.setChecked(true);
    }
}
