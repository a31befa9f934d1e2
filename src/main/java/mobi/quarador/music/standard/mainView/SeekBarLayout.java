/*
 * Builds a horizontal row in code: elapsed-time text, seek bar and duration text. Each view is
 * published through a static field, so other code can update the views without a reference to the
 * layout.
 */
package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The player's progress row: elapsed time, seek bar, duration. MusicService drives the views.
 */
public class SeekBarLayout extends LinearLayout {
    public static SeekBar seekBar;
    public static TextView elapsedView;
    public static TextView durationView;

    public SeekBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        elapsedView = new TextView(context);
        seekBar = new SeekBar(context);
        durationView = new TextView(context);
        addView(elapsedView);
        // A zero width with weight 1 lets the seek bar take all the width the two text views
        // leave.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(durationView);
    }
}
