/*
 * Checks Loc.movePolar at both poles, on the equator and off-axis, and a Rod's length and unit
 * fore vector, each within 1e-5.
 */
package lll.Loc;

import static org.junit.Assert.*;

import org.junit.Test;

public class LocTest {
    static final float PI = (float)Math.PI;

    static void at(float x, float y, float z, Loc l){
        assertArrayEquals(new float[]{x, y, z}, new float[]{l.x, l.y, l.z}, 1e-5f);
    }

    @Test public void movePolarRunsPoleToPoleAndRound(){
        at(0, 0, -2, new Loc().movePolar(2, -PI/2, 1));
        at(0, 0, 2, new Loc().movePolar(2, PI/2, 1));
        // The earlier (5, 5, 5) is fully overwritten.
        at(0, 2, 0, new Loc(5, 5, 5).movePolar(2, 0, PI/2));
        at(1, 1, (float)Math.sqrt(2), new Loc().movePolar(2, PI/4, PI/4));
    }

    @Test public void rodForeAndLength(){
        Rod r = new Rod(new Loc(1, 2, 3), new Loc(4, 6, 3));
        assertEquals(5, r.length(), 1e-6f);
        at(0.6f, 0.8f, 0, r.fore());
        // Scaling fore by the length gives bow minus stern, (3, 4, 0), not the bow.
        at(3, 4, 0, r.fore().scale(r.length()));
        at(4, 6, 3, r.bow());
    }
}
