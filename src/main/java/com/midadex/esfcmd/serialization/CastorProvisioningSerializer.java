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
    private final XMLContext m_Context = new XMLContext();

    public CastorProvisioningSerializer()
    {
        try {
            Mapping mapping = m_Context.createMapping();
            mapping.loadMapping(new InputSource(getClass().getResource("provisioning-mapping.xml").toString()));
            m_Context.addMapping(mapping);
        }
        catch (Exception ex) {
            throw new IllegalStateException("Cannot load the provisioning mapping", ex);
        }
    }

    public String readFile(String path) throws Exception
    {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    /** The application, host, component or script that the root element of xml names. */
    public Object getObject(String xml, String def) throws Exception
    {
        try {
            return m_Context.createUnmarshaller().unmarshal(new StringReader(xml));
        }
        catch (Exception ex) {
            throw new Exception("Unable to read the definition file " + def + ": " + ex.getMessage(), ex);
        }
    }

    public String getXmlContent(ApplicationType app) throws Exception
    {
        StringWriter out = new StringWriter();
        Marshaller marshaller = m_Context.createMarshaller();
        marshaller.setWriter(out);
        marshaller.marshal(app);
        return out.toString();
    }
}
