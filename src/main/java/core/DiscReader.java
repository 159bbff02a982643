/*
 * Rebuilds a saved diagram by appending to ClassManager's static lists: classes come from the
 * given file, then relations from a file named fName under relations/. Classes are read first
 * because relation ends are looked up by class name. Last, it clears the loaded flag so the next
 * paint recalculates sizes at the current zoom.
 */
package core;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Scanner;

public class DiscReader {

	public static void reader(File classInfo, String fName) throws FileNotFoundException {
		if (!classInfo.exists()) {
			System.out.println("Files does not exist");
			return;
		}

		Scanner sc = new Scanner(classInfo);
		while (sc.hasNextLine()) {
			String line = sc.nextLine();
			// Each class line has six fields split on " ¦ ": name, attributes, methods, x, y and
			// abstract flag; lines with any other count are skipped without notice.
			String parts[] = line.split(" ¦ ");
			if (parts.length == 6) {
				String className = parts[0];
				String attributes = parts[1];
				String methods = parts[2];

				try {
					// A non-numeric x or y skips the whole line after printing Error.
					int xPos = Integer.parseInt(parts[3]);
					int yPos = Integer.parseInt(parts[4]);
					// parseBoolean gives true only for the text true in any case, and false for
					// anything else, without throwing.
					boolean isAbstract = Boolean.parseBoolean(parts[5]);

					Scanner attriList = new Scanner(attributes);
					ArrayList<String> attributeNames = new ArrayList<String>();

					attriList.useDelimiter("®");

					if (attributes != null) {
						// hasNext is checked before each token, so an empty field gives an empty list.
						while (attriList.hasNext()) {
							attributeNames.add(attriList.next());
						}
					}
					attriList.close();

					Scanner methodList = new Scanner(methods);
					ArrayList<String> methodNames = new ArrayList<String>();

					methodList.useDelimiter("®");

					while (methodList.hasNext()) {
						methodNames.add(methodList.next());
					}

					methodList.close();

					ClassManager.addClass(xPos, yPos, className, attributeNames, methodNames, isAbstract);

				} catch (NumberFormatException ex) {
					System.err.println("Error");
				}
			}
		}
		sc.close();

		// The path is relative to the working directory. fName must already include its extension.
		File relationInfo = new File("relations/" + fName);

		if (!relationInfo.exists()) {
			System.out.println("Files does not exist");
			return;
		}

		Scanner scR = new Scanner(relationInfo);
		while (scR.hasNextLine()) {
			String lineR = scR.nextLine();
			String parts[] = lineR.split(" ¦ ");
			// Relation lines have three fields: first class name, second class name, and the type
			// text addRelation accepts.
			if (parts.length == 3) {
				String className1 = parts[0];
				String className2 = parts[1];
				String typeName = parts[2];
				try {
					ClassManager.addRelation(
							ClassManager.getClassInList(className1),
							ClassManager.getClassInList(className2), typeName);
				} catch (NumberFormatException ex) {
					System.err.println("Error");
				}
			}
		}
		scR.close();
		ClassManager.setLoaded(false);
	}
}
