package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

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
        for (int i = 0; i < 200 && (Phone.canvas == null || Phone.state() != 3); ++i) {
            Thread.sleep(50);
            Phone.midlet = (MIDlet)MIDletBridge.getCurrentMIDlet();
            final Displayable current = (Phone.midlet == null) ? null : Display.getDisplay(Phone.midlet).getCurrent();
            if (current instanceof GameCanvas) {
                Phone.canvas = (GameCanvas)current;
                Phone.game = Phone.canvas.getGame();
            }
        }
        Phone.stopClocks();
    }

    /**
     * A new start of the game in the same MIDlet, over the same record stores, ticked to the menu.
     */
    static void restart() throws Exception {
        Phone.canvas = new GameCanvas(Phone.midlet);
        Phone.game = Phone.canvas.getGame();
        Phone.stopClocks();
        for (int i = 0; i < 200 && Phone.state() != 3; ++i) {
            Phone.tick(1);
        }
    }

    static int state() throws Exception {
        return ((Integer)Phone.field(Phone.game, "state")).intValue();
    }

    static Object field(final Object _owner, final String _name) throws Exception {
        final Field field = _owner.getClass().getDeclaredField(_name);
        field.setAccessible(true);
        return field.get(_owner);
    }

    static void stopClocks() throws InterruptedException {
        for (final Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("clock")) {
                // Image loading may swallow an interrupt, so it is sent until the clock ends.
                while (thread.isAlive()) {
                    thread.interrupt();
                    thread.join(50);
                }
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

    /**
     * Deletes every record store. GameManager leaves some open, so each is closed until it is
     * closed for good first.
     */
    static void deleteSave() throws Exception {
        final String[] stores = RecordStore.listRecordStores();
        for (int i = 0; stores != null && i < stores.length; ++i) {
            final RecordStore store = RecordStore.openRecordStore(stores[i], false);
            try {
                while (true) {
                    store.closeRecordStore();
                }
            }
            catch (RecordStoreNotOpenException ex) {
                RecordStore.deleteRecordStore(stores[i]);
            }
        }
    }
}
