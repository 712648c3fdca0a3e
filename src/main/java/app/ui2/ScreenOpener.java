package app.ui2;

class ScreenOpener implements Runnable {

    final BaseGame game;
    final int amount;
    final int kind;
    final BaseScreen screen;

    public void run() {
        // The wait moves to its own thread so the render thread is not blocked.
        new Thread(new DelayedScreen(this)).start();
    }

    ScreenOpener(BaseGame a, int count, int mode, BaseScreen host) {
        game = a;
        amount = count;
        kind = mode;
        screen = host;
    }

}
