/*
 * A view that records finger strokes into a single Path and paints it with a black, anti-aliased,
 * 5-pixel stroke with round joins. Each touch extends the path, redraws the view and then notifies
 * the listener. clear() empties the path and notifies. save() paints the view onto a white bitmap
 * sized to the container (or to the view itself), compresses it to PNG and passes the bytes to the
 * listener. The path is the only drawing state, so every stroke since the last clear ends up in
 * the saved image.
 */
package com.selretra.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selretra.clasescontrol.SignatureInterface;

import java.io.ByteArrayOutputStream;

/**
 * The signature pad: draws the finger's path, tells the listener of each touch, clears, and
 * gives the drawing as PNG bytes.
 */
public class Signature extends View {

    private final Paint pincel = new Paint();
    /**
     * Each ACTION_DOWN starts a new subpath with moveTo, so separate strokes are not joined by a
     * line.
     */
    private final Path trazo = new Path();
    private final LinearLayout contenedor;
    private final SignatureInterface.OnSignatureInterfaceListener callback;

    public Signature(Context context, AttributeSet attrs, LinearLayout contenedor, SignatureInterface.OnSignatureInterfaceListener callback) {
        super(context, attrs);
        this.contenedor = contenedor;
        this.callback = callback;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pincel.setAntiAlias(true);
        pincel.setColor(Color.BLACK);
        pincel.setStyle(Paint.Style.STROKE);
        pincel.setStrokeJoin(Paint.Join.ROUND);
        pincel.setStrokeWidth(5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(trazo, pincel);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                trazo.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // One MOVE event can batch several intermediate points. Replaying them keeps fast
                // strokes curved instead of turning them into straight chords between reported
                // events.
                for (int i = 0; i < event.getHistorySize(); i++)
                    trazo.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                trazo.lineTo(x, y);
                break;
            default:
                // Other actions, such as CANCEL, are not consumed and trigger neither a redraw nor
                // the listener.
                return false;
        }
        invalidate();
        if (callback != null)
            callback.OnSignatureTouchEvent();
        return true;
    }

    public void clear() {
        trazo.reset();
        invalidate();
        if (callback != null)
            callback.OnSignatureClearBotonClick();
    }

    public void save() {
        // Without a container, or before it is laid out, the view's own size is used. The result
        // is at least 1, so createBitmap never gets 0. For example, container width 0 and view
        // width 0 gives 1.
        int ancho = Math.max(1, contenedor != null && contenedor.getWidth() > 0 ? contenedor.getWidth() : getWidth());
        int alto = Math.max(1, contenedor != null && contenedor.getHeight() > 0 ? contenedor.getHeight() : getHeight());
        Bitmap imagen = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imagen);
        // A new bitmap is transparent, so it is filled white first so the PNG shows black ink on
        // white.
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        imagen.compress(Bitmap.CompressFormat.PNG, 90, bytes);
        if (callback != null)
            callback.OnSignatureSaveBotonClick(bytes.toByteArray());
    }
}
