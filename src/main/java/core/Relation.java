/*
 * Joins two Class objects as one relation. The relation is drawn as a black line between the
 * centres of the two boxes. toString gives a one-line record of both class names and the
 * relation's own runtime type.
 */
package core;

import java.awt.Color;
import java.awt.Graphics;

public class Relation {
	protected Class class1;
	protected Class class2;
	
	public Relation(Class class1, Class class2){
		this.class1 = class1;
		this.class2 = class2;
	}
	
	public Class getClass1(){
		return this.class1;
	}
	
	public Class getClass2(){
		return this.class2;
	}
	
	public String toString() {
		// The two names and the type are separated by a broken-bar character. The type is the
		// runtime class name minus its first 10 characters, so each subclass writes its own name.
		String relationInfo = class1.getClassName() + " \u00a6 " + class2.getClassName() + " \u00a6 " + this.getClass().getName().substring(10) + "\n";
		
		return relationInfo;
	}
	
	public void render(Graphics g) {
		g.setColor(Color.BLACK);
		// A centre is the position plus half the size. A box at x=100 with width 60 has its centre
		// at x=130.
		g.drawLine(class1.getXpos() + class1.getSizeX() / 2, class1.getYpos() + class1.getSizeY() / 2
				, class2.getXpos() + class2.getSizeX() / 2, class2.getYpos() + class2.getSizeY() / 2);
	}
}
