/*
 * Sketch drawing each l4p5 primitive every frame in a 960 by 540 P3D window: lines, shapes and
 * polygons along the top, one polygon textured, then ten textured solids spinning in a lower row.
 * setup hands the applet to lsetup and builds the texture that every frame reuses.
 */
package lll.l4p5;

import lll.Loc.Loc;
import lll.Loc.Rod;
import processing.core.PApplet;
import processing.core.PImage;

/**
 * The library's example sketch: lines, shapes and the textured solids, drawn through l4p5.
 */
public class Example extends PApplet {
    PImage img;

    public static void main(String[] args){ PApplet.main(Example.class); }

    public void settings(){ size(960, 540, P3D); }

    public void setup(){
        l4p5.lsetup(this);
        // four coloured quarters, so that the texture shows which way up it is
        int[] c = {color(220, 40, 40), color(40, 180, 40), color(40, 80, 220), color(240, 220, 40)};
        img = createImage(64, 64, RGB);
        // i/64/32 picks the top or bottom 32 rows and i%64/32 the left or right half, so pixel 0
        // is red and the bottom-right quarter yellow.
        for(int i=0;i<img.pixels.length;i++) img.pixels[i] = c[i/64/32*2 + i%64/32];
        img.updatePixels();
    }

    public void draw(){
        background(200);
        l4p5.lline(new Rod(new Loc(40, 40, 0), new Loc(160, 140, 0)));
        l4p5.lrect(new Rod(new Loc(200, 40, 0), new Loc(320, 140, 0)));
        l4p5.lellipse(new Rod(new Loc(420, 90, 0), new Loc(520, 170, 0)));
        l4p5.lbox(new Loc(580, 90, 0), 70, 70, 70);
        l4p5.lsphere(new Loc(700, 90, 0), 45);
        l4p5.lpolygon(new Loc[]{new Loc(780, 40, 0), new Loc(900, 60, 0), new Loc(840, 140, 0)});
        l4p5.lpolygon(new Loc[]{new Loc(40, 200, 0), new Loc(160, 200, 0), new Loc(160, 320, 0), new Loc(40, 320, 0)}, img);

        Runnable[] solids = {
            () -> l4p5.ltmdSphere(35, img), () -> l4p5.ltmdOctahedron(35, img), () -> l4p5.ltmdBarrel(35, img),
            () -> l4p5.ltmdCapsule(10, 35, img), () -> l4p5.ltmdBox(40, img), () -> l4p5.ltmdHexapole(30, 60, img),
            () -> l4p5.ltmdTube(5, 30, 60, img), () -> l4p5.ltmdTetra(35, img), () -> l4p5.ltmdCone(30, 60, img),
            () -> l4p5.ltmdCone(7, 30, 60, img)
        };
        for(int i=0;i<solids.length;i++){
            pushMatrix();
            // Each solid gets its own transform between push and pop: 93 px apart from x 60,
            // tilted 1 radian about x and turned 0.01 radian further about z each frame.
            translate(60+i*93, 440, 0);
            rotateX(-1);
            rotateZ(frameCount*0.01f);
            solids[i].run();
            popMatrix();
        }
    }
}
