/*
 * Inflates activity_contacto in onCreate and binds the shared top menu, passing 4 where Home
 * passes 1 and Videos 3.
 */
package mx.nornera.tomco;

import android.os.Bundle;

/**
 * Shows activity_contacto with the shared top menu and nothing else.
 */
public class Contacto extends TomcoActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacto);
        topMenuBinding(4);
    }
}
