/*
 * Unit tests for l4p5 that swap the applet's renderer for a recorder and compare what reaches it:
 * overridden calls and each finished shape are logged as strings, with numbers rounded to
 * thousandths, and shape vertices are kept for checks on coordinates and texture u, v. textured
 * and strip check one drawn shape's texture set-up and hand back its vertices, which range and
 * rings summarize. JUnit builds a fresh p and g for every test.
 */
package lll.l4p5;

import static org.junit.Assert.*;

import java.util.*;
import java.util.function.Consumer;

import lll.Loc.Loc;
import lll.Loc.Rod;
import org.junit.Before;
import org.junit.Test;
import processing.core.*;

public class l4p5Test implements PConstants {
    /** Processing's base renderer, which keeps each shape's vertices; this one records what reaches it. */
    static class Rec extends PGraphics {
        /**
         * One string per logged call, in order; tests compare the whole list, so any extra call
         * fails them.
         */
        final List<String> calls = new ArrayList<>();
        final List<float[][]> shapes = new ArrayList<>();

        Rec(){ defaultSettings(); }

        /**
         * Appends each number rounded by r, so 1 prints as 1.0 and 5.65685 as 5.657.
         */
        void log(String s, float... a){
            for(float v : a) s += " " + r(v);
            calls.add(s);
        }

        /**
         * Records instead of drawing: kind and end mode, then x, y, z from the first three slots
         * of each vertex row; rows are cloned because later vertices overwrite the same buffer.
         */
        public void endShape(int mode){
            float[][] s = Arrays.stream(vertices, 0, vertexCount).map(float[]::clone).toArray(float[][]::new);
            float[] xyz = new float[s.length*3];
            for(int i=0;i<xyz.length;i++) xyz[i] = s[i/3][i%3];
            shapes.add(s);
            log("shape " + shape + " " + mode, xyz);
            vertexCount = 0;
        }
        public void pushMatrix(){ log("push"); }
        public void popMatrix(){ log("pop"); }
        public void translate(float x, float y, float z){ log("translate", x, y, z); }
        public void ellipse(float x, float y, float w, float h){ log("ellipse", x, y, w, h); }
        public void rect(float x, float y, float w, float h){ log("rect", x, y, w, h); }
        public void box(float w, float h, float d){ log("box", w, h, d); }
        public void sphere(float r){ log("sphere", r); }
    }

    static final int U = PGraphics.U, V = PGraphics.V;

    PApplet p = new PApplet();
    Rec g = new Rec();

    @Before public void setup(){
        // Installed before lsetup so that p's drawing, such as p.beginShape in vertices(), goes to
        // the recorder.
        p.g = g;
        l4p5.lsetup(p);
    }

    /**
     * Rounds to thousandths; a negative zero comes back as 0.0, so keys such as "0.0 3.0" still
     * match.
     */
    static float r(double v){ return Math.round(v*1000)/1000f; }

    /**
     * Vertex rows are longer than three; only x, y, z are compared, within 1e-3.
     */
    static void at(float[] v, float x, float y, float z){
        assertArrayEquals(new float[]{x, y, z}, Arrays.copyOf(v, 3), 1e-3f);
    }

    @Test public void lines(){
        Loc f = new Loc(1, 2, 3), t = new Loc(4, 5, 6);
        l4p5.lline(f, t);
        l4p5.lline2D(f, t);
        l4p5.lline(new Rod(f, t));
        l4p5.lline2D(new Rod(f, t));
        // The 2D forms drop z to 0, and the Rod overloads draw the same as a pair of Locs.
        String l3 = "shape " + LINES + " " + OPEN + " 1.0 2.0 3.0 4.0 5.0 6.0",
               l2 = "shape " + LINES + " " + OPEN + " 1.0 2.0 0.0 4.0 5.0 0.0";
        assertEquals(List.of(l3, l2, l3, l2), g.calls);
    }

    @Test public void points(){
        l4p5.lpoint(new Loc(1, 2, 3));
        l4p5.lpoint2D(new Loc(1, 2, 3));
        assertEquals(List.of("shape " + POINTS + " " + OPEN + " 1.0 2.0 3.0",
                             "shape " + POINTS + " " + OPEN + " 1.0 2.0 0.0"), g.calls);
    }

