/*
 * Holds one game's state: players keyed by seat index, a second player map, and the three-man as a
 * seat index rather than an object. Callers fill the maps through their getters.
 */
package zalrorix.luomo3.classi;

import java.util.HashMap;
import java.util.Map;

public class UtilityGame {
    Map<Integer, Competitor> competitors;
    Map<Integer, Competitor> competitorsOutOfGame;
    /**
     * A key into competitors; null means no player currently holds the three-man role.
     */
    Integer threeMan;

    public UtilityGame(){
        competitors = new HashMap<>();
        competitorsOutOfGame = new HashMap<>();
        threeMan = null;
    }

    public Map<Integer, Competitor> getCompetitors() {
        return competitors;
    }

    public void setCompetitors(Map<Integer, Competitor> competitors) {
        this.competitors = competitors;
    }

    public Map<Integer, Competitor> getCompetitorsOutOfGame() {
        return competitorsOutOfGame;
    }

    public void setCompetitorsOutOfGame(Map<Integer, Competitor> competitorsOutOfGame) {
        this.competitorsOutOfGame = competitorsOutOfGame;
    }

    public Integer getThreeMan() {
        return threeMan;
    }

    public void setThreeMan(Integer threeMan) {
        this.threeMan = threeMan;
    }

    /**
     * Null both when no three-man is set and when the stored key has no player behind it.
     */
    public Competitor getThreeManObject(){
        return threeMan != null ? competitors.get(threeMan) : null;
    }
}
