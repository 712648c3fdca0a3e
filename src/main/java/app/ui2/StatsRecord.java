/*
 * Stores two integers and two flags as "a;b;f1;f2;", with each flag written as 1 or 0. parse() and
 * serialize() use the same layout, so "5;3;1;0;" reads back as 5, 3, true, false.
 */
package app.ui2;

import app.promo.StringUtils;

public class StatsRecord {
    public int firstValue;
    public int secondValue;
    public boolean firstFlag;
    public boolean secondFlag;

    private void reset() {
        this.firstValue = 0;
        this.secondValue = 0;
        this.firstFlag = false;
        this.secondFlag = false;
    }

    /**
     * Returns 0 with every field zero or false for empty input, and -2 when split gives nothing.
     * Returns -99, with the fields cleared again, if any part is not an integer or fewer than four
     * parts are present. A flag is true only for the exact value 1.
     */
    public int parse(String str) {
        reset();
        if (StringUtils.isEmpty(str)) {
            return 0;
        }
        String[] parts = StringUtils.split(str, ';', 4);
        if (parts == null) {
            return -2;
        }
        try {
            this.firstValue = Integer.parseInt(parts[0]);
            this.secondValue = Integer.parseInt(parts[1]);
            this.firstFlag = Integer.parseInt(parts[2]) == 1;
            this.secondFlag = Integer.parseInt(parts[3]) == 1;
            return 0;
        } catch (Exception e) {
            reset();
            return -99;
        }
    }

    /**
     * The trailing ';' is part of the written format.
     */
    public String serialize() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.firstValue);
        sb.append(";");
        sb.append(this.secondValue);
        sb.append(";");
        sb.append(this.firstFlag ? 1 : 0);
        sb.append(";");
        sb.append(this.secondFlag ? 1 : 0);
        sb.append(";");
        return sb.toString();
    }
}
