/*
 * Runnable that holds a coins dialog's arguments. Running it starts a DelayedScreen thread, which
 * later posts the dialog to the render thread.
 */
package app.ui2;

class ScreenOpener implements Runnable {

    final BaseGame game;
    final int amount;
    final int kind;
    final BaseScreen screen;

    public void run() {
        new Thread(new DelayedScreen(this)).start();
    }

    ScreenOpener(BaseGame game, int count, int mode, BaseScreen host) {
        this.game = game;
        amount = count;
        kind = mode;
        screen = host;
    }

}
