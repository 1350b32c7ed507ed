/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;

/** A fault raised by the EAC server itself, told from other faults by its fault code. */
public class EACFault extends AxisFault
{
    public static final QName CODE = new QName(EACServiceLocator.NAMESPACE, "EACFault");

    public EACFault(String message)
    {
        super(CODE, message, null, null);
    }
}
