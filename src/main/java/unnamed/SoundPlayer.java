/*
 * Manages one MMAPI Player per track, described by parallel arrays of paths, type indexes and
 * enabled flags. load creates, realizes and prefetches a player, and play starts it; stop, release
 * and their All variants undo that. Disabled tracks are skipped by load, play, stop and release.
 * Errors are caught and logged rather than thrown.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer
{
    /**
     * Indexed by the result of typeIndex: 0 for wav, 1 for midi.
     */
    private static final String[] MIME_TYPES;
    private String[] paths;
    private int[] types;
    private boolean[] enabled;
    private int count;
    private Player[] players;
    /**
     * Track and loop count of the last start; stop does not clear them.
     */
    private int playingIndex;
    private int loopCount;

    public SoundPlayer(final String[] _paths, final int[] _types, final boolean[] _enabled) {
        this.paths = _paths;
        this.types = _types;
        this.enabled = _enabled;
        this.count = this.paths.length;
        this.players = new Player[this.count];
        this.playingIndex = -1;
        this.loopCount = 0;
    }

    /**
     * Replaces any existing player for the track, then realizes and prefetches it ahead of play.
     * Failures are only logged.
     */
    public void load(final int _index) {
        try {
            if (this.enabled[_index]) {
                if (this.players[_index] != null) {
                    this.release(_index);
                }
                final InputStream is = this.getClass().getResourceAsStream(this.paths[_index]);
                this.players[_index] = Manager.createPlayer(is, SoundPlayer.MIME_TYPES[this.types[_index]]);
                this.players[_index].realize();
                this.players[_index].prefetch();
            }
        }
        catch (Exception ex) {
            Log.log(new StringBuffer().append("Player::load(").append(_index).append(") : ").append(ex).toString());
        }
    }

    public void play(final int _index, final int _loops) {
        try {
            // State 400 is Player.STARTED, so a track already playing is not restarted.
            if (this.enabled[_index] && this.players[_index].getState() != 400) {
                int loops = _loops;
                // A loop count of 0 becomes 1, so the track plays once; other values pass through,
                // including -1, which MMAPI treats as endless looping.
                if (_loops == 0) {
                    loops = 1;
                }
                this.players[_index].setLoopCount(loops);
                this.players[_index].start();
                this.playingIndex = _index;
                this.loopCount = loops;
            }
        }
        catch (Exception ex) {
            Log.log(new StringBuffer().append("Player::play(").append(_index).append(") : ").append(ex).toString());
        }
    }

    public void stop(final int _index) {
        try {
            if (this.enabled[_index]) {
                this.players[_index].stop();
            }
        }
        catch (Exception ex) {
            Log.log(new StringBuffer().append("Player::stop(").append(_index).append(") : ").append(ex).toString());
        }
    }

    public void stopAll() {
        for (int i = 0; i < this.count; ++i) {
            if (this.enabled[i] && this.players[i] != null) {
                this.stop(i);
            }
        }
    }

    /**
     * Stops before closing, and clears the slot so that load and releaseAll skip it later.
     */
    public void release(final int _index) {
        try {
            if (this.enabled[_index]) {
                this.stop(_index);
                this.players[_index].close();
                this.players[_index] = null;
            }
        }
        catch (Exception ex) {
            Log.log(new StringBuffer().append("Player::clear(").append(_index).append(") : ").append(ex).toString());
        }
    }

    public void releaseAll() {
        for (int i = 0; i < this.count; ++i) {
            if (this.enabled[i] && this.players[i] != null) {
                this.release(i);
            }
        }
    }

    /**
     * Gives 0 for "wav", 1 for "mid" and -1 otherwise; the comparison is by reference, which
     * string literals pass because they are interned.
     */
    public static int typeIndex(final String _name) {
        if (_name == "wav") {
            return 0;
        }
        if (_name == "mid") {
            return 1;
        }
        return -1;
    }

    static {
        MIME_TYPES = new String[] { "audio/x-wav", "audio/midi" };
    }
}
