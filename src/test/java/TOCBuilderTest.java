/*
 * Tests run TOCBuilder in a separate JVM from a chosen working folder, check its console output
 * and exit status, then compare the tocreference.xml it writes there with the exact expected text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TOCBuilderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static String header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?> <?NLS TYPE=\"org.eclipse.help.toc\"?> <toc label=\"API Reference\" link_to=\"toc_developer.xml#javadoc\"> \n";

	// Runs TOCBuilder as a user does, in its own java process with dir as working folder.
	static String run(File dir) throws Exception {
		// Using the test's own java binary and classpath lets the TOCBuilder class resolve, and
		// merging stderr puts error text in the returned output.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "TOCBuilder").directory(dir).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		// A zero exit is required even when the run prints an exception.
		assertEquals(0, p.waitFor());
		return out;
	}

	static String toc(File dir) throws Exception {
		return Files.readString(new File(dir, "tocreference.xml").toPath());
	}

	@Test
	public void buildsTocFromJavadocTree() throws Exception {
		// The working folder is the parent of the html resource folder, which matches the
		// ./html/javadoc/ prefix in the expected hrefs.
		File dir = new File(getClass().getResource("/html").toURI()).getParentFile();
		assertEquals("a/b/c\nd\n", run(dir));
		String c = "./html/javadoc/a/b/c/";
		assertEquals(header
				+ "<topic label=\"a.b.c\" href=\"" + c + "package-summary.html\">\n"
				+ "<topic label=\"Foo\" href=\"" + c + "Foo.html\"/>\n"
				+ "<topic label=\"Bar\" href=\"" + c + "Bar.html\"/>\n"
				+ "</topic>\n"
				+ "<topic label=\"d\" href=\"./html/javadoc/d/package-summary.html\">\n"
				+ "<topic label=\"Baz\" href=\"./html/javadoc/d/Baz.html\"/>\n"
				+ "</topic>\n"
				+ "</toc>", toc(dir));
	}

	@Test
	public void missingPackageListStillWritesEmptyToc() throws Exception {
		File dir = tmp.getRoot();
		String out = run(dir);
		// Without a package-list, the exception text is printed, yet a TOC holding only the header
		// and closing tag is still written.
		assertTrue(out, out.startsWith("java.io.FileNotFoundException") && out.contains("package-list"));
		assertEquals(header + "</toc>", toc(dir));
	}
}
