package mx.nornera.tomco;

import android.os.Bundle;

/**
 * Shows activity_videos with the shared top menu and nothing else.
 */
public class Videos extends TomcoActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        topMenuBinding(3);
    }
}
