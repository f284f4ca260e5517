/*
 * Builds a map from full method names to MethodMetrics out of the method elements of an XML
 * metrics report, and writes that map out as a tab-separated file. populateMethodMetrics reads
 * each element's class, name, arguments and Metrics child. It turns each argument into a JVM-style
 * type descriptor through getParamaterType and the primitive lookup table, then joins them into a
 * key like "pkg.Foo bar(I[LString;)". printMetrics then writes one header and one row per entry.
 */
package BrivoTix.JHawk;

import BrivoTix.Utils.FilePrinter;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MethodMetricsList extends HashMap<String, MethodMetrics>
{

	boolean fromTestClass = false;

	public static MethodMetricsList populateMethodMetrics(NodeList methodList, String packageName)
	{
		MethodMetricsList result = new MethodMetricsList();

		// Methods in the default package get "UNKNOWN" as their package, which also becomes the
		// class prefix below.
		if(packageName.equals("JHawkDefaultPackage"))
			packageName = "UNKNOWN";

		for (int temp = 0; temp < methodList.getLength(); temp++)
		{
			Node node = methodList.item(temp);
			// Non-element nodes in the list, such as text or comments, are skipped.
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				Element method = (Element) node;
				
				String className = XMLReader.getTagValue("ClassName", method);
				
				// Only a "<" after the first character is cut, so "Box<T>" becomes "Box", while a
				// name starting with "<" is left whole.
				int classNameDiamondStart = className.indexOf("<");
				// remove all text after and including first < char if found
				if(classNameDiamondStart > 0)
					className = className.substring(0,classNameDiamondStart);
			
				String simpleMethodName = XMLReader.getTagValue("Name", method);
				String simpleClassName = className.substring(className.lastIndexOf(".") + 1);
				// Any outer prefix of the class name is dropped and replaced by the package, so
				// "a.b.Outer.Inner" in package "p" becomes "p.Inner".
				className = packageName + "." + simpleClassName;

				// A method whose upper-case name equals the simple class name is a constructor and
				// is keyed as "<init>", which MethodMetrics.getSimpleMethodName turns back into
				// the class name.
				if (Character.isUpperCase(simpleMethodName.charAt(0)) && simpleMethodName.equals(simpleClassName)) 
					simpleMethodName = "<init>";		

				String returnValue = XMLReader.getTagValue("ReturnValue", method);
				Element metricElement = XMLReader.getChildByName(method, "Metrics");

				ArrayList<String> arguments = populateMethodArguments(metricElement);

				String fullMethodName = createFullMethodName(className, simpleMethodName, arguments, returnValue);

				int cyclomaticComplexity = Integer.parseInt(XMLReader.getTagValue("cyclomaticComplexity", metricElement));
				int loc = Integer.parseInt(XMLReader.getTagValue("loc", metricElement));
				MethodMetricsMap metrics = new MethodMetricsMap();
				metrics.populateMetrics(metricElement);

				MethodMetrics methodMetrics = new MethodMetrics(packageName, fullMethodName, className, metrics);

				// Two methods that yield the same full name overwrite each other, and the later
				// one in the list is kept.
				result.put(fullMethodName, methodMetrics);
			}
		}

		return result;
	}

	private static ArrayList<String> populateMethodArguments(Element metrics)
	{
		ArrayList<String> result = new ArrayList<>();
		// With no "arguments" child the list stays empty and the key ends in "()".
		Element arguments = XMLReader.getChildByName(metrics, "arguments");
		if (arguments != null)
		{
			NodeList argumentList = arguments.getElementsByTagName("argument");
			for (int temp = 0; temp < argumentList.getLength(); temp++)
			{
				Node node = argumentList.item(temp);
				// The type text is the "V" attribute of each argument element; an element without
				// it makes getNamedItem return null, and the call then throws
				// NullPointerException.
				String argument = node.getAttributes().getNamedItem("V").getNodeValue();
				String parameter = getParamaterType(argument);
				result.add(parameter);
			}
		}

		return result;
	}

	private static String createFullMethodName(String className, String simpleMethodName, ArrayList<String> arguments, String returnType)
	{
		StringBuilder result = new StringBuilder();
		result.append(className).append(' ');
		result.append(simpleMethodName);
		result.append("(");
		// Descriptors are joined without separators, as in a JVM method descriptor: "int" and
		// "String[]" give "(I[LString;)".
		for (String argument : arguments)
		{
			result.append(argument);
		}
		result.append(")");

		return result.toString();
	}

	private static final HashMap<String, String> lookup = makeLookup();

	private static String getParamaterType(String argument)
	{
		String clean = argument.replace("[]", "");
		// Each "[]" is two characters, so "int[][]" gives p = 2 and yields "[[I"; those inside the
		// type arguments are not counted.
		int p = (argument.replaceAll("<.*>", "").length() - clean.replaceAll("<.*>", "").length()) / 2;
		// Varargs count as one more array level, so "String..." becomes "[LString;".
		if (clean.contains("..."))
		{
			clean = clean.replaceAll("\\.{3}", "");
			p++;
		}

		// The lookup uses the whole cleaned text before the package is stripped, so only bare
		// primitive names match.
		String result = lookup.get(clean);
		if(clean.contains("."))
		{
			// The last dot before the type arguments, so "a.List<b.String>" gives "List<b.String>".
			int lastDot = clean.replaceAll("<.*>", "").lastIndexOf(".");
			clean = clean.substring(lastDot + 1);
		}
		// Non-primitives become "L<simple name>;" and the type arguments are removed at the end,
		// so "java.util.List<String>" gives "LList;".
		if (result == null)
			result = "L" + clean.replace('.', '/') + ";";

		while (p > 0)
		{
			result = "[" + result;
			p--;
		}

		result = result.replaceAll("<.*>", "");
		return result;
	}

	public void printMetrics(String file)
	{
		StringBuilder builder = new StringBuilder();

		boolean header = false;
		for (MethodMetrics method : this.values())
		{
			// The header comes from the first entry; an empty map passes an empty builder to
			// FilePrinter.createCSVFile, with no header and no rows.
			if (!header)
			{
				builder.append(method.getHeaderString()).append("\n");
				header = true;
			}

			// Rows follow HashMap iteration order, not the order of the methods in the XML report.
			builder.append(method.buildMetricsStringNew()).append("\n");
		}

		FilePrinter.createCSVFile(file, builder);
	}

	private static HashMap<String, String> makeLookup()
	{
		// Each primitive name and "void" maps to its one-letter JVM descriptor code.
		HashMap<String, String> result = new HashMap<>();
		result.put("boolean", "Z");
		result.put("byte", "B");
		result.put("char", "C");
		result.put("short", "S");
		result.put("int", "I");
		result.put("long", "J");
		result.put("float", "F");
		result.put("double", "D");
		result.put("void", "V");

		return result;
	}
}
