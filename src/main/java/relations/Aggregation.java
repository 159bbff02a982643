/*
 * Draws an aggregation link as a line from the centre of class1 to a hollow diamond on the border
 * of class2, or uses the base Relation drawing when Class.getMindmap() is true.
 */
package relations;

import core.Class;
import core.Relation;

import java.awt.Color;
import java.awt.Graphics;

public class Aggregation extends Relation {
    public Aggregation(Class clsa, Class clsb) {
        super(clsa, clsb);
    }

    @Override
	public void render(Graphics g) {
        if (Class.getMindmap()){
			super.render(g);
			return;
        }
        
		// k is the slope between the two centres; for centres (50,25) and (350,125) it is 100/300
		// = 1/3.
		double k = ((class2.getYpos() + (class2.getSizeY() / 2.0)) - (class1.getYpos() + (class1.getSizeY() / 2.0)) ) / ((class2.getXpos() + (class2.getSizeX() / 2.0)) - (class1.getXpos() + (class1.getSizeX() / 2.0)));
        // Walk from the center of class2 toward class1 until the line leaves class2's bounds
        int x = class2.getXpos() + (class2.getSizeX() / 2);
        double y = class2.getYpos() + (class2.getSizeY() / 2.0);
        if ((class2.getXpos() + (class2.getSizeX() / 2.0)) - (class1.getXpos() + (class1.getSizeX() / 2.0)) < 0) {
            while (x <= class2.getXpos() + class2.getSizeX()) {
                y += k;
                if (y >= class2.getYpos() + class2.getSizeY()) {
                    y = class2.getYpos() + class2.getSizeY();
                    break;
                } else if (y <= class2.getYpos()) {
                    y = class2.getYpos();
                    break;
                }
                x++;
            }
        } else if ((class2.getXpos() + (class2.getSizeX() / 2.0)) - (class1.getXpos() + (class1.getSizeX() / 2.0)) > 0) {
            while (x >= class2.getXpos()) {
                y -= k;
                if(y >= class2.getYpos() + class2.getSizeY()) {
                    y = class2.getYpos() + class2.getSizeY();
                    break;
                } else if (y <= class2.getYpos()) {
                    y = class2.getYpos();
                    break;
                }
                x--;
            }
        } else {
            // The centres are vertically aligned, so x stays central and y snaps to the edge
            // facing class1.
            if((class2.getYpos() + (class2.getSizeY() / 2.0)) - (class1.getYpos() + (class1.getSizeY() / 2.0)) < 0) {
                y = class2.getYpos() + class2.getSizeY();
            } else {
                y = class2.getYpos();
            }
        }
        double pK = - 1.0 / k;

        int h = 30;
        double a, b, a2, b2;
        // cos(atan(k)) is never negative, so this sign makes (a, b) and (a2, b2) step back toward
        // class1, 15 and 30 pixels along the line.
        if ((class2.getXpos() + (class2.getSizeX() / 2.0)) - (class1.getXpos() + (class1.getSizeX() / 2.0)) >= 0) {
            a = x - Math.cos(Math.atan(k)) * h / 2;
            b = y - Math.sin(Math.atan(k)) * h / 2;
            a2 = x - Math.cos(Math.atan(k)) * h;
            b2 = y - Math.sin(Math.atan(k)) * h;
        } else {
            a = x + Math.cos(Math.atan(k)) * h / 2;
            b = y + Math.sin(Math.atan(k)) * h / 2;
            a2 = x + Math.cos(Math.atan(k)) * h;
            b2 = y + Math.sin(Math.atan(k)) * h;
        }
        // (c, d) is a 15 pixel perpendicular vector; half of it on either side of (a, b) gives the
        // diamond's two side corners.
        double c = Math.cos(Math.atan(pK)) * h / 2;
        double d = Math.sin(Math.atan(pK)) * h / 2;

		g.setColor(Color.BLACK);
		// The line ends at the far corner (a2, b2), so it stops short of the hollow diamond.
		g.drawLine(class1.getXpos() + (class1.getSizeX() / 2), class1.getYpos() + (class1.getSizeY() / 2), (int)a2, (int)b2);

        g.drawLine(x, (int)y, (int)(a - c / 2), (int)(b - d / 2));
        g.drawLine(x, (int)y, (int)(a - c / 2 + c), (int)(b - d / 2 + d));
        g.drawLine((int)a2, (int)b2, (int)(a - c / 2), (int)(b - d / 2));
        g.drawLine((int)a2, (int)b2, (int)(a - c / 2 + c), (int)(b - d / 2 + d));
	}
}
