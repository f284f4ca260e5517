/*
 * Reads one method's metric values from a Metrics XML element into string keys and values, and can
 * print them as a tab-separated header and row. populateMetrics stores 27 entries. Most are the
 * text of a tag with the same name, found with getTagValue, while collection-like metrics are
 * counts of matching elements, found with getElementLength. MethodMetrics later reads these keys
 * by name, and its fixed column list also expects "flag", "sequence" and "defective", which this
 * class never fills.
 */
package BrivoTix.JHawk;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MethodMetricsMap extends HashMap<String,String>
{       
    public MethodMetricsMap() 
    {
        super();    
    }
    
    public void populateMetrics(Element eElement) 
    {
        
        // Each getTagValue call here needs its tag to be present under eElement; otherwise the
        // lookup throws and no later metric is stored.
        String cc = getTagValue("cyclomaticComplexity",eElement);          
        put("cyclomaticComplexity",cc);
        
        String nocl = getTagValue("numberOfCommentLines",eElement);     
        put("numberOfCommentLines",nocl);
        
        String nos = getTagValue("numberOfStatements",eElement);   
        put("numberOfStatements",nos);
        
        String hlth = getTagValue("halsteadLength",eElement);
        put("halsteadLength",hlth);
        
        String hvoc = getTagValue("halsteadVocabulary",eElement);
        put("halsteadVocabulary",hvoc);
        
        String heff = getTagValue("halsteadEffort",eElement);
        put("halsteadEffort",heff);
        
        String hbug = getTagValue("halsteadBugs",eElement);
        put("halsteadBugs",hbug);
        
        // These metrics store a count rather than a text value, and "0" when no element of that
        // name exists.
        String cref = getElementLength(eElement,"classesReferenced");
        put("classesReferenced",cref);
       
        String xmet = getElementLength(eElement,"externalMethodsCalled");
        put("externalMethodsCalled",xmet);
        
        String lmet = getElementLength(eElement,"localMethods");
        put("localMethods",lmet);
        
        String nloc = getTagValue("loc",eElement);
        put("loc",nloc);
        
        String noc = getTagValue("numberOfComments",eElement);
        put("numberOfComments",noc);
        
        
        String noa = getTagValue("numberOfArguments",eElement);
        put("numberOfArguments",noa);
        
        String mod = getElementLength(eElement,"modifiers");
        put("modifiers",mod);
        
        String hdif = getTagValue("halsteadDifficulty",eElement);
        put("halsteadDifficulty",hdif);
       
        
        String vdec = getTagValue("numberOfVariableDeclarations",eElement);
        put("numberOfVariableDeclarations",vdec);
        
        String exct = getElementLength(eElement,"exceptionsThrown");
        put("exceptionsThrown",exct);
        
        String excr = getElementLength(eElement,"exceptionsReferenced");
        put("exceptionsReferenced",excr);
       
        
        String cast = getTagValue("numberOfCasts",eElement);
        put("numberOfCasts",cast);
        
        String tdn = getTagValue("totalNesting",eElement);
        put("totalNesting",tdn);
        
        String hvol = getTagValue("halsteadVolume",eElement);
        put("halsteadVolume",hvol);
       
        
        String nand = getTagValue("numberOfOperands",eElement);
        put("numberOfOperands",nand);
        
        
        String vref = getTagValue("numberOfVariableReferences",eElement);
        put("numberOfVariableReferences",vref);
        
       
        String nopr = getTagValue("numberOfOperators",eElement);
        put("numberOfOperators",nopr);
        
        String mdn = getTagValue("maxDepthOfNesting",eElement);
        put("maxDepthOfNesting",mdn);
        
        String nexp = getTagValue("numberOfExpressions",eElement);
        put("numberOfExpressions",nexp);
        
        String loop = getTagValue("numberOfLoops",eElement);
        put("numberOfLoops",loop);
        		
    }
    
    private static String getTagValue(String sTag, Element eElement)
    {
            String tagValue = "";
            // getElementsByTagName searches all descendants, so the first match in document order
            // is used; item(0) is null when the tag is absent, and the chained call then throws
            // NullPointerException.
            NodeList nlList= eElement.getElementsByTagName(sTag).item(0).getChildNodes();

            // An empty tag has no child node, so its value stays "".
            Node nValue = nlList.item(0);

            if(nValue != null){
               tagValue = nValue.getNodeValue();
            }

            return tagValue;	  
    }
    
   public static String getElementLength(Element eElement,String nodeName){
   
      // Counts every element with this name at any depth below eElement, so three matches give
      // "3".
      int elementLength = eElement.getElementsByTagName(nodeName).getLength();
      return elementLength+"";
  }
    
 
    public String getHeaderLine()
    {
        
        // Keys follow the map's HashMap iteration order, and each name, including the last, is
        // followed by a tab.
        String headerLine ="Package\tClass\tMethod\t";
        for(String header: this.keySet())
        {
            headerLine+=header + "\t";
        }

        return headerLine;
    }
    
    public StringBuilder buildMetricString()
    {
		StringBuilder stringBuilder = new StringBuilder();
        // values() iterates in the same order as keySet() while the map is unchanged, so each
        // value falls under its name from getHeaderLine. The three leading header columns are not
        // written here; MethodMetrics.buildMetricsString supplies them.
        for(String metric: this.values())
        {
            stringBuilder.append(metric).append("\t");
        }
        return stringBuilder;
    }

}
