package BrivoTix.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * szz.PropertyHandler that can also write its properties back. Before the first property is set,
 * the file is read if it exists, so keys a caller does not set again keep their values.
 */
public class PropertyHandler extends szz.PropertyHandler {

    public PropertyHandler(String propFile) {
        super(propFile);
    }

    @Override
    public void setProperty(String key, String value) {
        if (getProperties() == null) {
            Properties properties = new Properties();
            File file = new File(fileName);
            if (file.exists()) {
                try (FileInputStream input = new FileInputStream(file)) {
                    properties.load(input);
                } catch (IOException ex) {
                    Logger.getLogger(PropertyHandler.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            setProperties(properties);
        }
        super.setProperty(key, value);
    }

    /**
     * Writes the properties to the given file.
     */
    public void store(String file) {
        try (FileOutputStream output = new FileOutputStream(file)) {
            getProperties().store(output, null);
        } catch (IOException ex) {
            Logger.getLogger(PropertyHandler.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
