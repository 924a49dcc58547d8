/*
 * Shows the activity_nosotros layout and binds the top menu with 5, where the search screens pass
 * 2.
 */
package mx.nornera.tomco;

import android.os.Bundle;

public class Nosotros extends TomcoActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nosotros);
        topMenuBinding(5);

    }
}
