package lll.Loc;

/**
 * A segment from a stern Loc to a bow Loc.
 */
public class Rod {
    Loc stern, bow;

    public Rod(Loc stern, Loc bow){ this.stern = stern; this.bow = bow; }

    public Loc stern(){ return stern; }
    public Loc bow(){ return bow; }

    public float length(){
        float dx = bow.x-stern.x, dy = bow.y-stern.y, dz = bow.z-stern.z;
        return (float)Math.sqrt(dx*dx+dy*dy+dz*dz);
    }

    // the unit vector from stern towards bow, a new Loc
    public Loc fore(){ return new Loc(bow.x-stern.x, bow.y-stern.y, bow.z-stern.z).scale(1/length()); }
}
