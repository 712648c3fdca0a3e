package app.ui2;

import app.platform.Billing;
import crossword.CrosswordGenerator;
import crossword.NameGenerator;

/**
 * The crossword game: builds the grids and the quiz rounds from the word bank, keeping the words
 * it has used in the repeat filters so the next games avoid them.
 */
public class CrosswordGame extends BaseGame {

    public CrosswordGame(String appName, Billing bridge) {
        super(appName, bridge);
    }

    /**
     * Runs on CrosswordDialog's worker thread. Returns null when the generation is interrupted.
     */
    @Override
    public CrosswordGrid createScreen(GridSize size) {
        CrosswordGrid grid = new CrosswordGenerator(data.getWordUseRecommend(), size).generate(size.type);
        if (grid != null) {
            for (CrosswordGrid.Word word : grid.words) {
                data.getWordUseRecommend().add(word.text);
            }
        }
        return grid;
    }

    /**
     * One quiz round. The language id becomes the quiz id, so the quiz is saved under
     * "quiz_modedef_" + language, the key the menu reopens it with.
     */
    @Override
    public SaveRecord createOverlay(OverlayArgs args) {
        int language = data.getSettings().getLanguageId();
        args.id = language;
        NameGenerator generator = new NameGenerator(data.getQuizUseRecommend(), args);
        SaveRecord round = generator.generate(language);
        for (String word : generator.getHistory()) {
            data.getQuizUseRecommend().add(word);
        }
        return round;
    }
}
