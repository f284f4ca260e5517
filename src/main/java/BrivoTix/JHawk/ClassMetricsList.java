/*
 * Maps keys of the form package/Class, with dots turned into slashes, to ClassMetrics built from
 * the report's Classes elements, while collecting every method seen into one shared method list.
 * Entries are added package by package through populateClassMetrics and can then be written out as
 * a tab-separated table.
 */
package BrivoTix.JHawk;

import BrivoTix.Utils.FilePrinter;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ClassMetricsList extends HashMap<String, ClassMetrics> {

    /**
     * Merges each class's methods into one list and prints how many entries result.
     */
    public MethodMetricsList getAllMethods() {
        MethodMetricsList result = new MethodMetricsList();
        for (ClassMetrics clazz : this.values()) {
            result.putAll(clazz.getMethodMetrics());
        }
        System.out.println(result.size());
        return result;
    }

    public ClassMetricsList() {

    }

    /*Adds the classes of the given package element to this list and collects their methods in the method list*/
    public void populateClassMetrics(Element packageElement) {
        NodeList classList = XMLReader.getChildListByName(packageElement, "Classes");
        for (int temp = 0; temp < classList.getLength(); temp++) {
            Node node = classList.item(temp);
            String className, packageName;
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element clazz = (Element) node;
                packageName = XMLReader.getTagValue("OwningPackage", clazz);
                Element metrics = XMLReader.getChildByName(clazz, "Metrics");
                className = XMLReader.getTagValue("name", metrics);
                // Generic names are cut at the first "<", e.g. "Box<T>" becomes "Box"; a "<" at
                // index 0 is left alone.
                int classNameDiamondStart = className.indexOf("<");
                if (classNameDiamondStart > 0) {
                    className = className.substring(0, classNameDiamondStart);
                }
                NodeList methods = XMLReader.getChildListByName(clazz, "Methods");
                MethodMetricsList methodMetricsListTemp = MethodMetricsList.populateMethodMetrics(methods, packageName);
                methodMetricsList.putAll(methodMetricsListTemp);
                // The test flag comes from the method list built for this class.
                boolean testClass = methodMetricsListTemp.fromTestClass;

                Element metricElement = XMLReader.getChildByName(clazz, "Metrics");

                ClassMetricsMap classMetricsMap = new ClassMetricsMap();
                classMetricsMap.populateMetrics(metricElement);

                ClassMetrics classMetrics = new ClassMetrics(className, packageName, testClass, classMetricsMap, methodMetricsListTemp);
                String listKey = packageName + "/" + className;
                listKey = listKey.replaceAll("\\.", "/");
                // HashMap.put replaces an earlier class with the same key; e.g. package "a.b" and
                // class "C" give "a/b/C".
                put(listKey, classMetrics);
            }
        }

    }

    private MethodMetricsList methodMetricsList;

    {
        methodMetricsList = new MethodMetricsList();
    }

    public MethodMetricsList getMethodMetricsList() {
        return methodMetricsList;
    }

    /**
     * The header comes from the first class met, then one row follows per class in HashMap order;
     * an empty list passes an empty builder to FilePrinter.
     */
    public void printMetrics(String file) {
        StringBuilder builder = new StringBuilder();
        boolean header = false;
        for (ClassMetrics clazz : values()) {
            if (!header) {
                builder.append(clazz.getHeaderString()).append("\n");
                header = true;
            }
            builder.append(clazz.buildMetricsString()).append("\n");
        }
        FilePrinter.createCSVFile(file, builder);

    }

}
