/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.TypeMapping;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.encoding.ser.EnumDeserializerFactory;
import org.apache.axis.encoding.ser.EnumSerializerFactory;
import org.apache.axis.utils.JavaUtils;

/**
 * The part that the five locators share: each call of a port method is sent as a SOAP request,
 * named after the method, to the endpoint address.
 */
public abstract class EACServiceLocator<P> extends Service implements InvocationHandler
{
    public static final String NAMESPACE = "urn:eac";

    private static final Class<?>[] BEANS = {
        AddComponentType.class, AddHostType.class, AddScriptType.class, ApplicationType.class,
        BatchStatusType.class, ComponentType.class, DeleteFilesInputType.class, FilePathType.class,
        FullyQualifiedComponentIDType.class, FullyQualifiedFlagIDType.class,
        FullyQualifiedHostIDType.class, FullyQualifiedScriptIDType.class,
        FullyQualifiedUtilityTokenType.class, HostType.class, ListApplicationIDsInput.class,
        ListDirectoryContentsInputType.class, MakeDirectoryInputType.class,
        ProvisioningWarningType.class, RemoveApplicationType.class, RemoveComponentType.class,
        RemoveHostType.class, RemoveScriptType.class, RunBackupType.class, RunFileCopyType.class,
        RunRollbackType.class, RunShellType.class, ScriptType.class, StatusType.class,
        UpdateComponentType.class, UpdateHostType.class, UpdateScriptType.class
    };

    private static final Class<?>[] ENUMS = { BackupMethodType.class, StateType.class };

    private final QName serviceName;
    private final Class<P> portType;
    private String endpointAddress;

    protected EACServiceLocator(String serviceName, Class<P> portType)
    {
        this.serviceName = new QName(NAMESPACE, serviceName);
        this.portType = portType;
        registerTypes(getTypeMappingRegistry().getDefaultTypeMapping());
    }

    /** Registers the EAC types with the serializers that both client and server use. */
    public static void registerTypes(TypeMapping mapping)
    {
        for (Class<?> bean : BEANS) {
            QName type = new QName(NAMESPACE, bean.getSimpleName());
            mapping.register(bean, type, new BeanSerializerFactory(bean, type), new BeanDeserializerFactory(bean, type));
        }
        for (Class<?> e : ENUMS) {
            QName type = new QName(NAMESPACE, e.getSimpleName());
            mapping.register(e, type, new EnumSerializerFactory(e, type), new EnumDeserializerFactory(e, type));
        }
    }

    @Override
    public QName getServiceName()
    {
        return serviceName;
    }

    public void setEndpointAddress(QName name, String address)
    {
        endpointAddress = address;
    }

    protected P port()
    {
        return portType.cast(Proxy.newProxyInstance(portType.getClassLoader(), new Class<?>[] { portType }, this));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
    {
        Call call = (Call) createCall();
        call.setTargetEndpointAddress(endpointAddress);
        call.setOperationName(new QName(NAMESPACE, method.getName()));
        Object result;
        try {
            result = call.invoke(args == null ? new Object[0] : args);
        }
        catch (AxisFault fault) {
            if (EACFault.CODE.equals(fault.getFaultCode())) {
                throw new EACFault(fault.getFaultString());
            }
            throw fault;
        }
        Class<?> type = method.getReturnType();
        if (type == void.class) {
            return null;
        }
        if (result == null && type.isArray()) {
            return Array.newInstance(type.getComponentType(), 0);
        }
        return JavaUtils.convert(result, type);
    }
}
