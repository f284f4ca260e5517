/*
 * Holds the metrics of one method and turns them into tab-separated rows, keyed by a full name
 * such as "pkg.Foo bar(I)". The raw values live in a MethodMetricsMap handed in by the caller, and
 * addMetric writes into that same map, so values added after construction still appear in later
 * rows. buildMetricsStringNew and getHeaderString emit the same 33 columns in the same order, so a
 * header taken from one instance lines up with rows from any other. Equality and hashing rest only
 * on the name and the argument list.
 */
package BrivoTix.JHawk;

import BrivoTix.Metrics.DrataroMetricsMethod;

import java.util.ArrayList;
import java.util.Objects;

public class MethodMetrics
{
	private String methodName;
	private ArrayList<String> arguments;
	private int cyclomaticComplexity;
	private int numberOfAssertions;
	private int linesOfCode;
	private boolean isTest;
	private ArrayList<String> sourceCodeMethods;
	private DrataroMetricsMethod drataroMetricsMethod;
	
	/**
	 * The constructor stores the caller's map itself, not a copy, so changes made through either
	 * reference are seen by both.
	 */
	private final MethodMetricsMap metrics;
	private final String className;
	private final String packageName;
	
	public MethodMetrics(String packageName, String methodName, String className, MethodMetricsMap metrics)
	{
		this.packageName = packageName;
		this.methodName = methodName;
		this.className = className;
		this.metrics = metrics;
	}

	/**
	 * Keys that MethodMetricsMap.populateMetrics never fills, such as "flag", "sequence" and
	 * "defective", reach a row only through this call; otherwise they print as "0". A repeated key
	 * replaces the earlier value.
	 */
	public void addMetric(String key, String value)
	{
		metrics.put(key, value);
	}
	
	@Deprecated
	public StringBuilder buildMetricsString()
	{
		// Metric columns follow the HashMap iteration order of the map, so their order is not
		// fixed and need not match getHeaderString; buildMetricsStringNew writes a fixed order
		// instead.
		StringBuilder builder = new StringBuilder();
		builder.append(packageName).append("\t").append(className).append("\t").append(methodName).append("\t");
		builder.append(metrics.buildMetricString());
		return builder;
	}
	
	public String buildMetricsStringNew()
	{
		// Each of the 30 metric lookups falls back to "0" when its key is absent, so every row has
		// 33 tab-separated fields even when the map is sparse.
		String SEP = "\t";
		String metricValues = "";
  
        String cc = getMetricValue("cyclomaticComplexity",metrics);          
        String nocl = getMetricValue("numberOfCommentLines",metrics);     
        String nos = getMetricValue("numberOfStatements",metrics);   
        String hlth = getMetricValue("halsteadLength",metrics);
        String hvoc = getMetricValue("halsteadVocabulary",metrics);
        String heff = getMetricValue("halsteadEffort",metrics);
        String hbug = getMetricValue("halsteadBugs",metrics);
        String cref = getMetricValue("classesReferenced",metrics);
        String xmet = getMetricValue("externalMethodsCalled",metrics);
        String lmet = getMetricValue("localMethods",metrics);
        String nloc = getMetricValue("loc",metrics);
        String noc = getMetricValue("numberOfComments",metrics);
        String noa = getMetricValue("numberOfArguments",metrics);
        String mod = getMetricValue("modifiers",metrics);
        String hdif = getMetricValue("halsteadDifficulty",metrics);
        String vdec = getMetricValue("numberOfVariableDeclarations",metrics);
        String exct = getMetricValue("exceptionsThrown",metrics);
        String excr = getMetricValue("exceptionsReferenced",metrics);
        String cast = getMetricValue("numberOfCasts",metrics);
        String tdn = getMetricValue("totalNesting",metrics);
        String hvol = getMetricValue("halsteadVolume",metrics);
        String nand = getMetricValue("numberOfOperands",metrics);
        String vref = getMetricValue("numberOfVariableReferences",metrics);
        String nopr = getMetricValue("numberOfOperators",metrics);
        String mdn = getMetricValue("maxDepthOfNesting",metrics);
        String nexp = getMetricValue("numberOfExpressions",metrics);
        String loop = getMetricValue("numberOfLoops",metrics);
        String flag = getMetricValue("flag",metrics);
        String sequence = getMetricValue("sequence",metrics);
        String defective = getMetricValue("defective",metrics);
        		
		// This order must match getHeaderString column for column; adding or moving a metric means
		// changing both.
		metricValues = packageName +SEP+className+SEP+methodName+SEP+cc+SEP+nocl+SEP+nos+SEP
                       +hlth+SEP+hvoc+SEP+heff+SEP+hbug+SEP+cref+SEP+xmet+SEP+lmet+SEP+nloc+SEP+
                         noc+SEP+noa+SEP+mod+SEP+hdif+SEP+vdec+SEP+exct+SEP+excr+
                         SEP+cast+SEP+tdn+SEP+hvol+SEP+nand+SEP+vref+SEP+nopr+
                         SEP+mdn+SEP+nexp+SEP+loop+SEP+flag+SEP+sequence+SEP
                         +defective;
              
        return metricValues;

	}
	
