package szz;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The PropertyHandler class.
 *
 */
public class PropertyHandler {

    /**
     * The root drecory set in the config file
     */
    private String root;
    /**
     * The filename of the properties file
     */
    public String fileName = "config.properties";
    /**
     * The loaded properties object
     */
    Properties properties = null;

    /**
     * Default constructor.
     *
     */
    public PropertyHandler() {
    }

    /**
     * Constructor that takes a different filename to the default.
     *
     * @param propFile String containing the properties filename.
     */
    public PropertyHandler(String propFile) {
        // Only takes effect if set before the first get; once loaded, the properties are never
        // reread.
        this.fileName = propFile;
    }

    /**
     * Loads the properties from the properties file, splits them by a comma if
     * they need to be as an array, and returns them as an array of Strings.
     *
     * @param name String containing the name of the property
     * @return String[] containing the value of the property split by commas.
     */
    public String[] getProperties(String name) {
        // A missing property becomes "", and "".split(",") returns one empty element, so callers
        // always get an array of length at least 1.
        String prop = get(name, "");
        String[] s = prop.split(",");
        return s;
    }

    /**
     * Loads the property from the properties file, then parses it to an
     * integer.
     *
     * @param name String containing the name of the property
     * @return int containing the value of the property.
     */
    public int getInt(String name) {
        // Returns 0 both when the property is missing (parseInt(null) throws) and when it is not a
        // number, after printing "nfe".
        String v = get(name);
        int i = 0;
        try {
            i = Integer.parseInt(v);
        } catch (Exception nfe) {
            System.out.println("nfe");
        }
        return i;
    }

    /**
     * Loads the property from the properties file, then parses it to a long.
     *
     * @param name String containing the name of the property
     * @return long containing the value of the property.
     */
    public long getLong(String name) {
        String v = get(name);
        long i = 0l;
        try {
            i = Long.parseLong(v);
        } catch (Exception nfe) {
            System.out.println("nfe");
        }
        return i;
    }

    /**
     * An overloaded property method of get() which takes a property name and
     * returns the value of that property if it exists. If the property does not
     * exist, it returns null.
     *
     * @param name String containing the name of the property
     * @return String containing the value of the property.
     */
    public String get(String name) {
        return get(name, null);
    }

    /**
     * Get function which takes the name of the property to retrieve as a
     * parameter, then loads the property from the properties file. If the
     * property cannot be found, a default value is taken as a parameter, and
     * that value is used.
     *
     * @param name String containing the name of the property
     * @param defaultValue String containing the default value of the property
     * @return String containing the value of the property.
     */
    public String get(String name, String defaultValue) {
        // The file is loaded lazily on the first lookup. An IOException leaves an empty
        // Properties, so every later lookup returns its default.
        String result = null;
        // If setProperty or setProperties ran first, properties is already non-null and the file
        // is never read.
        if (properties == null) {
            properties = new Properties();
            try (FileInputStream input = new FileInputStream(getPropertyFile())) {
                properties.load(input);
            } catch (IOException e) {
            }
        }
        if (properties != null) {
            result = properties.getProperty(name, defaultValue);
        }
        return result;
    }

    /**
     * Returns the properties file.
     *
     * @return File pointing to the properties file
     */
    private File getPropertyFile() {
        File f = new File(fileName);
        // Falls back to the copy in nbproject/private. A missing file ends the whole process with
        // exit status 1 instead of throwing.
        if (!f.exists()) {
            f = new File("nbproject/private/" + fileName);
        }
        if (!f.exists()) {
            System.out.println("There is no properties file in either nbproject/private or .");
            System.exit(1);
        }
        return f;
    }

    /**
     * Set function which takes a Properties object as a parameter and sets the
     * properties object.
     *
     * @param p Properties object to set
     */
    public void setProperties(Properties p) {
        this.properties = p;
    }

    /**
     * Returns the Properties object
     *
     * @return the Properties object
     */
    public Properties getProperties() {
        return properties;
    }

    /**
     * gets the path of the root directory as determined by the properties.
     *
     * @return the root directory as a string.
     */
    public String getRoot() {
        // Cached after the first call, so later changes to "root" are not seen. A missing key
        // yields the fixed default text.
        if (root == null) {
            root = get("root", "idiot alert");
        }
        return root;
    }

    public void loadArgProperties(String[] args) {
        // A single argument is taken as the properties file name, not as key=value. Passing one
        // pair therefore sets fileName to that text.
        if (args.length == 1) {
            fileName = args[0];
            return;
        }
        for (String arg : args) {
            //key value pair
            String[] s = arg.split("=");
            // Arguments without '=' are ignored. Only the text between the first and second '='
            // becomes the value.
            if (s.length > 1) {
                setProperty(s[0], s[1]);
            }
        }
    }

    public void setProperty(String key, String value) {
        // Creating the object here means a later get() will not load the file.
        if (properties == null) {
            properties = new Properties();
        }
        properties.setProperty(key, value);
    }
}
