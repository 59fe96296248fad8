// Stand-in for the discrete seek bar widget (AnderWeb's, repackaged): a plain SeekBar with its listener and transformer types, under both the real and the obfuscated names the code uses.
package com.calrolix.ffb.lib_discreteseekbar.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar {
    /** Maps the progress to the number shown. */
    public static abstract class NumericTransformer {
        public abstract int transform(int value);
    }

    public static abstract class b extends NumericTransformer {
        public abstract int a(int value);

        @Override
        public int transform(int value) {
            return a(value);
        }
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    /** a(bar) start, a(bar, value, fromUser) change, b(bar) stop. */
    public static abstract class c implements OnProgressChangeListener {
        public abstract void a(DiscreteSeekBar seekBar);

        public abstract void a(DiscreteSeekBar seekBar, int value, boolean fromUser);

        public abstract void b(DiscreteSeekBar seekBar);

        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
            a(seekBar, value, fromUser);
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            a(seekBar);
        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            b(seekBar);
        }
    }

    private NumericTransformer transformer;

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The transformed value is the bar's spoken description. */
    public void setNumericTransformer(NumericTransformer transformer) {
        this.transformer = transformer;
    }

    public void setOnProgressChangeListener(final OnProgressChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (transformer != null) setContentDescription(String.valueOf(transformer.transform(progress)));
                listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                listener.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                listener.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
    }
}
