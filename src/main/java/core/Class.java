/*
 * Models one diagram box, either a UML class with a name, attribute rows and method rows, or a
 * mindmap node drawn as an ellipse around the name. The canvas, its graphics, the font size
 * (zoom), the row height and the mindmap flag are static and shared by every box. setCanvas must
 * therefore run before the first box is built, because the constructor measures text through that
 * canvas. Each edit to the name, attributes or methods re-measures the box and recomputes k, the
 * slope from the canvas center to the box center. toString writes the box as one text line.
 */
package core;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;

public class Class
{
	/**
	 * Attribute and method texts in display order; the add methods keep each list free of
	 * duplicates.
	 */
	private ArrayList<String> attributeList = new ArrayList<String>();
	private ArrayList<String> methodList = new ArrayList<String>();
	private String className;
	private Boolean isAbstract = false;
	private int xPos;
	private int yPos;   // Start pos
	private int sizeX;
	private int sizeY;
	private double k;
	/**
	 * Shared by all boxes, and set to the font height by whichever box last ran calculateSize.
	 */
	private static int rowHeight;
	private static Color firstColor = new Color(190, 200, 200);
	private static Color secondColor = new Color(255, 255, 180);
	private static Canvas c;
	private static Graphics g; 
	private static int zoom = 16;
	private static boolean mindmap = false;
 

	public Class(int xPos, int yPos, String className) 
	{	
		this.xPos = xPos;
		this.yPos = yPos;
		this.className = className;
		
		calculateSize();
	}
	
	/**
	 * Only the first canvas is kept; later calls are ignored.
	 */
	public static void setCanvas(Canvas cv)
	{
		if(c == null)
		{
			c = cv;
			g = c.getGraphics();
		}
	}
	
	/**
	 * Changes the font size for every box, but existing boxes keep their old size until
	 * calculateSize runs again for them.
	 */
	public static void setZoom(int z)
	{
		zoom = z;		
	}
	
	public static int getZoom()
	{
		return zoom;
	}
	
	public static Boolean getMindmap()
	{
		return mindmap;	
	}
	
	public static void setMindmap(Boolean mindmapp)
	{
		mindmap = mindmapp;		
	}
	
	public void calculateK()
	{
		int offsetX = xPos+sizeX/2 - c.getWidth()/2; 
		int offsetY = yPos+sizeY/2 - c.getHeight()/2;
		// Slope of the line from the canvas center to the box center, in screen coordinates. For
		// example, an 800x600 canvas and a box at (100,50) sized 120x60 give offsetX -240, offsetY
		// -220 and k about 0.917. If the centers share an x, the double division gives infinity,
		// or NaN when both offsets are zero.
		k = (double)offsetY/offsetX;
	}
	

