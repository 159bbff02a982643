/*
 * Saves the diagram from ClassManager's static lists, classes first and then relations, each in
 * list order through toString, overwriting any file of the same name. print adds no separator, so
 * the file's line breaks come only from the toString text.
 */
package core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;

/**
 * Writes classes to projects/name.txt and relations to relations/name.txt, matching the layout
 * DiscReader reads. A file that cannot be written throws an UncheckedIOException to the caller.
 */
public class DiscWriter {

	/**
	 * Kept in static fields; each writer is closed before the next file is opened.
	 */
	private static PrintWriter classInfo;
	private static PrintWriter relationInfo;

	public static void writer(String fName) {
		try {
			// When the projects directory is missing, FileOutputStream throws
			// FileNotFoundException before anything is written.
			classInfo = new PrintWriter(new FileOutputStream("projects/"
					+ fName + ".txt"), true);
			for (int i = 0; i < ClassManager.getList().size(); i++) {
				classInfo.print(ClassManager.getList().get(i).toString());
			}
			classInfo.close();
			relationInfo = new PrintWriter(new FileOutputStream("relations/"
					+ fName + ".txt"), true);
			for (int i = 0; i < ClassManager.getRelationList().size(); i++) {
				relationInfo.print(ClassManager.getRelationList().get(i)
						.toString());
			}
			relationInfo.close();
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * Writes the same two files as writer(String), with both paths built from fName.
	 */
	public static void writer(File classInfoFile, String fName) {
		try {
			classInfo = new PrintWriter(new FileOutputStream("projects/"
					+ fName + ".txt"), true);

			for (int i = 0; i < ClassManager.getList().size(); i++) {
				classInfo.print(ClassManager.getList().get(i).toString());
			}
			classInfo.close();
			relationInfo = new PrintWriter(new FileOutputStream("relations/"
					+ fName + ".txt"), true);
			for (int i = 0; i < ClassManager.getRelationList().size(); i++) {
				relationInfo.print(ClassManager.getRelationList().get(i)
						.toString());
			}
			relationInfo.close();
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}
}
