/*
 * Converts between definition XML text and provisioning objects with one Castor XMLContext, built
 * from the mapping resource next to this class. readFile supplies the text, getObject unmarshals
 * it into whatever object the mapping binds the root element to, and getXmlContent marshals an
 * application back to a string. Both conversions go through context(), so the mapping loads on the
 * first of them and is reused after that.
 */
package com.midadex.esfcmd.serialization;

import com.midadex.eac.client.ApplicationType;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.XMLContext;
import org.xml.sax.InputSource;

/**
 * Turns definition files into provisioning objects and applications back into XML, with Castor
 * and the mapping file provisioning-mapping.xml beside this class.
 */
public class CastorProvisioningSerializer
{
    /** Loaded on first use: Main creates this class for commands that never read or write XML. */
    private XMLContext m_Context;

    /**
     * Builds the context once and caches it. If loading fails, m_Context stays null, so the next
     * call tries again. A missing mapping resource makes getResource return null, and the toString
     * call then throws; that exception is caught here too.
     */
    private XMLContext context()
    {
        if (m_Context == null) {
            try {
                XMLContext context = new XMLContext();
                Mapping mapping = context.createMapping();
                mapping.loadMapping(new InputSource(getClass().getResource("provisioning-mapping.xml").toString()));
                context.addMapping(mapping);
                // Assigned only after the mapping has loaded, so a half-built context is never
                // cached.
                m_Context = context;
            }
            catch (Exception ex) {
                throw new IllegalStateException("Cannot load the provisioning mapping", ex);
            }
        }
        return m_Context;
    }

    public String readFile(String path) throws Exception
    {
        // Decodes the whole file as UTF-8, whatever the platform default or the encoding declared
        // in the XML.
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    /** The application, host, component or script that the root element of xml names. */
    public Object getObject(String xml, String def) throws Exception
    {
        try {
            return context().createUnmarshaller().unmarshal(new StringReader(xml));
        }
        catch (Exception ex) {
            // def is used only to name the file in this message; the original exception stays
            // attached as the cause.
            throw new Exception("Unable to read the definition file " + def + ": " + ex.getMessage(), ex);
        }
    }

    public String getXmlContent(ApplicationType app) throws Exception
    {
        StringWriter out = new StringWriter();
        Marshaller marshaller = context().createMarshaller();
        marshaller.setWriter(out);
        marshaller.marshal(app);
        return out.toString();
    }
}