	/**
	 * Width is the widest of the name and all rows plus 6 pixels of padding; height is one row for
	 * the name plus one per attribute and method. For example, a row height of 19 with 2
	 * attributes and 1 method gives sizeY 19+19*3 = 76.
	 */
	public void calculateSize()
	{
		// A fresh graphics is taken each time because the one from the previous call is disposed
		// at the end.
		g = c.getGraphics();

		if(isAbstract)
		{
			g.setFont(new Font("SansSerif", Font.ITALIC, zoom));
		}
		else
		{
			g.setFont(new Font("SansSerif", Font.PLAIN,  zoom));
		}
		FontMetrics fm = g.getFontMetrics();

		sizeX = fm.stringWidth(className); 
		
		
		// An abstract name is measured in italic, but rows are drawn plain, so the metrics switch
		// back to plain before the rows are measured.
		if(isAbstract)
		{
			g.setFont(new Font("SansSerif", Font.PLAIN,  zoom));
			fm = g.getFontMetrics();
		}
		

		for(int i=0; i<attributeList.size(); i++)
		{
			if(sizeX < fm.stringWidth(attributeList.get(i))) sizeX = fm.stringWidth(attributeList.get(i));
		}
		for(int i=0; i<methodList.size(); i++)
		{
			if(sizeX < fm.stringWidth(methodList.get(i))) sizeX = fm.stringWidth(methodList.get(i));
		}
		
		sizeX+=6;
		rowHeight = fm.getHeight();

		sizeY = rowHeight+rowHeight*(attributeList.size()+methodList.size());
		g.dispose();
	}
	
	
	public void render(Graphics g)
	{
		// The ellipse is centered on the box: its width is the name width plus two row heights,
		// and it is two rows tall, centered at sizeY/2.
		if(mindmap)
		{
			g.setFont(new Font("SansSerif", Font.PLAIN,  zoom));
			FontMetrics fm = g.getFontMetrics();
			int xCenter = xPos + sizeX/2;
			int xWidth = fm.stringWidth(className);			
			xWidth+= rowHeight*2;
			
			g.setColor(secondColor);
			g.fillOval(xCenter-xWidth/2, (yPos)+(sizeY/2-rowHeight), xWidth, rowHeight*2);
			g.setColor(Color.BLACK);
			g.drawOval(xCenter-xWidth/2, (yPos)+(sizeY/2-rowHeight), xWidth, rowHeight*2);
			
			g.drawString(className, xCenter-fm.stringWidth(className)/2,  (yPos)+sizeY/2+fm.getHeight()/2);
		}
		else
		{
			int yTemp = yPos;
			int yTemp2;
			int textHeight;
		
				//Klass
			g.setColor(firstColor);
			g.fillRect(xPos, yTemp, sizeX, rowHeight); 
			g.setColor(Color.BLACK);
			g.drawRect(xPos, yTemp, sizeX, rowHeight); 	
			if(isAbstract)
			{
				g.setFont(new Font("SansSerif", Font.ITALIC, zoom));
				// The baseline offset is the font size plus one, and every row below reuses it.
				textHeight = g.getFont().getSize()+1;
				g.drawString(className, xPos+4, yTemp+textHeight); 
				g.setFont(new Font("SansSerif", Font.PLAIN, zoom));
			}
			else
			{
				g.setFont(new Font("SansSerif", Font.PLAIN, zoom));
				textHeight = g.getFont().getSize()+1;
				g.drawString(className, xPos+4, yTemp+textHeight); 
			}
				
		
			// yTemp marks the top of each band for its outline, while yTemp2 walks down one row at
			// a time.
			yTemp += rowHeight;		
			yTemp2 = yTemp;
		
				//Attribute
			for(int i=0; i<attributeList.size(); i++)//Räknaren kommer att administrera y positionen och vilken "farg" cellen ska ha
			{
				if(i%2 == 0) g.setColor(secondColor);
				else g.setColor(firstColor);
				g.fillRect(xPos, yTemp2, sizeX, rowHeight); 
				g.setColor(Color.BLACK);
				g.drawString(attributeList.get(i), xPos+4, yTemp2 + textHeight); 
								
				yTemp2 +=rowHeight;
			}
			// One outline encloses the whole attribute band; with no attributes it has zero
			// height.
			g.drawRect(xPos, yTemp, sizeX, rowHeight*attributeList.size());
		
			yTemp += rowHeight*(attributeList.size());
			yTemp2 = yTemp;
		
				//Methods
			for(int i=0; i<methodList.size(); i++)
			{
				if(i%2 == 0) g.setColor(secondColor);
				else g.setColor(firstColor);
				g.fillRect(xPos, yTemp2, sizeX, rowHeight); 
				g.setColor(Color.BLACK);
				g.drawString(methodList.get(i), xPos+4, yTemp2 + textHeight); 
				yTemp2 +=rowHeight;
			}
			g.drawRect(xPos, yTemp, sizeX, rowHeight*methodList.size());  
		}

	}
	
	
	
	public double getK()
	{
		return k;		
	}
	
	public void setXpos(int xpos)
	{
		this.xPos = xpos;
	}
	
	public void setYpos(int ypos)
	{
		this.yPos = ypos;
	}
	
	public int getXpos()
	{
		return this.xPos;
	}
	
	public int getYpos()
	{
		return this.yPos;
	}
	
	/**
	 * Returns the live list itself, so edits made through it skip the duplicate check and the
	 * re-measuring.
	 */
	public ArrayList getAttributeList()
	{
		return this.attributeList;
	}
	
	
	/**
	 * Each entry is followed by the "®" marker, so two attributes a and b give "a®b®".
	 */
	public String getAttributes() {
		String temp = "";

		
		for (int i = 0; i < attributeList.size(); i++) {
			temp+=attributeList.get(i) + "®";
        }
		// An empty list is written as the text "null"
		if (temp.equals("")) return "null";

        return temp;
    }

    /**
     * A text already present is rejected with only a console message; otherwise it is appended and
     * the box and its slope are recomputed.
     */
    public void setAttribute(String attribute) {
    	for (int i = 0; i < attributeList.size(); i++) {
    		if(attributeList.get(i).equals(attribute))
    		{
    			System.out.println("Text is not allowed to be dublicated in a class");
    			return;
    		}
		}
    	
        attributeList.add(new String(attribute));
        calculateSize();
        calculateK();
    }
    
