/*
 * Draws a directed association as a line from class1's centre to class2's border, capped there by
 * an open arrowhead, or uses the base Relation drawing when Class.getMindmap() is true.
 */
package relations;

import core.Class;
import core.Relation;

import java.awt.Color;
import java.awt.Graphics;

public class DirectedAssociation extends Relation {
    public DirectedAssociation(Class clsa, Class clsb) {
        super(clsa, clsb);
    }

    @Override
	public void render(Graphics g) {
		if (Class.getMindmap()){
			super.render(g);
			return;
        }
        

        // k is dy/dx between the centres; centres (50,25) and (250,225), with class2 spanning y
        // 200 to 250, give k = 1.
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
            // In that example the leftward walk reaches the top edge 200 on the 25th step and
            // breaks before x moves, leaving the tip at (226, 200).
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
		if ((class2.getXpos() + (class2.getSizeX() / 2.0)) - (class1.getXpos() + (class1.getSizeX() / 2.0)) >= 0) {
			// The barb base (a, b) sits 15 pixels back along the line toward class1; cos(atan(k))
			// is never negative, so the branch sign sets the direction.
			a = x - Math.cos(Math.atan(k)) * 15;
			b = y - Math.sin(Math.atan(k)) * 15;
		} else {
			a = x + Math.cos(Math.atan(k)) * 15;
			b = y + Math.sin(Math.atan(k)) * 15;
		}
		// (c, d) is a 10 pixel perpendicular vector, so the barb ends lie 5 pixels on either side
		// of (a, b).
		double c = Math.cos(Math.atan(pK)) * 10;
		double d = Math.sin(Math.atan(pK)) * 10;

		g.setColor(Color.BLACK);
		// The line runs right to the tip (x, y), since the open arrowhead has no inside for it to
		// cross.
		g.drawLine(class1.getXpos() + (class1.getSizeX() / 2), class1.getYpos() + (class1.getSizeY() / 2), x, (int)y);

		g.drawLine(x, (int)y, (int)(a - c / 2), (int)(b - d / 2));
		g.drawLine(x, (int)y, (int)(a - c / 2 + c), (int)(b - d / 2 + d));
	}
	
}