	public String getSimpleMethodName()
	{
		// methodName is expected as "<class> <name>(<args>)", so index 1 is the part after the
		// first space, and a name without a space makes split[1] throw
		// ArrayIndexOutOfBoundsException. For "pkg.Foo <init>(I)" this gives "<init>(I)".
		String [] split = methodName.split(" ");
		String methodStr = split[1];
		
		// With no dot in className, lastIndexOf returns -1 and substring(0) keeps the whole name.
		int lastDot = className.lastIndexOf(".");
		String simpleClassName = className.substring(lastDot + 1);
			
		// Constructors are stored as "<init>", so "<init>(I)" in class "pkg.Foo" becomes "Foo(I)";
		// other names pass through unchanged.
		methodStr = methodStr.replace("<init>", simpleClassName);
		
		return methodStr;
	}
	
	public String getSimpleMethodNameWithInit()
	{
		// Same split as getSimpleMethodName, but "<init>" is kept, giving "<init>(I)" for a
		// constructor.
		String [] split = methodName.split(" ");
		String methodStr = split[1];
		
		return methodStr;
	}

	public String getMethodName()
	{
		return methodName;
	}

	public ArrayList<String> getArguments()
	{
		return arguments;
	}

	public int getCyclomaticComplexity()
	{
		return cyclomaticComplexity;
	}

	public int getNumberOfAssertions()
	{
		return numberOfAssertions;
	}

	public int getLinesOfCode()
	{
		return linesOfCode;
	}

	@Override
	public String toString()
	{
		return "MethodMetrics{" + "methodName=" + methodName + ", arguments=" + arguments + ", cyclomaticComplexity=" + cyclomaticComplexity + ", numberOfAssertions=" + numberOfAssertions + ", linesOfCode=" + linesOfCode + '}';
	}

	public boolean isIsTest()
	{
		return isTest;
	}

	public DrataroMetricsMethod getDrataroMetricsMethod()
	{
		return drataroMetricsMethod;
	}

	public void setDrataroMetricsMethod(DrataroMetricsMethod drataroMetricsMethod)
	{
		this.drataroMetricsMethod = drataroMetricsMethod;
	}

	public ArrayList<String> getSourceCodeMethods()
	{
		return sourceCodeMethods;
	}
	
	@Override
	public int hashCode()
	{
		// Uses the same two fields as equals, so equal objects hash alike; metrics, className and
		// packageName take no part.
		int hash = 3;
		hash = 59 * hash + Objects.hashCode(this.methodName);
		hash = 59 * hash + Objects.hashCode(this.arguments);
		return hash;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		// Requires an exact class match, so an instance of a subclass is never equal to a plain
		// MethodMetrics.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		final MethodMetrics other = (MethodMetrics) obj;
		if (!Objects.equals(this.methodName, other.methodName))
		{
			return false;
		}
		if (!Objects.equals(this.arguments, other.arguments))
		{
			return false;
		}
		return true;
	}

	public MethodMetricsMap getMetrics()
	{
		return metrics;
	}

	public String getClassName()
	{
		return className;
	}
	
	public String getHeaderString()
	{
		// No instance field is read, so every instance returns the same line;
		// MethodMetricsList.printMetrics relies on this by taking the header from whichever entry
		// comes first.
		String SEP = "\t";
		String headerLine = "Package" + SEP + "Class" + SEP +
				"Method" + SEP + "CC" + SEP + "NOCL" + SEP +
				"NOS" + SEP + "HLTH" + SEP +"HVOC" + SEP +
                                "HEFF" + SEP + "HBUG" + SEP + "CREF" + SEP + 
                                "XMET" + SEP + "LMET" + SEP + "NLOC" + SEP +
				"NOC" + SEP + "NOA" + SEP +"MOD" + SEP + 
                                "HDIF" + SEP + "VDEC" + SEP +"EXCT" + SEP +
                                "EXCR" + SEP + "CAST" + SEP + "TDN" + SEP +
                                "HVOL" + SEP + "NAND" + SEP +"VREF" + SEP + 
                                "NOPR" + SEP + "MDN" + SEP +"NEXP" + SEP + 
                                "LOOP" + SEP + "FLAG" + SEP +"SEQUENCE" + SEP + "DEFECTIVE";		
				
		return headerLine;
	}
        
        private String getMetricValue(String metric, MethodMetricsMap metrics) {
            
            // Only a missing key gives "0"; a key stored with an empty string, as populateMetrics
            // does for an empty tag, comes back as "" and prints an empty field.
            String metricValue = metrics.get(metric);
            //if no values are defined assume that the metric value is 0
            if(metricValue == null)
               metricValue = "0";
            
            return metricValue;
        }
}
