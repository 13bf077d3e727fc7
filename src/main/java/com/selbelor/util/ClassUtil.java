/*
 * Lists the classes of a package and all its sub-packages by scanning every class-path root that
 * holds the package's folder, whether a directory or a jar. Both sources produce fully qualified
 * names first; classes are then loaded with the context class loader in one pass. Names containing
 * '$' are skipped, so nested and anonymous classes are left out. A package present in several
 * roots contributes names from each, and a repeated name appears more than once in the result.
 */
package com.selbelor.util;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds the classes of a package and its sub-packages on the class path (directories and jars),
 * loaded without running their static initialisers.
 */
public final class ClassUtil {

	private ClassUtil() {
	}

	@SuppressWarnings("rawtypes")
	public static List<Class> getClassesByPackageName(String packageName) throws ClassNotFoundException, IOException {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		// For example "com.a.b" becomes "com/a/b", the form both getResources and jar entry names
		// use.
		String path = packageName.trim().replace('.', '/');
		List<String> names = new ArrayList<String>();
		Enumeration<URL> urls = loader.getResources(path);
		while (urls.hasMoreElements()) {
			URL url = urls.nextElement();
			if ("file".equals(url.getProtocol())) {
				// Decoding turns escapes such as %20 back into the characters of the directory's
				// real path before it is listed.
				collect(new File(URLDecoder.decode(url.getFile(), "UTF-8")), packageName.trim(), names);
			} else if ("jar".equals(url.getProtocol())) {
				JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
				Enumeration<JarEntry> entries = jar.entries();
				while (entries.hasMoreElements()) {
					String name = entries.nextElement().getName();
					// The trailing "/" matches only inside this package, so "com/a/bc" does not
					// match "com/a/b"; deeper entries count as sub-packages.
					if (name.startsWith(path + "/") && name.endsWith(".class") && !name.contains("$")) {
						// 6 is the length of ".class", so "com/a/b/C.class" becomes "com.a.b.C".
						names.add(name.substring(0, name.length() - 6).replace('/', '.'));
					}
				}
			}
		}
		List<Class> classes = new ArrayList<Class>();
		for (String name : names) {
			// false keeps static initialisers from running; the first name that cannot be loaded
			// throws ClassNotFoundException and ends the scan.
			classes.add(Class.forName(name, false, loader));
		}
		return classes;
	}

	private static void collect(File dir, String packageName, List<String> names) {
		File[] files = dir.listFiles();
		// listFiles returns null when dir is not a directory or cannot be read, so that root
		// contributes nothing.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Each sub-directory adds its name to the package, so dir b under "com.a" scans as
				// "com.a.b".
				collect(file, packageName + "." + file.getName(), names);
			} else if (file.getName().endsWith(".class") && !file.getName().contains("$")) {
				names.add(packageName + "." + file.getName().substring(0, file.getName().length() - 6));
			}
		}
	}
}
