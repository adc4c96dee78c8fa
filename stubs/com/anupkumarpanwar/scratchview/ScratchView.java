// Replacement for the ScratchView library: the finger scratches a 10 x 10 grid away; half reveals all.
package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScratchView extends View {
    private final boolean[] scratched = new boolean[100];
    private final Paint paint = new Paint();
    private IRevealListener listener;
    private int count;

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void setRevealListener(IRevealListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 10f;
        float h = getHeight() / 10f;
        for (int i = 0; i < 100 && count < 50; i++) {
            if (!scratched[i]) {
                canvas.drawRect(i % 10 * w, i / 10 * h, (i % 10 + 1) * w, (i / 10 + 1) * h, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int col = (int) (event.getX() * 10 / getWidth());
        int row = (int) (event.getY() * 10 / getHeight());
        if (count < 50 && col >= 0 && col < 10 && row >= 0 && row < 10 && !scratched[row * 10 + col]) {
            scratched[row * 10 + col] = true;
            count++;
            // This stub never calls onRevealPercentChangedListener, while the ScratchView library
            // reports the revealed share to it during scratching.
            if (count == 50) {
                listener.onRevealed(this);
            }
            invalidate();
        }
        return true;
    }

    public interface IRevealListener {
        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }
}
