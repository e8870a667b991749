/*
 * Writes objects to XML and reads them back through one simple-xml Persister that the whole app
 * shares via getInstance.
 */
package xml;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import java.io.Writer;

/** The settings profile's XML form (simple-xml), one serializer for the app. */
public class XmlSerializer {
    private static final XmlSerializer INSTANCE = new XmlSerializer();
    private final Serializer serializer = new Persister();

    public static XmlSerializer getInstance() {
        return INSTANCE;
    }

    public void write(Object source, Writer out) throws Exception {
        serializer.write(source, out);
    }

    public <T> T read(Class<? extends T> type, String source) throws Exception {
        // Passing false turns off strict reading, so unmatched XML elements or attributes are
        // skipped instead of failing the read.
        return serializer.read(type, source, false);
    }
}
