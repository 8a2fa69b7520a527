/*
 * Raises a value to a fixed exponent, treating negatives as zero, so exponent 2 maps 3 to 9;
 * InversePowerScale with the same exponent maps it back.
 */
package app.callbacks;

import app.callbacks.j_2;

public final class PowerScale implements j_2 {
    public final double exponent;
    public PowerScale(double exponent) { this.exponent = exponent; }
    @Override public final double g(double v) {
        if (v < 0) v = 0;                // negative input is treated as zero
        return Math.pow(v, exponent);
    }
}
