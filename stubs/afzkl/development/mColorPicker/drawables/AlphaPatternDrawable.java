// Stand-in for the checkerboard drawable of the mColorPicker colour-picker library
// (afzkl.development.mColorPicker), which no registry serves: it fills its bounds with white and
// light grey squares of the given size, to show behind transparent colours.
package afzkl.development.mColorPicker.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class AlphaPatternDrawable extends Drawable {
    private final int squareSize;
    private final Paint lightPaint = new Paint();
    private final Paint darkPaint = new Paint();

    public AlphaPatternDrawable(int squareSize) {
        this.squareSize = squareSize > 0 ? squareSize : 1;
        lightPaint.setColor(0xFFFFFFFF);
        darkPaint.setColor(0xFFCBCBCB);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Rect square = new Rect();
        boolean rowStartsLight = true;
        for (int top = bounds.top; top < bounds.bottom; top += squareSize) {
            boolean light = rowStartsLight;
            for (int left = bounds.left; left < bounds.right; left += squareSize) {
                square.set(left, top, Math.min(left + squareSize, bounds.right),
                        Math.min(top + squareSize, bounds.bottom));
                canvas.drawRect(square, light ? lightPaint : darkPaint);
                light = !light;
            }
            rowStartsLight = !rowStartsLight;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        lightPaint.setAlpha(alpha);
        darkPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        lightPaint.setColorFilter(filter);
        darkPaint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