    @Test public void vertices(){
        p.beginShape();
        // NORMAL keeps u, v as given; in IMAGE mode they would be divided by the 2 px image size,
        // and u, v are only accepted once a texture is set.
        p.textureMode(NORMAL);
        p.texture(new PImage(2, 2));
        l4p5.lvertex(new Loc(1, 2, 3));
        l4p5.lvertex(new Loc(4, 5, 6), 0.25f, 0.5f);
        l4p5.lvertex2D(new Loc(7, 8, 9));
        l4p5.lvertex2D(new Loc(1, 2, 3), 0.75f, 1);
        l4p5.lbezierVertex(new Loc(2, 4, 6), new Loc(3, 6, 9), 4, 8, 12);
        l4p5.lbezierVertex2D(new Loc(5, 6, 7), new Loc(6, 7, 8), 7, 8);
        p.endShape();

        float[][] s = g.shapes.get(0);
        // Four plain vertices plus two curves of 20 points each, Processing's default bezier
        // detail.
        assertEquals(44, s.length);
        at(s[0], 1, 2, 3);
        at(s[1], 4, 5, 6);
        at(s[2], 7, 8, 0);
        at(s[3], 1, 2, 0);
        assertArrayEquals(new float[]{0.25f, 0.5f, 0.75f, 1}, new float[]{s[1][U], s[1][V], s[3][U], s[3][V]}, 0);
        // a quarter along each curve, then its end
        at(s[8], p.bezierPoint(1, 2, 3, 4, 0.25f), p.bezierPoint(2, 4, 6, 8, 0.25f), p.bezierPoint(0, 6, 9, 12, 0.25f));
        at(s[23], 4, 8, 12);
        // The 2D curve's points keep z at 0 even though it starts from (4, 8, 12).
        at(s[28], p.bezierPoint(4, 5, 6, 7, 0.25f), p.bezierPoint(8, 6, 7, 8, 0.25f), 0);
        at(s[43], 7, 8, 0);
    }

    @Test public void ellipsesAndRects(){
        Loc l = new Loc(10, 20, 30);
        Rod r = new Rod(l, new Loc(40, 60, 0));
        l4p5.lellipse(l, 5, 6);
        l4p5.lellipse(r);
        l4p5.lrect(l, 5, 6);
        l4p5.lrect(r);
        // A Rod gives the stern's x, y and a size of bow minus stern, (30, 40); z plays no part.
        assertEquals(List.of("ellipse 10.0 20.0 5.0 6.0", "ellipse 10.0 20.0 30.0 40.0",
                             "rect 10.0 20.0 5.0 6.0", "rect 10.0 20.0 30.0 40.0"), g.calls);
    }

    @Test public void boxesAndSpheres(){
        Loc l = new Loc(1, 2, 3);
        l4p5.lbox(l, 4, 5, 6);
        l4p5.lbox(new Rod(l, new Loc(5, 8, 11)));
        l4p5.lsphere(l, 7);
        l4p5.lsphere(new Rod(l, new Loc(4, 6, 3)));
        // Each shape sits between push, translate to the stern, and pop; Rod box sides are bow
        // minus stern, (4, 6, 8), and the Rod sphere's radius is the rod length, 5 for (3, 4, 0).
        assertEquals(List.of("push", "translate 1.0 2.0 3.0", "box 4.0 5.0 6.0", "pop",
                             "push", "translate 1.0 2.0 3.0", "box 4.0 6.0 8.0", "pop",
                             "push", "translate 1.0 2.0 3.0", "sphere 7.0", "pop",
                             "push", "translate 1.0 2.0 3.0", "sphere 5.0", "pop"), g.calls);
    }

    @Test public void polygon(){
        l4p5.lpolygon(new Loc[]{new Loc(0, 0, 1), new Loc(4, 0, 2), new Loc(4, 3, 3)});
        assertEquals(List.of("shape " + POLYGON + " " + CLOSE + " 0.0 0.0 1.0 4.0 0.0 2.0 4.0 3.0 3.0"), g.calls);
    }

