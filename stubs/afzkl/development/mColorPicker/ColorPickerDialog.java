// Stand-in for the colour-picker dialog of the mColorPicker library
// (afzkl.development.mColorPicker), which no registry serves: an AlertDialog with one SeekBar per
// channel (alpha, red, green, blue) and a swatch of the chosen colour over a checkerboard.
// showAlphaSlider() shows the alpha slider; without it the colour keeps the alpha it started with.
package afzkl.development.mColorPicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import afzkl.development.mColorPicker.drawables.AlphaPatternDrawable;

public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {
    private final View swatch;
    private final LinearLayout alphaRow;
    private final SeekBar alphaBar;
    private final SeekBar redBar;
    private final SeekBar greenBar;
    private final SeekBar blueBar;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        FrameLayout swatchFrame = new FrameLayout(context);
        swatchFrame.setBackgroundDrawable(new AlphaPatternDrawable((int) (5 * density)));
        swatch = new View(context);
        swatchFrame.addView(swatch, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        content.addView(swatchFrame, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        alphaBar = addChannel(context, content, "A", Color.alpha(initialColor));
        alphaRow = (LinearLayout) alphaBar.getParent();
        alphaRow.setVisibility(View.GONE);
        redBar = addChannel(context, content, "R", Color.red(initialColor));
        greenBar = addChannel(context, content, "G", Color.green(initialColor));
        blueBar = addChannel(context, content, "B", Color.blue(initialColor));

        setView(content);
        updateSwatch();
    }

    private SeekBar addChannel(Context context, LinearLayout content, String name, int value) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView label = new TextView(context);
        label.setText(name);
        label.setMinEms(1);
        row.addView(label, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        SeekBar bar = new SeekBar(context);
        bar.setMax(255);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(this);
        row.addView(bar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(row, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    /** Shows the alpha slider, so that the picked colour may be transparent. */
    public void showAlphaSlider() {
        alphaRow.setVisibility(View.VISIBLE);
    }

    public int getColor() {
        return Color.argb(alphaBar.getProgress(), redBar.getProgress(), greenBar.getProgress(),
                blueBar.getProgress());
    }

    private void updateSwatch() {
        swatch.setBackgroundColor(getColor());
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updateSwatch();
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
