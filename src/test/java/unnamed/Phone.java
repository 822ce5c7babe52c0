package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import ru.newedge.drunk.MIDlet;

/**
 * Starts the MIDlet in MicroEmulator headless, as the phone does, lets its frame clock run it to
 * the menu, then stops the clock and ticks the canvas itself, so that tests never race it.
 */
final class Phone
{
    static MIDlet midlet;
    static GameCanvas canvas;
    static GameManager game;

    static void start() throws Exception {
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "ru.newedge.drunk.MIDlet" });
        for (int i = 0; i < 200 && Phone.state() != 3; ++i) {
            Thread.sleep(50);
        }
        Phone.stopClocks();
    }

    /**
     * The state of the current GameManager, -1 before the canvas shows.
     */
    static int state() throws Exception {
        Phone.midlet = (MIDlet)MIDletBridge.getCurrentMIDlet();
        final Displayable current = (Phone.midlet == null) ? null : Display.getDisplay(Phone.midlet).getCurrent();
        if (!(current instanceof GameCanvas)) {
            return -1;
        }
        Phone.canvas = (GameCanvas)current;
        Phone.game = Phone.canvas.getGame();
        final Field state = GameManager.class.getDeclaredField("state");
        state.setAccessible(true);
        return state.getInt(Phone.game);
    }

    static void stopClocks() throws InterruptedException {
        for (final Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("clock")) {
                thread.interrupt();
                thread.join();
            }
        }
    }

    static void tick(final int _ticks) {
        for (int i = 0; i < _ticks; ++i) {
            Phone.canvas.tick(50);
        }
    }

    /**
     * A key pressed and released between two ticks, then the tick that reads it and one more, in
     * which a state switch asked for takes effect.
     */
    static void press(final int _keyCode) {
        Phone.canvas.keyPressed(_keyCode);
        Phone.canvas.keyReleased(_keyCode);
        Phone.tick(2);
    }

    static void deleteSave() throws Exception {
        final String[] stores = RecordStore.listRecordStores();
        for (int i = 0; stores != null && i < stores.length; ++i) {
            RecordStore.deleteRecordStore(stores[i]);
        }
    }
}
