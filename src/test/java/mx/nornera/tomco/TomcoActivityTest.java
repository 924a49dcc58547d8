/*
 * Checks the shared top menu from the Home screen. Each item starts its own screen and finishes
 * the current one, and a pressed item shows a white icon and white title, then returns to blue on
 * release. Drawables are compared by constant state, since each lookup returns a new object.
 */
package mx.nornera.tomco;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TomcoActivityTest {

    @Test
    public void cadaItemAbreSuPantallaYCierraLaActual() {
        int[] items = {R.id.rvTopConsulta, R.id.rvTopVideos, R.id.rvTopContacto, R.id.rvTopNosotros};
        Class<?>[] pantallas = {Consulta.class, Videos.class, Contacto.class, Nosotros.class};
        for (int i = 0; i < items.length; i++) {
            // A fresh Home is built each round, since the previous one was finished by its click.
            Home home = Robolectric.setupActivity(Home.class);
            home.findViewById(items[i]).performClick();
            assertEquals(pantallas[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void unItemPresionadoCambiaIconoYColorSalvoElDeLaPantallaActual() {
        Home home = Robolectric.setupActivity(Home.class);
        View consulta = home.findViewById(R.id.rvTopConsulta);
        ImageView icono = (ImageView) home.findViewById(R.id.TopConsulta);
        TextView titulo = (TextView) home.findViewById(R.id.TitleTopConsulta);

        // DOWN alone leaves the item pressed, which swaps in the white icon and the white title
        // colour.
        consulta.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertSame(dibujo(home, R.drawable.consultablanco), icono.getDrawable().getConstantState());
        assertEquals(ContextCompat.getColor(home, R.color.white), titulo.getCurrentTextColor());

        // The UP event restores the blue icon and the azulPrincipal title colour.
        consulta.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertSame(dibujo(home, R.drawable.consultaazul), icono.getDrawable().getConstantState());
        assertEquals(ContextCompat.getColor(home, R.color.azulPrincipal), titulo.getCurrentTextColor());

        // Home's own item gets no touch listener, so it never shows the pressed look, while the
        // other items do.
        assertNull(shadowOf((View) home.findViewById(R.id.rvTopHome)).getOnTouchListener());
        assertNotNull(shadowOf(consulta).getOnTouchListener());
    }

    private static Drawable.ConstantState dibujo(Home home, int id) {
        return ContextCompat.getDrawable(home, id).getConstantState();
    }
}
