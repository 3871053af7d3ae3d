package lll.Loc;

/**
 * A point in 3D. move, movePolar, shift and scale change it in place and return it, so calls chain.
 */
public class Loc {
    public float x, y, z;

    public Loc(){}
    public Loc(float x, float y, float z){ move(x, y, z); }

    public Loc move(float x, float y, float z){ this.x = x; this.y = y; this.z = z; return this; }

    // r from the origin, at elevation a above the xy plane and azimuth b round the z axis
    public Loc movePolar(float r, float a, float b){
        float c = (float)Math.cos(a);
        return move(r*c*(float)Math.cos(b), r*c*(float)Math.sin(b), r*(float)Math.sin(a));
    }

    public Loc shift(float dx, float dy, float dz){ return move(x+dx, y+dy, z+dz); }
    public Loc scale(float f){ return move(x*f, y*f, z*f); }
}
