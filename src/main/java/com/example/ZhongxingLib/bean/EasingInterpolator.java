/*
 * Maps an animation's elapsed fraction to an elastic curve chosen by the easing type given at
 * construction. getInterpolation dispatches to one of three methods. Each returns 0 at 0 and 1 for
 * inputs of 1 or more, replaces a zero period and amplitudes below 1 with defaults, and evaluates
 * a sine scaled by a power of two.
 */
package com.example.ZhongxingLib.bean;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {
    private EasingType.Type easingType;
    private float amplitude;
    private float period;

    public EasingInterpolator(EasingType.Type type, float amplitude, float period) {
        this.easingType = type;
        this.amplitude = amplitude;
        this.period = period;
    }

    /**
     * The factor 2^(10(t-1)) rises toward 1 as t nears 1, so the swing grows near the end of the
     * animation.
     */
    private float easeIn(float t, float amplitude, float period) {
        if (t == 0.0f) return 0.0f;
        if (t >= 1.0f) return 1.0f;
        float p = period;
        if (p == 0.0f) p = 0.3f;
        float a = amplitude;
        float phaseShift;
        // Amplitudes below 1 become 1 with a quarter-period shift; otherwise the shift is
        // p/(2π)·asin(1/a), so a=2 and p=0.3 give 0.3/12 = 0.025.
        if (a == 0.0f || a < 1.0f) {
            a = 1.0f;
            phaseShift = p / 4.0f;
        } else {
            phaseShift = (float) (p / (2.0 * Math.PI) * Math.asin(1.0f / a));
        }
        float tAdj = t - 1.0f;
        return (float) -(a * Math.pow(2.0, 10.0f * tAdj) * Math.sin((tAdj - phaseShift) * (2.0 * Math.PI) / p));
    }

    private float easeOut(float t, float amplitude, float period) {
        if (t == 0.0f) return 0.0f;
        if (t >= 1.0f) return 1.0f;
        float p = period;
        if (p == 0.0f) p = 0.3f;
        float a = amplitude;
        float phaseShift;
        if (a == 0.0f || a < 1.0f) {
            a = 1.0f;
            phaseShift = p / 4.0f;
        } else {
            phaseShift = (float) (p / (2.0 * Math.PI) * Math.asin(1.0f / a));
        }
        // With a=1, p=0.3 and t=0.5, the shift is 0.075, 2^-5 is 0.03125 and the sine is sin(150°)
        // = 0.5, giving 1.015625, just past 1.
        return (float) (a * Math.pow(2.0, -10.0f * t) * Math.sin((t - phaseShift) * (2.0 * Math.PI) / p) + 1.0);
    }

    private float easeInOut(float t, float amplitude, float period) {
        if (t == 0.0f) return 0.0f;
        if (t >= 1.0f) return 1.0f;
        float p = period;
        if (p == 0.0f) p = 0.45000002f;
        float a = amplitude;
        float phaseShift;
        if (a == 0.0f || a < 1.0f) {
            a = 1.0f;
            phaseShift = p / 4.0f;
        } else {
            phaseShift = (float) (p / (2.0 * Math.PI) * Math.asin(1.0f / a));
        }
        // Doubling t runs the in curve at half height over the first half and the out curve,
        // raised by 1, over the second, so the two meet near 0.5 at the midpoint.
        float tScaled = t * 2.0f;
        if (tScaled < 1.0f) {
            float tAdj = tScaled - 1.0f;
            return (float) (a * Math.pow(2.0, 10.0f * tAdj) * Math.sin((tAdj - phaseShift) * (2.0 * Math.PI) / p) * -0.5);
        } else {
            float tAdj = tScaled - 1.0f;
            return (float) (a * Math.pow(2.0, -10.0f * tAdj) * Math.sin((tAdj - phaseShift) * (2.0 * Math.PI) / p) * 0.5 + 1.0);
        }
    }

    @Override
    public float getInterpolation(float input) {
        if (easingType == EasingType.Type.IN) {
            return easeIn(input, amplitude, period);
        }
        if (easingType == EasingType.Type.OUT) {
            return easeOut(input, amplitude, period);
        }
        if (easingType == EasingType.Type.INOUT) {
            return easeInOut(input, amplitude, period);
        }
        // Any other type, including null, gives 0 for every input.
        return 0.0f;
    }
}
