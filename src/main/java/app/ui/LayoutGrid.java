package app.ui;

/**
 * Splits a band of the screen, given as fractions from..to, into cells by weights, counted from
 * the bottom: with "14,1,18" over 0..1, cell 2 (weight 18) is the top 18/33.
 */
public class LayoutGrid {

    private final float[] weights;
    private final float from, to;
    private float total = 0;

    public LayoutGrid(String weights, float from, float to) {
        String[] parts = weights.split(",");
        this.weights = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            this.weights[i] = Float.parseFloat(parts[i].trim());
            total += this.weights[i];
        }
        this.from = from;
        this.to = to;
    }

    /** Start fraction of cell i. */
    public float getOffset(int i) {
        return fractionAt(i);
    }

    /** End fraction of cell i. */
    public float getEnd(int i) {
        return fractionAt(i + 1);
    }

    // Fraction where cell i begins: the weights below it, spread over the band.
    private float fractionAt(int i) {
        float sum = 0;
        for (int k = 0; k < i; k++) sum += weights[k];
        return from + sum / total * (to - from);
    }
}
