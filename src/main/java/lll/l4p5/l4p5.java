/*
 * Static drawing helpers that pass Loc and Rod geometry to one Processing PApplet kept in a shared
 * static field, so lsetup must run before any other method or every call throws a
 * NullPointerException. Loc overloads unpack x, y and z into the matching PApplet primitive, and
 * Rod overloads take the position from stern() and the size from fore() scaled by length(). The
 * ltmd methods build textured QUAD_STRIP meshes centred on the origin with normalized texture
 * coordinates. They turn stroke off while drawing and set it to black afterwards. The named solids
 * call the capsule, tube or cone builder with a fixed segment count.
 */
package lll.l4p5;

import lll.Loc.Loc;
import lll.Loc.Rod;

import processing.core.PApplet;
import processing.core.PImage;

public class l4p5 {
    /**
     * Shared drawing target for every method; only lsetup assigns it.
     */
    static PApplet p5;

    public static void lsetup(PApplet parent){ p5 = parent; }

    public static void lline(Loc f, Loc t){ p5.line(f.x, f.y, f.z, t.x, t.y, t.z); }
    public static void lline2D(Loc f, Loc t){ p5.line(f.x, f.y, t.x, t.y); }
    public static void lline(Rod r){ lline(r.stern(), r.bow()); }
    public static void lline2D(Rod r){ lline2D(r.stern(), r.bow()); }

    public static void lvertex(Loc l){ p5.vertex(l.x, l.y, l.z); }
    public static void lvertex(Loc l, float u, float v){ p5.vertex(l.x, l.y, l.z, u, v); }
    public static void lvertex2D(Loc l){ p5.vertex(l.x, l.y); }
    public static void lvertex2D(Loc l, float u, float v){ p5.vertex(l.x, l.y, u, v); }

    public static void lbezierVertex(Loc l, Loc m, float x, float y, float z){
        p5.bezierVertex(l.x, l.y, l.z, m.x, m.y, m.z, x, y, z);
    }
    public static void lbezierVertex2D(Loc l, Loc m, float x, float y){
        p5.bezierVertex(l.x, l.y, m.x, m.y, x, y);
    }

    public static void lellipse(Loc l, float width, float height){ p5.ellipse(l.x, l.y, width, height); }
    public static void lellipse(Rod r){
        // The vector fore() scaled by length() supplies the size, anchored at stern(); ellipse and
        // rect use only its x and y as width and height, while lbox also uses z as depth.
        Loc b = r.fore().scale(r.length());
        lellipse(r.stern(), b.x, b.y);
    }

    public static void lrect(Loc l, float width, float height){ p5.rect(l.x, l.y, width, height); }
    public static void lrect(Rod r){
        Loc b = r.fore().scale(r.length());
        lrect(r.stern(), b.x, b.y);
    }

    public static void lpoint(Loc l){ p5.point(l.x, l.y, l.z); }
    public static void lpoint2D(Loc l){ p5.point(l.x, l.y); }

    public static void lbox(Loc l, float width, float height, float depth){
        // The push/pop pair keeps the translation from affecting later drawing, so the box is
        // centred on l.
        p5.pushMatrix();

        p5.translate(l.x, l.y, l.z);
        p5.box(width, height, depth);

        p5.popMatrix();
    }
    public static void lbox(Rod r){
        Loc b = r.fore().scale(r.length());
        lbox(r.stern(), b.x, b.y, b.z);
    }

    public static void lsphere(Loc l, float radius){
        p5.pushMatrix();

        p5.translate(l.x, l.y, l.z);
        p5.sphere(radius);

        p5.popMatrix();
    }
    /**
     * The rod's length is used as the sphere radius.
     */
    public static void lsphere(Rod r){ lsphere(r.stern(), r.length()); }

    public static void lpolygon(Loc[] at){
        p5.beginShape();

        for(int i=0;i<at.length;i++) lvertex(at[i]);

        p5.endShape(PApplet.CLOSE);
    }

    public static void lpolygon(Loc[] at, PImage img){
        p5.beginShape();
        // normalized texture coordinates
        p5.textureMode(PApplet.NORMAL);
        p5.texture(img);

        // The corners start at opposite infinities so the first point sets both; after the loop
        // they are the xy bounding box.
        Loc lt = new Loc(Float.POSITIVE_INFINITY,Float.POSITIVE_INFINITY,0),
		   rb  = new Loc(Float.NEGATIVE_INFINITY,Float.NEGATIVE_INFINITY,0);
        for(int i=0;i<at.length;i++){
            lt.move(Math.min(lt.x,at[i].x),Math.min(lt.y,at[i].y),0);
            rb.move(Math.max(rb.x,at[i].x),Math.max(rb.y,at[i].y),0);
        }

        // This maps the smallest coordinate to 0 and the largest to 1. With x from 2 to 10, x=2
        // gives u=0 and x=10 gives u=1. z is ignored, so the texture is projected onto the xy
        // plane.
        for(int i=0;i<at.length;i++){
            // If every point has the same x (or y), the span is zero and 0/0 yields NaN for that
            // coordinate.
            float u = (at[i].x-lt.x)/(rb.x-lt.x),
            	  v = (at[i].y-lt.y)/(rb.y-lt.y);

            lvertex(at[i],u,v);
        }

        p5.endShape(PApplet.CLOSE);
    }

    public static void ltmdSphere(float rad, PImage img){
        ltmdCapsule(32, rad, img);
    }

