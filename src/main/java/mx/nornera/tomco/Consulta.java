/*
 * Presents the two catalog choices, national and American, as touchable panels. Each panel gets an
 * ImageTouchToogleListener built from a normal drawable, a white drawable and two colors. Each
 * panel also gets a click listener that stores its TipoDeCatalogo in the shared Runtime filter and
 * then opens Filtros, which reads that value back to title its screen.
 */
package mx.nornera.tomco;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mx.nornera.tomco.Core.Runtime;
import mx.nornera.tomco.Core.TipoDeCatalogo;
import mx.nornera.tomco.UI.ImageTouchToogleListener;

public class Consulta extends TomcoActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulta);
        // Passes the same value 2 that Filtros and Resultado pass, while Nosotros passes 5.
        topMenuBinding(2);

        final RelativeLayout nacional = (RelativeLayout)findViewById(R.id.rvNacional);
        final RelativeLayout americano = (RelativeLayout)findViewById(R.id.rvAmericano);
        nacional.setOnTouchListener(new ImageTouchToogleListener(R.drawable.nacional,R.drawable.nacionalblanco,(ImageView)findViewById(R.id.CatalogoNacional),
                (TextView)findViewById(R.id.CatalogoNacionalSubtitle),R.color.azulPrincipal,R.color.white,getApplicationContext()));

        nacional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The catalog type must be stored before startActivity, because Filtros reads it
                // in its own onCreate.
                Runtime.getInstance().getFiltro().setCatalogo(TipoDeCatalogo.Nacional);
                startActivity(new Intent(Consulta.this,Filtros.class));
            }
        });

        americano.setOnTouchListener(new ImageTouchToogleListener(R.drawable.americano,R.drawable.americanoblanco, (ImageView)findViewById(R.id.CatalogoAmericano),
                (TextView)findViewById(R.id.CatalogoAmericanoSubtitle),R.color.azulPrincipal,R.color.white,getApplicationContext()));
        americano.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Runtime.getInstance().getFiltro().setCatalogo(TipoDeCatalogo.Americano);
                startActivity(new Intent(Consulta.this,Filtros.class));
            }
        });
    }
}
