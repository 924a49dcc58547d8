/*
 * Reads one part and its related parts from a Catalog built on the application context and fills
 * activity_detalle with them. The title follows the catalogue held by the Runtime singleton's
 * filter, and the back row finishes this screen. Each related part becomes a row_repuesto row
 * whose click starts a new Detalle on top of this one, so back walks down the chain of parts
 * viewed.
 */
package mx.nornera.tomco;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mx.nornera.tomco.Core.Runtime;
import mx.nornera.tomco.Core.TipoDeCatalogo;
import mx.nornera.tomco.Data.Catalog;
import mx.nornera.tomco.Data.Repuesto;

/**
 * Shows one part, whose sequence comes in the extra "Repuesto", and lists its related parts;
 * tapping one opens its own Detalle.
 */
public class Detalle extends TomcoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle);
        TextView title = (TextView)findViewById(R.id.title);
        // Any catalogue other than Nacional gets the American title.
        title.setText((Runtime.getInstance().getFiltro().getCatalogo() == TipoDeCatalogo.Nacional)?"CATÁLOGO NACIONAL":"CATÁLOGO AMERICANO");
        LinearLayout atras = (LinearLayout)findViewById(R.id.atras);
        atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topMenuBinding(2);

        // The extra holds the part's sequence; when it is absent, -1 is used.
        int sequence = getIntent().getIntExtra("Repuesto", -1);
        Catalog catalog = new Catalog(getApplicationContext());
        Repuesto repuesto = catalog.getRepuesto(sequence);
        ((TextView)findViewById(R.id.codigo)).setText(repuesto.getNombre());
        ((TextView)findViewById(R.id.descripcion)).setText(repuesto.getDescripcion());
        ((TextView)findViewById(R.id.familia)).setText(repuesto.getFamilia());
        ((TextView)findViewById(R.id.mantenimiento)).setText(repuesto.getMantenimiento());
        ((TextView)findViewById(R.id.sintomas)).setText(repuesto.getFalla());
        // One application a line; the last line break is dropped.
        ((TextView)findViewById(R.id.aplicaciones)).setText(repuesto.getAplicaciones().trim());

        LinearLayout relacionados = (LinearLayout)findViewById(R.id.relacionados);
        // relacionado is final so each click listener keeps the part of its own row; rows are
        // inflated without attaching and are added one by one, in the order the catalogue returns
        // them.
        for (final Repuesto relacionado : catalog.getProductosRelacionados(sequence)) {
            View rowView = getLayoutInflater().inflate(R.layout.row_repuesto, relacionados, false);
            ((TextView)rowView.findViewById(R.id.repuestoCodigo)).setText(relacionado.getNombre());
            ((TextView)rowView.findViewById(R.id.repuestoNombre)).setText(relacionado.getDescripcion());
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the sequence travels in the intent; the new screen loads the part from
                    // the catalogue again by itself.
                    Intent intent = new Intent(Detalle.this, Detalle.class);
                    intent.putExtra("Repuesto", relacionado.getSequence());
                    startActivity(intent);
                }
            });
            relacionados.addView(rowView);
        }
    }
}