    @Test public void texturedPolygonRunsFromSmallestToLargest(){
        float[][] s = textured(POLYGON + " " + CLOSE, i -> l4p5.lpolygon(new Loc[]{
            new Loc(2, 10, 0), new Loc(10, 10, 0), new Loc(10, 30, 0), new Loc(6, 20, 0)}, i));
        // u, v place each vertex within the bounding box, x 2 to 10 and y 10 to 30: (6, 20) gives
        // ((6-2)/8, (20-10)/20) = (0.5, 0.5).
        float[][] uv = {{0, 0}, {1, 0}, {1, 1}, {0.5f, 0.5f}};
        for(int i=0;i<4;i++) assertArrayEquals(uv[i], new float[]{s[i][U], s[i][V]}, 1e-6f);
    }

    // Draws one shape, of the given kind and end mode, and checks that it is textured with
    // normalized coordinates; gives its vertices.
    float[][] textured(String shape, Consumer<PImage> draw){
        PImage img = new PImage(2, 2);
        g.calls.clear();
        g.shapes.clear();
        // Starting in IMAGE mode lets the NORMAL check show that the draw call set it.
        g.textureMode = IMAGE;
        draw.accept(img);
        assertSame(img, g.textureImage);
        assertEquals(NORMAL, g.textureMode);
        assertEquals(1, g.calls.size());
        // The trailing space keeps a longer end-mode number from passing the prefix check.
        assertTrue(g.calls.get(0).startsWith("shape " + shape + " "));
        return g.shapes.get(0);
    }

    float[][] strip(Consumer<PImage> draw){ return textured(QUAD_STRIP + " " + OPEN, draw); }

    static float[] range(float[][] s, int f){
        // Starting at the infinities lets the first vertex set both bounds; an empty array gives
        // them back unchanged.
        float[] r = {Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY};
        for(float[] v : s){ r[0] = Math.min(r[0], v[f]); r[1] = Math.max(r[1], v[f]); }
        return r;
    }

    // each distinct distance from the z axis with its z
    static Set<String> rings(float[][] s){
        Set<String> out = new HashSet<>();
        // Rounding merges the many vertices of one ring into a single entry.
        for(float[] v : s) out.add(r(Math.hypot(v[X], v[Y])) + " " + r(v[Z]));
        return out;
    }

    @Test public void roundSolids(){
        for(Consumer<PImage> d : List.<Consumer<PImage>>of(i -> l4p5.ltmdSphere(5, i), i -> l4p5.ltmdOctahedron(5, i),
                                                           i -> l4p5.ltmdBarrel(5, i))){
            float[][] s = strip(d);
            // Every vertex lies 5 from the origin, the poles reach z -5 and 5, and v spans 0 to 1.
            for(float[] v : s) assertEquals(5, Math.sqrt(v[X]*v[X]+v[Y]*v[Y]+v[Z]*v[Z]), 1e-3);
            assertArrayEquals(new float[]{-5, 5}, range(s, Z), 1e-3f);
            assertArrayEquals(new float[]{0, 1}, range(s, V), 1e-6f);
        }
    }

    @Test public void prisms(){
        // Radius 2, height 6: vertices lie on the axis or 2 out, at z 3 and -3.
        assertEquals(Set.of("0.0 3.0", "2.0 3.0", "2.0 -3.0", "0.0 -3.0"), rings(strip(i -> l4p5.ltmdHexapole(2, 6, i))));
        float[][] box = strip(i -> l4p5.ltmdBox(7, i));
        // All box vertices lie on the axis or 5.657 from it, at z 4 or -4, and u spans 0 to 1.
        assertEquals(Set.of("0.0 4.0", "5.657 4.0", "5.657 -4.0", "0.0 -4.0"), rings(box));
        assertArrayEquals(new float[]{0, 1}, range(box, U), 1e-6f);
    }

    @Test public void cones(){
        // A cone leaves one point on the axis at z 3 and a ring of radius 2 with its centre at z
        // -3.
        assertEquals(Set.of("0.0 3.0", "2.0 -3.0", "0.0 -3.0"), rings(strip(i -> l4p5.ltmdCone(2, 6, i))));
        assertEquals(Set.of("0.0 1.414", "2.0 -1.414", "0.0 -1.414"), rings(strip(i -> l4p5.ltmdTetra(2, i))));
    }
}
