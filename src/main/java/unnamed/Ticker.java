package unnamed;

/**
 * Something that runs alongside the canvas and follows it when it is hidden and shown again.
 */
public interface Ticker
{
    void pause();

    void resume();
}
