/*
 * Touch listener that gives feedback while a view is pressed. It swaps an ImageView between two
 * drawable resources and can also switch a TextView between two colour resources. ACTION_DOWN
 * applies the active image and colour; UP or CANCEL restores the normal ones. It returns false, so
 * the touch is never consumed and the view's own touch handling, such as clicks, still runs.
 */
package mx.nornera.tomco.UI;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageTouchToogleListener implements View.OnTouchListener {
    private int _normal = 0;
    private int _active = 0;
    private ImageView _destination = null;
    private TextView _subtitle = null;
    private int _textoNormal = 0;
    private int _textoActivo = 0;
    private Context _context = null;

    /**
     * With this form _subtitle stays null, so only the image changes.
     */
    public ImageTouchToogleListener(int normal, int active, ImageView destination){
        this._normal = normal;
        this._active = active;
        this._destination = destination;
    }

    /**
     * textoNormal and textoActivo are colour resource ids, resolved through context on each touch.
     */
    public ImageTouchToogleListener(int normal, int active, ImageView destination, TextView subtitle, int textoNormal, int textoActivo, Context context){
        this._normal = normal;
        this._active = active;
        this._destination = destination;
        this._subtitle = subtitle;
        this._textoNormal = textoNormal;
        this._textoActivo = textoActivo;
        this._context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                _destination.setImageResource(_active);
                if(_subtitle != null){
                    _subtitle.setTextColor(ContextCompat.getColor(_context, _textoActivo));
                }

                break;
            // Only DOWN, and UP or CANCEL, change the look. Other actions such as ACTION_MOVE keep
            // the current state.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                _destination.setImageResource(_normal);
                if(_subtitle != null){
                    _subtitle.setTextColor(ContextCompat.getColor(_context, _textoNormal));
                }

                break;
        }

        // Returning false on DOWN means the later UP or CANCEL reaches this listener only if the
        // view itself claims the gesture, for example by being clickable.
        return false;
    }
}
