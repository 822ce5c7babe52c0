package unnamed;

/**
 * One glass on the table: its kind (0 beer, 1 wine, 2 vodka), its strength, and whether it is
 * poured and waiting to be drunk or passed.
 */
public class Cell
{
    public int kind;
    public int value;
    public boolean active;
}
