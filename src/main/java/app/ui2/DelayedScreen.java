package app.ui2;

class DelayedScreen implements Runnable {

    final private ScreenOpener opener;

    public void run() {
        // Pauses about 200 ms before the coins dialog opens. An interrupted wait is ignored.
        try { Thread.sleep(200); } catch (Exception e) { }
        // scene2d is not thread-safe: the dialog is opened on the render thread.
        com.badlogic.gdx.Gdx.app.postRunnable(() -> new CoinsInfoDialog(opener.game.data, opener.amount, opener.kind).open(opener.screen.getStage()));
    }

    DelayedScreen(ScreenOpener opener) {
        this.opener = opener;
    }

}
