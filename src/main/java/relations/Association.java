/*
 * Draws an association exactly as the base Relation does, adding no decoration of its own.
 */
package relations;

import core.Class;
import core.Relation;

import java.awt.Graphics;

public class Association extends Relation {
    public Association(Class clsa, Class clsb) {
        super(clsa, clsb);
    }

    @Override
	public void render(Graphics g) {
		super.render(g);
	}
}
