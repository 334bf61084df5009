/*
 * Pairs a player's turn index with a name, both set by the constructor; only the name has a
 * getter.
 */
package zalrorix.luomo3.classi;

/**
 * A player in the match: turn index and name.
 */
public class Competitor {
    int index;
    String name;

    public Competitor(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
