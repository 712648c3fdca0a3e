package app.ui2;

import app.promo.StringUtils;

/**
 * Holds a name, a variable list of string fields and a trailing number, stored as one
 * '@'-separated string. parse() fills the fields from that string and serialize() writes them back
 * in the same order.
 */
public class SaveRecord {
    public String[] fields;
    public String name;
    public final OverlayArgs owner;
    public int number;

    private void reset() {
        this.name = null;
        this.fields = null;
        this.number = 0;
    }

    // Format: name@field@...@number
    public int parse(String strData) {
        // Returns 0 on success, and also on empty input with every field cleared and fields left
        // null. Returns -2 when there are fewer than three parts and -99 on any exception, such as
        // a non-numeric last part. For example, "a@x@y@7" gives name "a", fields ["x","y"] and
        // number 7.
        reset();
        try {
            if (StringUtils.isEmpty(strData)) {
                return 0;
            }
            String[] parts = StringUtils.split(strData, '@');
            if (parts != null && parts.length >= 3) {
                this.name = parts[0];
                // Every part between the first and the last becomes a field, so three parts give
                // exactly one field.
                this.fields = new String[parts.length - 2];
                int next = 1;
                for (int idx = 0; idx < this.fields.length; idx++) {
                    this.fields[idx] = parts[next];
                    next++;
                }

                this.number = Integer.parseInt(parts[next]);
                return 0;
            }
            return -2;
        } catch (Exception stateArrayException) {
            return -99;
        }
    }

    /**
     * Requires fields to be non-null, which only a successful parse of non-empty input guarantees.
     * The output uses the format parse() reads.
     */
    public String serialize() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.name);
        sb.append('@');
        int i = 0;
        while (true) {
            String[] strArr = this.fields;
            if (i < strArr.length) {
                sb.append(strArr[i]);
                sb.append('@');
                i++;
            } else {
                sb.append(this.number);
                return sb.toString();
            }
        }
    }

    public SaveRecord(OverlayArgs owner) {
        this.owner = owner;
    }
}
