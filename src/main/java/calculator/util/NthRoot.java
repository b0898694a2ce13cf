package calculator.util;

/**
 * Settings of the nth root's Newton iteration in MainActivity.calculate().
 */
public final class NthRoot {
    /**
     * Decimal places kept in each step; the iteration stops once two estimates differ by no more
     * than 0.1 moved left by this many places.
     */
    public static int scale;
}
