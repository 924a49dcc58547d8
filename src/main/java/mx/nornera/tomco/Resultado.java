/*
 * Shows the parts found by a search started in Filtros, grouped by family in an expandable list.
 * It reads the search inputs from the intent extras and asks Catalog for the family names and for
 * the parts, by vehicle or by criterion. It then expands every group. Tapping a part opens Detalle
 * with that part's sequence.
 */
package mx.nornera.tomco;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import mx.nornera.tomco.Core.Runtime;
import mx.nornera.tomco.Core.TipoDeCatalogo;
import mx.nornera.tomco.Data.Catalog;
import mx.nornera.tomco.Data.Repuesto;
import mx.nornera.tomco.Data.ResultadoExpandableListAdapter;

public class Resultado extends TomcoActivity {

    /**
     * Held as a field so the child click listener can look up the tapped part.
     */
    private ResultadoExpandableListAdapter _adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado);
        TextView title = (TextView)findViewById(R.id.title);
        title.setText((Runtime.getInstance().getFiltro().getCatalogo() == TipoDeCatalogo.Nacional)?"CATÁLOGO NACIONAL":"CATÁLOGO AMERICANO");
        LinearLayout atras = (LinearLayout)findViewById(R.id.atras);
        atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topMenuBinding(2);

        Intent intent = getIntent();
        // A missing tipo defaults to -1, which takes the criterion branch below, the same as 2.
        int tipo = intent.getIntExtra("tipo", -1);
        String año = intent.getStringExtra("año");
        int marca = intent.getIntExtra("marca", -1);
        int tipoDeFiltro = intent.getIntExtra("TipoDeFiltro",-1);
        String modelo = intent.getStringExtra("modelo");
        String motor = intent.getStringExtra("motor");
        String criterio = intent.getStringExtra("Criterio");

        ArrayList<Integer> familias = intent.getIntegerArrayListExtra("Familias");
        Catalog catalog  = new Catalog(getApplicationContext());
        ExpandableListView resultView = (ExpandableListView)findViewById(R.id.resultados);



        // Group names come from the same family sequences sent by Filtros; their count decides how
        // many groups are expanded.
        ArrayList<String> categorias = catalog.getNombresDeFamilias(familias);
        LinkedHashMap<String,ArrayList<Repuesto>> resultados;

        // Only tipo 1 queries by year, make, model and engine; every other value queries by search
        // type and criterion. Both queries pass the chosen families.
        if(tipo == 1) resultados = catalog.getResultados(año, marca, modelo, motor, familias);
        else resultados = catalog.getResultados(tipoDeFiltro, criterio, familias);

        resultView.setAdapter(_adapter = new ResultadoExpandableListAdapter(getAssets(),getApplicationContext(), getLayoutInflater(), categorias, resultados));
        // Expands groups 0 through categorias.size() - 1, e.g. three families expand groups 0, 1
        // and 2.
        for(int i = 0; i < categorias.size(); i++){
            resultView.expandGroup(i);
        }

        resultView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(Resultado.this,Detalle.class);
                intent.putExtra("Repuesto", ((Repuesto) _adapter.getChild(groupPosition,childPosition)).getSequence());
                startActivity(intent);
                // Returning true marks the click as handled.
                return true;
            }
        });
    }
}
