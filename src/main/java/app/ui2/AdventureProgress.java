/*
 * Tracks a stored stage count and derives a level and an in-level percent from it. The level comes
 * from the square root of the stage, so each level needs more stages than the one before. It also
 * picks board sizes that grow with the stage. The constructor only resets the fields. load() reads
 * the stage from preferences and checks it against a stored checksum. incrementStage() advances
 * the stage, recomputes the level and percent, and writes the stage and checksum back together.
 */
package app.ui2;

import app.log.Logger;
import app.promo.StringUtils;

import com.badlogic.gdx.Preferences;

import java.util.Random;

public class AdventureProgress {
    private final Preferences preferences;
    int stage;
    double progress;
    int level;
    float percent;
    float nextPercent;

    /**
     * progress is sqrt(stage) + 1, level is its integer part and percent is its fractional part
     * times 100. For example, stage 4 gives progress 3.0, level 3 and percent 0. nextPercent
     * repeats the calculation for stage + 1: sqrt(5) + 1 ≈ 3.236, so nextPercent is about 23.6.
     * Stage 0 gives level 1.
     */
    private void computeProgress() {
        double root = Math.pow(this.stage, 0.5);
        this.progress = root + 1.0d;
        this.level = (int) Math.floor(this.progress);
        this.percent = (float) ((this.progress - this.level) * 100.0d);
        double nextProgress = Math.pow(this.stage + 1, 0.5) + 1.0d;
        this.nextPercent = (float) ((nextProgress - ((int) Math.floor(nextProgress))) * 100.0d);
    }

    /**
     * The stage and its checksum are always written as a pair, so load() can detect an edited
     * stage. flush() persists both immediately.
     */
    private void save() {
        this.preferences.putInteger("adv_gam_fin", this.stage);
        this.preferences.putInteger("adv_gam_chk", StringUtils.checksum("CHK." + this.stage));
        this.preferences.flush();
    }

    public void incrementStage() {
        this.stage++;
        computeProgress();
        save();
    }

    public AdventureProgress(Preferences preferences) {
        this.preferences = preferences;
        reset();
    }

    /**
     * The roll is 1..100, and a roll above 50 picks the larger size of each pair. Stage below 10
     * gives 5. Stages 10–19 give 5 or 7, stages 20–29 give 7 or 9, stages 30–49 give 9 or 11, and
     * stage 50 and above give 11 or 13. The board is always square with spacing 2.
     */
    public GridSize createGridSize(int type) {
        int roll = new Random().nextInt(100) + 1;
        int size = 5;
        if (this.stage >= 10) {
            if (this.stage < 20) {
                size = roll > 50 ? 7 : 5;
            } else {
                int bigSize = 9;
                if (this.stage < 30) {
                    if (roll <= 50) {
                        bigSize = 7;
                    }
                } else if (this.stage < 50) {
                    if (roll > 50) {
                        bigSize = 11;
                    }
                } else if (roll > 50) {
                    bigSize = 13;
                } else {
                    bigSize = 11;
                }
                size = bigSize;
            }
        }
        GridSize gridSize = new GridSize();
        gridSize.width = size;
        gridSize.height = size;
        gridSize.spacingX = 2;
        gridSize.spacingY = 2;
        gridSize.type = type;
        return gridSize;
    }

    public void load() {
        reset();
        // A missing key gives stage 0, which skips the checksum test below.
        this.stage = this.preferences.getInteger("adv_gam_fin", 0);
        // A stored stage whose checksum does not match falls back to stage 1
        if (this.stage > 0) {
            if (StringUtils.checksum("CHK." + this.stage) != this.preferences.getInteger("adv_gam_chk", 0)) {
                this.stage = 1;
                Logger.log("@@@MAIN", "Checksum error");
            }
        }
        computeProgress();
    }

    public int getStage() {
        return this.stage;
    }

    public float getProgressPercent() {
        return this.percent;
    }

    public int getProgressLevel() {
        return this.level;
    }

    public float getNextPercent() {
        return this.nextPercent;
    }

    /**
     * reset() clears only the fields and never touches preferences.
     */
    void reset() {
        this.stage = 0;
        this.progress = 0.0d;
        this.level = 0;
        this.percent = 0.0f;
        this.nextPercent = 0.0f;
    }
}