    public static void ltmdOctahedron(float rad, PImage img){
        ltmdCapsule(4, rad, img);
    }

    public static void ltmdBarrel(float rad, PImage img){
        ltmdCapsule(6, rad, img);
    }

    public static void ltmdCapsule(int dim, float rad, PImage img){
        Loc l = new Loc();

        p5.textureMode(PApplet.NORMAL);
        p5.noStroke();

        // strip of quads
        p5.beginShape(PApplet.QUAD_STRIP);
        p5.texture(img);
        // dlt is the angle step, for example π/2 when dim is 4. The outer loop emits each column
        // at lt and lt+dlt, so the last column ends at 2π with u=1. The inner loop steps lg from
        // -π/2 upward, reaching π/2 when dim is even, and maps it to v from 0 to 1.
        float dlt = PApplet.TWO_PI/dim;
        for(int it=0;it<dim;it++){
            float lt   = it*dlt;

            for(int ig=0;ig<=dim/2;ig++){
                float lg = ig*dlt-PApplet.HALF_PI;

                l.movePolar(rad, lg, lt);
                lvertex(l, lt/PApplet.TWO_PI, (lg+PApplet.HALF_PI)/PApplet.PI);

                l.movePolar(rad, lg, lt+dlt);
                lvertex(l,(lt+dlt)/PApplet.TWO_PI, (lg+PApplet.HALF_PI)/PApplet.PI);
            }
        }
        p5.endShape();

        // Stroke is reset to black whatever it was before the call.
        p5.stroke(0);
    }

    public static void ltmdBox(float len, PImage img){
        // A square of side s has circumradius s/√2, so 4 segments give a square cross-section;
        // both sizes are scaled by 8/7, so len 7 gives rad ≈5.66 and length 8.
        ltmdTube(4,(float)(len/Math.sqrt(2)*8/7), len*8/7, img);
    }

    public static void ltmdHexapole(float rad, float len, PImage img){
        ltmdTube(6, rad, len, img);
    }

    public static void ltmdTube(int dim, float rad, float len, PImage img){
        Loc l = new Loc();

        p5.textureMode(PApplet.NORMAL);
        p5.noStroke();

        p5.beginShape(PApplet.QUAD_STRIP);
        p5.texture(img);
        float dlt = PApplet.TWO_PI/dim, h = len/2,
            h1 = rad/(len+6*rad),
            h2 = 1-h1;

        // There are three passes: top cap from the centre (0,0,h) out to the rim, side from the
        // top rim to the bottom rim, and bottom cap back to (0,0,-h). h1 and h2 split v among
        // them; for rad 1 and len 4, h1=0.1 and h2=0.9. Each loop runs to it==dim so the ring
        // closes.
        for(int it=0;it<=dim;it++){
            float lt   = it*dlt;
            l.move(0,0,h);
            lvertex(l,lt/PApplet.TWO_PI,0);

            l.movePolar(rad, 0, lt).shift(0,0, h);
            lvertex(l, lt/PApplet.TWO_PI, h1);
        }

        for(int it=0;it<=dim;it++){
            float lt   = it*dlt;
            l.movePolar(rad, 0, lt).shift(0,0, h);
            lvertex(l, lt/PApplet.TWO_PI, h1);

            l.movePolar(rad, 0, lt).shift(0,0,-h);
            lvertex(l, lt/PApplet.TWO_PI, h2);
        }

        for(int it=0;it<=dim;it++){
            float lt   = it*dlt;
            l.movePolar(rad, 0, lt).shift(0,0,-h);
            lvertex(l, lt/PApplet.TWO_PI, h2);

            l.move(0, 0,-h);
            lvertex(l, lt/PApplet.TWO_PI, 1);
        }

        p5.endShape();

        p5.stroke(0);
    }

    public static void ltmdTetra(float len, PImage img){
        // Uses 3 segments, with radius len and length len·√2.
        ltmdCone(3, len, (float)(len*Math.sqrt(2)), img);
    }

    public static void ltmdCone(float rad, float len, PImage img){
        ltmdCone(24, rad, len, img);
    }

    public static void ltmdCone(int dim, float rad, float len, PImage img){
        Loc l = new Loc();

        p5.textureMode(PApplet.NORMAL);
        p5.noStroke();

        p5.beginShape(PApplet.QUAD_STRIP);
        p5.texture(img);
        // The apex sits at (0,0,h) and the base ring at z=-h; the second pass fills the base disc
        // to its centre. h1 divides v between side and base; for len 6 and rad 3 it is 6/7.
        float dlt = PApplet.TWO_PI/dim, h = len/2,
            h1 = len/(len+rad/3);

        for(int it=0;it<=dim;it++){
            float lt = it*dlt;
            l.move(0,0,h);
            lvertex(l,lt/PApplet.TWO_PI,0);

            l.movePolar(rad, 0, lt).shift(0,0,-h);
            lvertex(l, lt/PApplet.TWO_PI, h1);
        }

        for(int it=0;it<=dim;it++){
            float lt = it*dlt;
            l.movePolar(rad, 0, lt).shift(0,0,-h);
            lvertex(l, lt/PApplet.TWO_PI, h1);

            l.move(0, 0,-h);
            lvertex(l, lt/PApplet.TWO_PI, 1);
        }

        p5.endShape();

        p5.stroke(0);
    }
}
