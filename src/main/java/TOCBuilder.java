/*
 * Builds an Eclipse help table-of-contents XML file from a generated Javadoc tree. scanPackages
 * reads package-list into two shared static lists: package names and their directory paths.
 * buildtoc then writes one topic per package and nests one topic per class link found in that
 * package's package-frame.html. buildtoc must run after scanPackages, or it writes only the header
 * and closing tag.
 */
import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class TOCBuilder {

	/**
	 * packages and paths are parallel: index i of each describes the same package, and buildtoc
	 * pairs them by index.
	 */
	static ArrayList  packages = new ArrayList();
	static ArrayList  paths = new ArrayList();
	static String filename = "package-frame.html";
	static  File tocfile = new File("./tocreference.xml");
	static String openTopic = "<topic label=\"";
	static String closeLabel = "\" href=\"";
	static String closeHref = "\"/>";
	static String closeTopic = "</topic>";
	static String closeToc = "</toc>";
	static String header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?> <?NLS TYPE=\"org.eclipse.help.toc\"?> <toc label=\"API Reference\" link_to=\"toc_developer.xml#javadoc\"> ";
	
	public static void scanPackages(){
		
		try{
			long length;
			RandomAccessFile rf = new RandomAccessFile("./html/javadoc/package-list","r");
			length = rf.length();
			long position=0;

			// Each line of package-list becomes one entry, until the file pointer reaches the
			// length; for example "a.b" gives the path "./html/javadoc/a/b/".
			while(position < length){
				String basepackage = rf.readLine();
				packages.add(basepackage); //package-list
				String temp = basepackage.replace(".", "/");
				paths.add("./html/javadoc/"+temp+"/");
				System.out.println(temp);
				position = rf.getFilePointer();
			}
			rf.close();
		}catch(Exception e){
			System.out.println(e.toString());
		}

		
	}


	public static void buildtoc(){

		// The writer is closed on an error too, so the entries written so far are kept.
		try(PrintWriter w = new PrintWriter(tocfile)){
			w.println(header);

			for(int i =0 ; i < packages.size(); i++){
				String pack = (String) packages.get(i);   //package-list base insert
				String path = (String) paths.get(i);
				// The package topic stays open so the class topics below nest inside it until
				// closeTopic.
				w.println(openTopic + pack +closeLabel + path + "package-summary.html\">"); 

				// classes are listed in the package-frame.html file
				RandomAccessFile rf = new RandomAccessFile(path + filename, "r");
				LineNumberReader reader = new LineNumberReader(new FileReader(path+filename));
				String line = null;

				// read package-frame.html
				while((line = reader.readLine()) != null){
					if(line.startsWith("<li><a href=")){
						int stop = line.indexOf(".html");
						// 13 is the length of the prefix `<li><a href="`, so `<li><a
						// href="Foo.html">` yields the label "Foo".
						String label = line.substring(13, stop);
						String htmlfile = path + label + ".html";
						w.println(openTopic + label + closeLabel + htmlfile + closeHref);						
					}
				}

				w.println(closeTopic);
				rf.close();
				reader.close();
			}
			w.append(closeToc);
			w.close();
		}catch(Exception e){
			System.out.println(e.toString());
		}
	}


	public static void main(String[] args) {

		scanPackages();

		buildtoc();

	}

}
