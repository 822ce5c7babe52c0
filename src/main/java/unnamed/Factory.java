package unnamed;

/**
 * Makes the tickers of the canvas that BaseCanvas registered last.
 */
public final class Factory
{
    static BaseCanvas canvas;

    /**
     * Starts the frame clock: a thread that ticks the canvas, asks for a repaint, waits until
     * paint has run and sleeps a little before the next frame.
     */
    public static Ticker createClock() {
        final Clock clock = new Clock(Factory.canvas);
        new Thread(clock, "clock").start();
        return clock;
    }

    /**
     * The game's music: stopped while the canvas is hidden, started again when it shows, if sound
     * is on.
     */
    public static Ticker createAudio() {
        return new Audio((GameCanvas)Factory.canvas);
    }

    private static final class Clock implements Runnable, Ticker
    {
        private final int frameDelay = 50;
        private final BaseCanvas canvas;
        private boolean waiting;

        Clock(final BaseCanvas _canvas) {
            this.canvas = _canvas;
        }

        public void run() {
            long last = System.currentTimeMillis();
            try {
                while (true) {
                    final long now = System.currentTimeMillis();
                    this.canvas.tick(now - last);
                    last = now;
                    this.pause();
                    this.canvas.repaint();
                    synchronized (this) {
                        while (this.waiting) {
                            this.wait();
                        }
                    }
                    Thread.sleep(this.frameDelay);
                }
            }
            catch (InterruptedException ex) {
                Log.error(new StringBuffer().append("Clock stopped: ").append(ex).toString());
            }
        }

        /**
         * Holds the clock after its next repaint request until resume.
         */
        public synchronized void pause() {
            this.waiting = true;
        }

        /**
         * Called by paint: lets the next frame go.
         */
        public synchronized void resume() {
            this.waiting = false;
            this.notify();
        }
    }

    private static final class Audio implements Ticker
    {
        private final GameCanvas canvas;

        Audio(final GameCanvas _canvas) {
            this.canvas = _canvas;
        }

        public void pause() {
            final GameManager game = this.canvas.getGame();
            if (game.soundPlayer != null) {
                game.soundPlayer.stopAll();
            }
        }

        public void resume() {
            final GameManager game = this.canvas.getGame();
            if (game.soundPlayer != null && game.menuScreen != null && game.menuScreen.soundEnabled) {
                game.soundPlayer.play(0, -1);
            }
        }
    }
}
