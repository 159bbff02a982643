/*
 * Draws a composition link as a line from class1's centre to a filled diamond on class2's border,
 * or uses the base Relation drawing when Class.getMindmap() is true.
 */
package relations;

import core.Class;
import core.Relation;

import java.awt.Color;
import java.awt.Graphics;

public class Composition extends Relation {
    public Composition(Class clsa, Class clsb) {
        super(clsa, clsb);
	}

	@Override
	public void render(Graphics g) {
		if (Class.getMindmap()){
			super.render(g);
			return;
        }
        
        // This is the slope between the centres; a zero dx makes it infinite, and the vertical
        // branch below then places y without stepping.
        double k = ((class2.getYpos() + (class2.getSizeY() / 2.0)) - (class1.getYpos() + (class1.getSizeY() / 2.0)) ) / ((class2.getXpos() + (class2.getSizeX() / 2.0)) - (class1.getXpos() + (class1.getSizeX() / 2.0)));
        // Walk from the center of class2 toward class1 until the line leaves class2's bounds
        int x = class2.getXpos() + (class2.getSizeX() / 2);
        double y = class2.getYpos() + (class2.getSizeY() / 2.0);
        // class1 is right of class2, so step right one pixel at a time, adding k to y, until y
        // hits the top or bottom edge or x passes the right edge.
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
            if((class2.getYpos() + (class2.getSizeY() / 2.0)) - (class1.getYpos() + (class1.getSizeY() / 2.0)) < 0) {
                y = class2.getYpos() + class2.getSizeY();
            } else {
                y = class2.getYpos();
            }
        }
		int h = 30;
        // The perpendicular slope sets the diamond's width; a horizontal link (k = 0) gives
        // negative infinity, whose atan of minus pi/2 spreads the corners vertically.
        double pK = - 1.0 / k;

		double a, b, a2, b2;
		// A zero dx takes this branch; the infinite k then has a sine of plus or minus one, which
		// points (a, b) up or down toward class1.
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
		double c = Math.cos(Math.atan(pK)) * h / 2;
		double d = Math.sin(Math.atan(pK)) * h / 2;

		g.setColor(Color.BLACK);

		g.drawLine(class1.getXpos() + (class1.getSizeX() / 2), class1.getYpos() + (class1.getSizeY() / 2), (int)a2, (int)b2);

		// The corners run tip at the border, one side corner, far corner 30 pixels back, then the
		// other side corner, so fillPolygon gets a convex diamond.
		int[] xPoints = {x, (int)(a - c / 2), (int)a2, (int)(a - c / 2 + c)};
		int[] yPoints = {(int)y, (int)(b - d / 2), (int)b2, (int)(b - d / 2 + d)};
		g.fillPolygon(xPoints, yPoints, 4);
	}
}