    /**
     * Replaces only the first equal entry; if no entry matches, nothing changes and nothing is
     * re-measured.
     */
    public void changeAttribute(String attribute, String newAttribute)
    {
    	for(int i=0; i<attributeList.size(); i++)
    	{
    		if(attributeList.get(i).equals(attribute))
    		{
    			attributeList.set(i, newAttribute);
    			calculateSize();
    			calculateK();
    			break;
    		}
    	}
    }
    
    /**
     * Removes by index; an index outside the list makes ArrayList throw IndexOutOfBoundsException.
     */
    public void deleteAttribute(int attribute)
    {
    	attributeList.remove(attribute);
    	calculateSize();  
    	calculateK();
    }
    
    
    public ArrayList getMethodList()
	{
		return this.methodList;
	}
    
	public String getMethods() {
		String temp = "";

        for (int i = 0; i < methodList.size(); i++) {
        	temp+=methodList.get(i) + "®";
        }
		if (temp.equals("")) return "null";

        return temp;
    }

    public void setMethod(String method) {
    	for (int i = 0; i < methodList.size(); i++) {
    		if(methodList.get(i).equals(method))
    		{
    			System.out.println("Text is not allowed to be dublicated in a class");
    			return;
    		}
		}
    	
        methodList.add(new String(method));
        calculateSize();
        calculateK();
    }
    
    public void changeMethod(String method, String newMethod)
    {
    	for(int i=0; i<methodList.size(); i++)
    	{
    		if(methodList.get(i).equals(method))
    		{
    			methodList.set(i, newMethod);
    			calculateSize();
    			calculateK();
    			break;
    		}
    	}    	
    }
    
    /**
     * Works like setMethod, but also rejects null or empty text, and the return value tells
     * whether the method was added.
     */
    public boolean setMethodWithCheck(String method) {
    	if(method == null || method.equals("")) return false;
    	for (int i = 0; i < methodList.size(); i++) {
    		if(methodList.get(i).equals(method))
    		{
    			System.out.println("Text is not allowed to be dublicated in a class");
    			return false;
    		}
		}
    	
        methodList.add(new String(method));
        calculateSize();
        calculateK();
        return true;
    }
    
    public boolean setAttributeWithCheck(String attribute) {
    	if(attribute == null || attribute.equals("")) return false;
    	
    	for (int i = 0; i < attributeList.size(); i++) {
    		if(attributeList.get(i).equals(attribute))
    		{
    			System.out.println("Text is not allowed to be dublicated in a class");
    			return false;
    		}
		}
    	
        attributeList.add(new String(attribute));
        calculateSize();
        calculateK();
        return true;
    }
    
    
    /**
     * Compares with equals, so the match is exact and case-sensitive.
     */
    public boolean doesAttributeExist(String attribute)
    {
    	for (int i = 0; i < attributeList.size(); i++) {
    		if(attributeList.get(i).equals(attribute))
    		{
    			return true;
    		}
		}
    	return false;
    }
    
    public boolean doesMethodExist(String method)
    {
    	for (int i = 0; i < methodList.size(); i++) {
    		if(methodList.get(i).equals(method))
    		{
    			return true;
    		}
		}
    	return false;
    }
    
    public void deleteMethod(int method)
    {
    	methodList.remove(method);
    	calculateSize();   
    	calculateK();
    }
    
    
    public void setClassName(String className)
    {
    	this.className = className;
    	calculateSize();  
    	calculateK();
    }
    
    public String getClassName()
    {
    	return this.className;
    }
    
    public void setIsAbstract(Boolean isAbstract)
    {
    	this.isAbstract = isAbstract;
    }
    
    public Boolean getIsAbstract()
    {
    	return this.isAbstract;
    }
    
    
    public int getSizeX()
    {
    	return sizeX;
    }
    public int getSizeY()
    {
    	return sizeY;
    }
    
    
    /**
     * Moves the box without recomputing k, unlike the text edits.
     */
    public void addxPos(int amount)
    {
    	this.xPos += amount;	
    }
    
    public void addyPos(int amount)
    {
    	this.yPos += amount;	
    }
    
    @Override
    public String toString()
    {
    	// The line holds name, attributes, methods, x, y and the abstract flag, separated by " ¦ "
    	// and ending in a newline; an empty list appears as "null".
    	String classInfo = xPos + " ¦ " + yPos + " ¦ " + isAbstract;
		String classString = getClassName() + " ¦ " + getAttributes() + " ¦ " + getMethods() + 
			" ¦ " + classInfo + "\n";
		return classString;
    }
}
