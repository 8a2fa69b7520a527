/*
 * Maps a value to its exponent-th root after raising negatives to zero; with exponent 2, the input
 * 9 gives 3 and the input -4 gives 0.
 */
package app.callbacks;

import app.callbacks.j_2;

public final class InversePowerScale implements j_2 {
    public final double exponent;
    public InversePowerScale(double exponent) { this.exponent = exponent; }
    @Override public final double g(double v) { if (v < 0) v = 0; return Math.pow(v, 1.0 / exponent); }
}
