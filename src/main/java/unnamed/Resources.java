/*
 * Holds shared constants: three system fonts, empty arrays, the music track table and the key
 * mapping. trackPaths, trackTypes and trackEnabled are parallel arrays indexed by track and are
 * passed as they are to the SoundPlayer constructor.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public abstract class Resources
{
    public static final Font fontMedium   = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static final Font fontBold     = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static final Font fontSmall    = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final String[] emptyStrings = new String[0];
    public static final int[] emptyInts       = new int[0];
    public static final boolean[] emptyFlags  = new boolean[0];
    public static final String[] trackPaths     = { "/media/track.mid" };
    /**
     * typeIndex("mid") runs during class initialisation and gives 1, which SoundPlayer maps to
     * "audio/midi".
     */
    public static final int[] trackTypes        = { SoundPlayer.typeIndex("mid") };
    public static final boolean[] trackEnabled  = { true };

    /**
     * Maps a key code to a bit mask so several keys can be combined in one int. Two codes can
     * share a mask, such as 54 and -62 both giving 64, and an unlisted code gives 0, which matches
     * no test. Some results carry several bits; for example, 524289 and 1048577 share the bit of
     * value 1, so one key can satisfy more than one mask.
     */
    public static int keyToAction(final int keyCode) {
        switch (keyCode) {
            case -62:
            case 54: {
                return 64;
            }
            case -61:
            case 52: {
                return 32;
            }
            case -60:
            case 56: {
                return 16;
            }
            case -59:
            case 50: {
                return 8;
            }
            case -26:
            case 53: {
                return 4;
            }
            case -11: {
                return 1048577;
            }
            case -4: {
                return 4718594;
            }
            case -1: {
                return 524289;
            }
            case 48: {
                return 128;
            }
            case 49: {
                return 256;
            }
            case 51: {
                return 1024;
            }
            case 65533: {
                return 6291458;
            }
            default: {
                return 0;
            }
        }
    }
}
