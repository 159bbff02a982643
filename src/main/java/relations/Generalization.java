/*
 * Draws a generalization link as a line from class1's centre to a hollow triangle whose tip
 * touches class2's border, or uses the base Relation drawing when Class.getMindmap() is true.
 */
package relations;

import core.Class;
import core.Relation;

import java.awt.Color;
import java.awt.Graphics;

public class Generalization extends Relation {
    public Generalization(Class clsa, Class clsb) {
        super(clsa, clsb);
    }

    @Override
	public void render(Graphics g) {
        if (Class.getMindmap()){
			super.render(g);
			return;
        }

        // This is the slope between the centres; a zero dx makes it infinite, and the vertical
        // branch below snaps y to the top or bottom edge facing class1.
        double k = ((class2.getYpos() + (class2.getSizeY() / 2.0)) - (class1.getYpos() + (class1.getSizeY() / 2.0)) ) / ((class2.getXpos() + (class2.getSizeX() / 2.0)) - (class1.getXpos() + (class1.getSizeX() / 2.0)));
        // Walk from the center of class2 toward class1 until the line leaves class2's bounds
        int x = class2.getXpos() + (class2.getSizeX() / 2);
        double y = class2.getYpos() + (class2.getSizeY() / 2.0);
        // class1 lies to the right, so move right pixel by pixel, adding k to y, until an edge
        // clamps y or x passes the right edge.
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
		double pK = - 1.0 / k;

		double a, b;
		// The triangle's base midpoint (a, b) is 20 pixels back from the tip toward class1; the
		// sign flips because cos(atan(k)) is never negative.
		if ((class2.getXpos() + (class2.getSizeX() / 2.0)) - (class1.getXpos() + (class1.getSizeX() / 2.0)) >= 0) {
			a = x - Math.cos(Math.atan(k)) * 20;
			b = y - Math.sin(Math.atan(k)) * 20;
		} else {
			a = x + Math.cos(Math.atan(k)) * 20;
			b = y + Math.sin(Math.atan(k)) * 20;
		}
		// This 15 pixel perpendicular vector puts the base corners 7.5 pixels on either side of
		// (a, b).
		double c = Math.cos(Math.atan(pK)) * 15;
		double d = Math.sin(Math.atan(pK)) * 15;

		g.setColor(Color.BLACK);

		// The line ends at the base midpoint, so it does not pass into the hollow triangle.
		g.drawLine(class1.getXpos() + (class1.getSizeX() / 2), class1.getYpos() + (class1.getSizeY() / 2), (int)a, (int)b);

		// Draw the base edge, then the two sides that meet at the tip.
		g.drawLine((int)(a - c / 2), (int)(b - d / 2), (int)(a - c / 2 + c), (int)(b - d / 2 + d));

		g.drawLine(x, (int)y, (int)(a - c / 2), (int)(b - d / 2));
		g.drawLine(x, (int)y, (int)(a - c / 2 + c), (int)(b - d / 2 + d));
	}
}
