package mx.nornera.tomco;

import android.os.Bundle;

/**
 * Shows activity_home with the shared top menu and nothing else.
 */
public class Home extends TomcoActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        topMenuBinding(1);
    }
}
