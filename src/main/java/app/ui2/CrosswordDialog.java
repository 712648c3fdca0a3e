/*
 * Shows a progress dialog with an animated row of dots while a crossword grid is generated on a
 * background thread. onShow starts a worker that calls host.createScreen(config). The worker posts
 * its result back to the render thread with Gdx.app.postRunnable, where finish gives a non-null
 * result to the callback and hides the dialog. hide interrupts a live worker, and a worker that
 * finds itself interrupted reports null, so the callback is skipped. advance redraws the dots
 * every 0.05 seconds, sweeping a bright dot back and forth across 17 positions.
 */
package app.ui2;

import app.ui.BaseDialog;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

public class CrosswordDialog extends BaseDialog {

    public interface ResultCallback {
        void accept(CrosswordGrid result);
    }

    /**
     * Provides both the game data used for text and skin and the grid generator run by the worker.
     */
    final BaseGame host;
    final GameApp game;
    final GridSize config;
    final ResultCallback callback;

    public CrosswordDialog(BaseGame host, GridSize config, ResultCallback callback) {
        super("", host.data.getSkin(), "dialog");
        this.host = host;
        this.game = host.data;
        this.config = config;
        this.callback = callback;
    }

    /**
     * Runs on the render thread through the posted runnable. A null result skips the callback, and
     * the callback always runs before hide.
     */
    private void finish(CrosswordGrid result) {
        if (result != null && callback != null) {
            callback.accept(result);
        }
        hide();
    }

    @Override
    public void build(Stage stage) {

        float w = stage.getWidth();
        float h = stage.getHeight();
        float minDim = w > h ? w * 0.65f : w * 0.85f;
        int textWidth = Math.round(minDim);

        float pad = game.uiSizeLarge;
        pad(pad);
        padTop(pad * 1);
        Skin s = getSkin();

        Table table = new com.badlogic.gdx.scenes.scene2d.ui.Table(s);
        add(table).expand().fill();

        String text = game.getText("window_crossword_generating");
        Label label1 = new Label(text, s, "label_outline");
        label1.setFontScale(0.75f);
        label1.pack();
        table.add(label1).align(Align.center).padLeft(pad * 2).padRight(pad * 2);
        table.row();

        animLabel = new Label(buildText(), s, "label_outline");
        table.add(animLabel).align(Align.center);

        // 99999 repeats of a 0.05 second step keep the dots moving for about 83 minutes.
        animLabel.addAction(Actions.repeat(99999, Actions.sequence(
                Actions.delay(0.05f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        advance();
                    }
                }))));
    }

    /**
     * size is the dot count, pos is the index of the brightest dot, and step is the direction of
     * travel, +1 or -1.
     */
    private final int size = 17;
    private int pos = size / 2;
    private int step = 1;
    private Label animLabel;
    /**
     * Each entry is one dot wrapped in a colour markup tag, from black to white; a value in
     * buildText's array is an index into this list.
     */
    private final String[] frames = { "[#000000].[]", "[#404040].[]", "[#808080].[]", "[#A0A0A0].[]", "[#FFFFFF].[]" };


    /**
     * The dot at pos gets the last frame, and the dots 1, 2 and 3 places away get frames 2, 1 and
     * 0; the rest stay at 0. For example, pos 8 gives indices 5 to 11 the frames 0,1,2,4,2,1,0.
     */
    public String buildText() {
        int[] arr = new int[size];

        int lastFrame = frames.length - 1;

        arr[pos] = lastFrame;
        for(int i=1;i<lastFrame;i++)
            if(pos-i>=0)
                arr[pos-i] = lastFrame - i -1;

        for(int i=1;i<lastFrame;i++)
            if(pos+i<size)
                arr[pos+i] = lastFrame - i -1;

        com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();
        for(int i=0;i<size;i++) {
            sb.append(frames[arr[i]]);
        }

        return sb.toString();
    }


    public void advance() {

        pos += step;

        // Reverses at the ends: pos 17 becomes 15 with step -1, and pos -1 becomes 1 with step +1,
        // so the end positions 16 and 0 are each shown once per pass.
        if(pos >= size) {pos = size-2; step = -1;}
        else if(pos<0) {pos = 1; step=1;}

        String s = buildText();
        animLabel.setText(s);
    }

    @Override
    public void onShow(Stage stage) {
        // Generation starts only when the dialog is shown.
        startWorker();
    }

    @Override
    public void hide() {
        super.hide();
        stopWorker();
    }


    private Thread worker = null;

    /**
     * interrupt only sets the thread's flag; the worker checks that flag after createScreen
     * returns. The worker reference is not cleared here.
     */
    private synchronized void stopWorker(){
            if (worker != null) {
                if (worker.isAlive()) {
                    worker.interrupt();
                }
            }
    }

    private synchronized void startWorker(){

        stopWorker();

            worker = new Thread(new Runnable() {
                public void run() {
                    final CrosswordGrid res = host.createScreen(config);
                    // The flag is read after generation, so an interrupt that arrives while
                    // createScreen runs turns the outcome into finish(null).
                    final boolean cancelled = Thread.currentThread().isInterrupted();
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (cancelled) {
                                finish(null);
                            } else {
                                finish(res);
                            }
                        }
                    });
                }
            });
            // An exception from start is discarded, and in that case finish is never reached.
            try {
                worker.start();
            }catch (Exception e){

            }
    }

    @Override
    public BaseDialog.Bounds getPopupBounds(Stage stage) {

        float randomW = 160;
        float randomH = 160;

        return new Bounds(randomW, randomH,
                stage.getWidth() * .99f,
                stage.getHeight() * .99f);
    }

}
