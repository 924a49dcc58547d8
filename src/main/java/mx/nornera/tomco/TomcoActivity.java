/*
 * Serves as a base activity that gives its window the Fade animation style and wires up a top menu
 * of five layouts. topMenuBinding finds each layout in the current content view, so it must run
 * after a layout containing those ids has been set. Each item gets a click listener that starts
 * its screen and finishes this one. Every item except the current one also gets a touch listener,
 * which is given that item's blue and white icons, its title view and two colors.
 */
package mx.nornera.tomco;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mx.nornera.tomco.UI.ImageTouchToogleListener;

public class TomcoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns the Fade style resource as the animation set for this activity's window.
        getWindow().getAttributes().windowAnimations = R.style.Fade;
    }

    // button is the index (1-5) of the current menu item; that item gets no touch toggle
    public void topMenuBinding(int button) {

        // findViewById returns null when the current layout lacks an id, and the listener calls
        // below would then throw a NullPointerException.
        RelativeLayout home = (RelativeLayout) findViewById(R.id.rvTopHome);
        RelativeLayout consulta = (RelativeLayout) findViewById(R.id.rvTopConsulta);
        RelativeLayout contacto = (RelativeLayout) findViewById(R.id.rvTopContacto);
        RelativeLayout nosotros = (RelativeLayout) findViewById(R.id.rvTopNosotros);
        RelativeLayout videos = (RelativeLayout) findViewById(R.id.rvTopVideos);

        // For example, a call with 1 on the home screen leaves home without a touch toggle while
        // items 2 to 5 each get one; any value outside 1 to 5 gives all five items a toggle.
        if (button != 1) {
            home.setOnTouchListener(new ImageTouchToogleListener(R.drawable.homeazul, R.drawable.homeblanco,
                    (ImageView) findViewById(R.id.TopHome), (TextView) findViewById(R.id.TitleTopHome),
                    R.color.azulPrincipal, R.color.white, getApplicationContext()));
        }
        // The click listener is set whatever the value of button, so tapping the current item
        // starts a new instance of the screen already shown.
        home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(TomcoActivity.this, mx.nornera.tomco.Home.class));
                // Finishing after starting the next screen means menu navigation replaces this
                // activity instead of stacking it, so Back does not return to it.
                finish();
            }
        });

        if (button != 2) {
            consulta.setOnTouchListener(new ImageTouchToogleListener(R.drawable.consultaazul, R.drawable.consultablanco,
                    (ImageView) findViewById(R.id.TopConsulta), (TextView) findViewById(R.id.TitleTopConsulta),
                    R.color.azulPrincipal, R.color.white, getApplicationContext()));
        }
        consulta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(TomcoActivity.this, mx.nornera.tomco.Consulta.class));
                finish();
            }
        });

        if (button != 3) {
            videos.setOnTouchListener(new ImageTouchToogleListener(R.drawable.videosyredesazul, R.drawable.videosyredesblanco,
                    (ImageView) findViewById(R.id.TopVideos), (TextView) findViewById(R.id.TitleTopVideos),
                    R.color.azulPrincipal, R.color.white, getApplicationContext()));
        }
        videos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(TomcoActivity.this, mx.nornera.tomco.Videos.class));
                finish();
            }
        });

        if (button != 4) {
            contacto.setOnTouchListener(new ImageTouchToogleListener(R.drawable.contactoazul, R.drawable.contactoblanco,
                    (ImageView) findViewById(R.id.TopContacto), (TextView) findViewById(R.id.TitleTopContacto),
                    R.color.azulPrincipal, R.color.white, getApplicationContext()));
        }
        contacto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(TomcoActivity.this, mx.nornera.tomco.Contacto.class));
                finish();
            }
        });

        if (button != 5) {
            nosotros.setOnTouchListener(new ImageTouchToogleListener(R.drawable.nosotrosazul, R.drawable.nosotrosblanco,
                    (ImageView) findViewById(R.id.TopNosotros), (TextView) findViewById(R.id.TitleTopNosotros),
                    R.color.azulPrincipal, R.color.white, getApplicationContext()));
        }
        // Like the other four items, this one starts its target screen and then finishes the
        // current activity.
        nosotros.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(TomcoActivity.this, mx.nornera.tomco.Nosotros.class));
                finish();
            }
        });

    }
}
