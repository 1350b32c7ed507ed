/*
 * Turns provisioning command names and their arguments into requests on the provisioning port,
 * covering applications and the hosts, components and scripts inside them. execute matches the
 * name and hands the raw argument array to one private method, which reads flags through
 * CommandLineHelper, builds the request object and sends it. The add and update methods read an
 * XML definition file through the shared serializer. That file may hold a single host, component
 * or script, or a whole application from which one item is picked by ID. Warnings returned by the
 * port go through printWarnings, which prints them only in verbose mode.
 */
package com.midadex.esfcmd.commands;

import com.midadex.eac.client.AddComponentType;
import com.midadex.eac.client.AddHostType;
import com.midadex.eac.client.AddScriptType;
import com.midadex.eac.client.ApplicationType;
import com.midadex.eac.client.ComponentType;
import com.midadex.eac.client.FullyQualifiedComponentIDType;
import com.midadex.eac.client.FullyQualifiedHostIDType;
import com.midadex.eac.client.HostType;
import com.midadex.eac.client.ListApplicationIDsInput;
import com.midadex.eac.client.ProvisioningWarningType;
import com.midadex.eac.client.RemoveApplicationType;
import com.midadex.eac.client.RemoveComponentType;
import com.midadex.eac.client.RemoveHostType;
import com.midadex.eac.client.RemoveScriptType;
import com.midadex.eac.client.ScriptType;
import com.midadex.eac.client.UpdateComponentType;
import com.midadex.eac.client.UpdateHostType;
import com.midadex.eac.client.UpdateScriptType;
import com.midadex.esfcmd.Main;
import com.midadex.esfcmd.serialization.CastorProvisioningSerializer;
import com.midadex.esfcmd.util.CommandLineHelper;

import java.util.Arrays;
import java.util.List;

/** Provisioning commands are used for managing the
 * installation's configuration.  This includes defining applications, and
 * adding, removing, and updating hosts, components, and scripts in an
 * application.
 */
public class ProvisioningCommandHandler extends CommandHandler
{
    /**
     * Single serializer shared by every command method: it reads definition files, converts their
     * XML into objects, and renders application objects back to XML for describe-app.
     */
    private CastorProvisioningSerializer ser =  new CastorProvisioningSerializer();

    /** Executes a provisioning command handler from a set of arguments.
     * @param ports the port locator
     * @param cmd the command
     * @param cmdargs the command arguments
     * @return true if the command was handled by this handler
     */
    @Override
    public boolean execute( PortLocator ports, String cmd, String[] cmdargs )
        throws Exception
    {
        // Fixed-size list view over cmdargs, used here only for the unknown-argument checks; each
        // command method builds its own list from the same array.
        List<String> argList = Arrays.asList(cmdargs);

        // Names are compared exactly and case-sensitively; the first matching branch runs its
        // method and returns true, so at most one command runs per call.
        if ( cmd.equals("define-app") )
        {
            // The unknown-argument check is called before the command method, so it comes ahead of
            // any file read or port request.
            CommandLineHelper.checkForUnknownArgs(argList);
            defineApplication( ports, cmdargs );
            return true;
        }
        if ( cmd.equals("remove-app") )
        {
            CommandLineHelper.checkForUnknownArgs(argList);
            removeApplication( ports, cmdargs );
            return true;
        }
        if ( cmd.equals("describe-app") )
        {
            CommandLineHelper.checkForUnknownArgs(argList);
            describeApplication( ports, cmdargs );
            return true;
        }
        if ( cmd.equals("list-apps") )
        {
            CommandLineHelper.checkForUnknownArgs(argList);
            listApps( ports, cmdargs );
            return true;
        }
        if ( cmd.equals("add-component") )
        {
            CommandLineHelper.checkForUnknownArgs(argList);
            addComponent( ports, cmdargs );
            return true;
        }
        if ( cmd.equals("remove-component") )
        {
            CommandLineHelper.checkForUnknownArgs(argList);
            removeComponent( ports, cmdargs );
            return true;
        }
        if ( cmd.equals("update-component") )
        {
            CommandLineHelper.checkForUnknownArgs(argList);
            updateComponent( ports, cmdargs );
            return true;
        }
        if ( cmd.equals("add-host") )
        {
            CommandLineHelper.checkForUnknownArgs(argList);
            addHost( ports, cmdargs );
            return true;
        }
        if ( cmd.equals("remove-host") )
        {
            CommandLineHelper.checkForUnknownArgs(argList);
            removeHost( ports, cmdargs );
            return true;
        }
        if ( cmd.equals("update-host") )
        {
            CommandLineHelper.checkForUnknownArgs(argList);
            updateHost( ports, cmdargs );
            return true;
        }
        // add-script reaches its method without the unknown-argument check that most other
        // commands run first; its method reads --script, --def, --wd, --log-file and the command
        // value from getCmd.
        if ( cmd.equals("add-script") )
        {
            addScript( ports, cmdargs );
            return true;
        }
        if ( cmd.equals("remove-script") )
        {
            CommandLineHelper.checkForUnknownArgs(argList);
            removeScript( ports, cmdargs );
            return true;
        }
        // Like add-script, update-script is dispatched without the unknown-argument check.
        if ( cmd.equals("update-script") )
        {
            updateScript( ports, cmdargs );
            return true;
        }

        // Any name not matched above, such as start, falls through to false, meaning this handler
        // did not handle it.
        return false;
    }

    /** Command to add a host to an application. */
    private void addHost( PortLocator ports, String[] cmdargs ) throws Exception
    {
        // The target application comes from --app and is required, while --host is optional
        // because its role depends on the root element of the definition file.
        String app = CommandLineHelper.getRequiredArgValue(
            "--app",
            Arrays.asList(cmdargs),
            "app_id");
        String host = CommandLineHelper.getArgValue("--host", Arrays.asList(cmdargs));
        String def = CommandLineHelper.getRequiredArgValue(
            "--def",
            Arrays.asList(cmdargs),
            "def_file");
        String xml = ser.readFile(def);

        // getObject yields the root element as a plain Object, so its type must be tested before
        // use.
        Object obj = ser.getObject( xml, def );

        // Only two roots are accepted; a component or script definition is rejected here before
        // any request is built.
        if(!(obj instanceof HostType) && !(obj instanceof ApplicationType))
            throw new Exception("The root XML element of the definition file must be an application or host");

        HostType hostType = null;
        // With a whole application as input, --host selects one host by ID: for --host web1 the
        // loop takes the first host whose getHostID equals web1, and the method throws if none
        // matches or if --host is missing or empty.
        if ( obj instanceof ApplicationType )
        {
            if ( CommandLineHelper.isNullOrEmpty(host) )
                throw new Exception("When specifying an application as input to add host the --host argument is required.");

            ApplicationType appType = (ApplicationType)obj;
            for ( HostType ht : appType.getHosts() )
            {
                if ( ht.getHostID().equals(host) )
                {
                    hostType = ht;
                    break;
                }
            }
            if ( hostType == null )
                throw new Exception("No host with the ID " + host + " found in application definition " + def);
        }
        else if ( obj instanceof HostType )
        {
            // A standalone host definition is used as parsed, except that a non-empty --host
            // replaces its ID, so one file can be added under different IDs.
            hostType = (HostType)obj;
            if ( !CommandLineHelper.isNullOrEmpty(host) )
                hostType.setHostID( host );
        }

        // The host is sent paired with the --app value; unlike most commands here, no warnings are
        // printed after this call.
        ports.getProvisioningPort().addHost(new AddHostType(app, hostType));
    }

    /** Command to remove a host from an application. */
    private void removeHost( PortLocator ports, String[] cmdargs ) throws Exception
    {

        // Both --app and --host are required; the pair forms the fully qualified ID of the host to
        // remove.
        String app = CommandLineHelper.getRequiredArgValue(
            "--app",
            Arrays.asList(cmdargs),
            "app_id");
        String hostAlias = CommandLineHelper.getRequiredArgValue(
            "--host",
            Arrays.asList(cmdargs),
            "host_id");
        // --force is a bare flag whose presence alone sets force to true; what it does is decided
        // by the provisioning service.
        boolean force = CommandLineHelper.hasArg("--force", Arrays.asList(cmdargs));

        RemoveHostType rht = new RemoveHostType(new FullyQualifiedHostIDType(app,hostAlias), force);

        // Warnings returned by the service are shown only in verbose mode.
        ProvisioningWarningType[] warnings  = ports.getProvisioningPort().removeHost(rht);
        printWarnings(warnings);
    }

    /** Command to update a host in an application. */
    private void updateHost( PortLocator ports, String[] cmdargs ) throws Exception
    {
        // Host selection mirrors addHost: an application root needs --host to pick one host, and a
        // host root takes a non-empty --host as its new ID.
        String app = CommandLineHelper.getRequiredArgValue(
            "--app",
            Arrays.asList(cmdargs),
            "app_id");
        String host = CommandLineHelper.getArgValue("--host", Arrays.asList(cmdargs));
        String def = CommandLineHelper.getRequiredArgValue(
            "--def",
            Arrays.asList(cmdargs),
            "def_file");
        // Unlike addHost, the update carries the --force flag through to UpdateHostType.
        boolean force = CommandLineHelper.hasArg("--force", Arrays.asList(cmdargs));
        String xml = ser.readFile(def);

        Object obj = ser.getObject( xml, def );

        if(!(obj instanceof HostType) && !(obj instanceof ApplicationType))
            throw new Exception("The root XML element of the definition file must be an application or host");

        HostType hostType = null;
        if ( obj instanceof ApplicationType )
        {
            if ( CommandLineHelper.isNullOrEmpty(host) )
                throw new Exception("When specifying an application as input to add host the --host argument is required.");

            ApplicationType appType = (ApplicationType)obj;
            // The first host with an equal ID wins; later hosts with the same ID in the definition
            // are ignored.
            for ( HostType ht : appType.getHosts() )
            {
                if ( ht.getHostID().equals(host) )
                {
                    hostType = ht;
                    break;
                }
            }
            if ( hostType == null )
                throw new Exception("No host with the ID " + host + " found in application definition " + def);
        }
        else if ( obj instanceof HostType )
        {
            hostType = (HostType)obj;
            if ( !CommandLineHelper.isNullOrEmpty(host) )
                hostType.setHostID( host );
        }

        // No warnings are printed after the update request.
        ports.getProvisioningPort().updateHost(new UpdateHostType(app, hostType, force));
    }

    /** Command to add a component to an application. */
    private void addComponent( PortLocator ports, String[] cmdargs ) throws Exception
    {
        // Component counterpart of addHost: --app is required, --comp is optional and --def names
        // the definition file.
        String app = CommandLineHelper.getRequiredArgValue(
            "--app",
            Arrays.asList(cmdargs),
            "app_id");
        String comp = CommandLineHelper.getArgValue("--comp", Arrays.asList(cmdargs));
        String def = CommandLineHelper.getRequiredArgValue(
            "--def",
            Arrays.asList(cmdargs),
            "def_file");
        String xml = ser.readFile(def);

        Object obj = ser.getObject( xml, def );

        // Accepts a component root or an application root; any other root throws.
        if(!(obj instanceof ComponentType) && !(obj instanceof ApplicationType))
            throw new Exception("The root XML element of the definition file must be an application or component");

        ComponentType compType = null;
        if ( obj instanceof ApplicationType )
        {
            if ( CommandLineHelper.isNullOrEmpty(comp) )
                throw new Exception("When specifying an application as input to add component the --comp argument is required.");

            ApplicationType appType = (ApplicationType)obj;
            // For --comp db, the first component whose getComponentID equals db is chosen; a
            // missing or empty --comp with an application root throws before the search starts.
            for ( ComponentType ct : appType.getComponents() )
            {
                if ( ct.getComponentID().equals(comp) )
                {
                    compType = ct;
                    break;
                }
            }
            if ( compType == null )
                throw new Exception("No component with the ID " + comp + " found in application definition " + def);
        }
        else if ( obj instanceof ComponentType )
        {
            // A standalone component keeps its own ID unless a non-empty --comp overrides it.
            compType = (ComponentType)obj;
            if ( !CommandLineHelper.isNullOrEmpty(comp) )
                compType.setComponentID( comp );
        }

        // Unlike addHost, the component request's warnings are passed to printWarnings.
        ProvisioningWarningType[] warnings = ports.getProvisioningPort().addComponent(new AddComponentType(app, compType));
        printWarnings(warnings);
    }

    /** Command to remove a component from an application. */
    private void removeComponent( PortLocator ports, String[] cmdargs ) throws Exception
    {
        // Both identifiers are required; they combine into a fully qualified component ID.
        String app = CommandLineHelper.getRequiredArgValue(
            "--app",
            Arrays.asList(cmdargs),
            "app_id");
        String compName = CommandLineHelper.getRequiredArgValue(
            "--comp",
            Arrays.asList(cmdargs),
            "comp_id");
        // The presence of --force sets the flag sent with the removal request.
        boolean force = CommandLineHelper.hasArg("--force", Arrays.asList(cmdargs));

        RemoveComponentType removeArgs  = new RemoveComponentType(new FullyQualifiedComponentIDType(app,compName), force);

        ProvisioningWarningType[] warnings = ports.getProvisioningPort().removeComponent(removeArgs);
        printWarnings(warnings);
    }

    /** Command to update a component in an application. */
    private void updateComponent( PortLocator ports, String[] cmdargs ) throws Exception
    {
        // Same definition handling as addComponent, plus the --force flag sent with the update.
        String app = CommandLineHelper.getRequiredArgValue(
            "--app",
            Arrays.asList(cmdargs),
            "app_id");
        String comp = CommandLineHelper.getArgValue("--comp", Arrays.asList(cmdargs));
        String def = CommandLineHelper.getRequiredArgValue(
            "--def",
            Arrays.asList(cmdargs),
            "def_file");
        boolean force = CommandLineHelper.hasArg("--force", Arrays.asList(cmdargs));
        String xml = ser.readFile(def);
        Object obj = ser.getObject( xml, def );

        if(!(obj instanceof ComponentType) && !(obj instanceof ApplicationType))
            throw new Exception("The root XML element of the definition file must be an application or component");

        ComponentType compType = null;
        if ( obj instanceof ApplicationType )
        {
            if ( CommandLineHelper.isNullOrEmpty(comp) )
                throw new Exception("When specifying an application as input to add component the --comp argument is required.");

            ApplicationType appType = (ApplicationType)obj;
            // The search stops at the first component with a matching ID, so duplicates later in
            // the file are never sent.
            for ( ComponentType ct : appType.getComponents() )
            {
                if ( ct.getComponentID().equals(comp) )
                {
                    compType = ct;
                    break;
                }
            }
            if ( compType == null )
                throw new Exception("No component with the ID " + comp + " found in application definition " + def);
        }
        else if ( obj instanceof ComponentType )
        {
            compType = (ComponentType)obj;
            if ( !CommandLineHelper.isNullOrEmpty(comp) )
                compType.setComponentID( comp );
        }

        ProvisioningWarningType[] warnings = ports.getProvisioningPort().updateComponent(new UpdateComponentType(app, compType, force));
        printWarnings(warnings);
    }

    /** Command lists the IDs of all applications currently defined. */
    private void listApps( PortLocator ports, String[] cmdargs ) throws Exception
    {
        // Sends an empty input object; each returned application ID is printed on its own line,
        // and an empty result prints nothing.
        String[] apps = ports.getProvisioningPort().listApplicationIDs(new ListApplicationIDsInput());

        for (String app : apps )
        {
            System.out.println( app );
        }
    }

    /** Command to get the XML description of a given application. */
    private void describeApplication( PortLocator ports, String[] cmdargs ) throws Exception
    {
        String appId = CommandLineHelper.getRequiredArgValue(
            "--app",
            Arrays.asList(cmdargs),
            "app_id");
        // --canonical switches the request from getApplication to getCanonicalApplication; both
        // return an ApplicationType.
        boolean canonical = CommandLineHelper.hasArg("--canonical", Arrays.asList(cmdargs));

        ApplicationType app;
        if ( canonical )
        {
            app = ports.getProvisioningPort().getCanonicalApplication( appId );
        }
        else
        {
            app = ports.getProvisioningPort().getApplication( appId );
        }
        
        // The returned application is written to standard output as XML by the shared serializer.
        System.out.println( ser.getXmlContent(app) );
    }

    /** Remove a given application */
    private void removeApplication( PortLocator ports, String[] cmdargs ) throws Exception
    {
        // --app is required; --force is read as a presence flag and sent with the removal request.
        String app = CommandLineHelper.getRequiredArgValue(
            "--app",
            Arrays.asList(cmdargs),
            "app_id");
        boolean force = CommandLineHelper.hasArg("--force", Arrays.asList(cmdargs));

        ProvisioningWarningType[] warnings = ports.getProvisioningPort().removeApplication( new RemoveApplicationType(app, force) );
        printWarnings(warnings);
    }

    /** Commands to define an application. */
    private void defineApplication( PortLocator ports, String[] cmdargs ) throws Exception
    {
        // Both flags are read as optional first; which one is required depends on whether a
        // definition file is given.
        String app = CommandLineHelper.getArgValue("--app", Arrays.asList(cmdargs));
        String def = CommandLineHelper.getArgValue("--def", Arrays.asList(cmdargs));
        ApplicationType adt = null;

        // A plain null check decides the mode here, unlike the emptiness checks in the script
        // commands.
        if ( def != null )
        {
            String xml = ser.readFile(def);
            // The parsed root is cast straight to ApplicationType, so a host, component or script
            // file makes this cast throw ClassCastException.
            adt = (ApplicationType)ser.getObject( xml, def );
        }
        else
        {
            // Without --def, --app becomes required and an empty ApplicationType is defined under
            // that ID.
            app = CommandLineHelper.getRequiredArgValue(
                "--app",
                Arrays.asList(cmdargs),
                "app_id");
            adt = new ApplicationType();
        } 

        // A non-empty --app overrides the ID from the file: a definition with ID app1 run with
        // --app app2 defines app2. When --def is absent, this step sets the ID on the new empty
        // application.
        if ( adt != null && app != null && app.length() != 0 )
            adt.setApplicationID( app );

        ProvisioningWarningType[] warnings = ports.getProvisioningPort().defineApplication(adt);
        printWarnings(warnings);
    }

    /** Command to add a script to an application. */
    private void addScript( PortLocator ports, String[] cmdargs ) throws Exception
    {
        // --app is required; --script, --def and the command value are optional here because the
        // rules below depend on which mode applies.
        String app = CommandLineHelper.getRequiredArgValue(
            "--app", 
            Arrays.asList(cmdargs), 
            "app_id"
        );
        String alias = CommandLineHelper.getArgValue("--script", Arrays.asList(cmdargs));
        String def = CommandLineHelper.getArgValue("--def", Arrays.asList(cmdargs));
        // getCmd extracts the script command from the arguments; it is used only when no
        // definition file is given.
        String cmd = CommandLineHelper.getCmd(Arrays.asList(cmdargs));

        // A null or empty --def value selects the inline mode in the else branch.
        if (!CommandLineHelper.isNullOrEmpty(def) ) {

            String xml = ser.readFile(def);
            Object obj = ser.getObject( xml, def );

            if(!(obj instanceof ScriptType) && !(obj instanceof ApplicationType))
                throw new Exception("The root XML element of the definition file must be an application or script.");

            ScriptType scriptType = null;
            // An application root needs --script to pick the script by ID; the first script whose
            // getScriptID matches is used, and no match throws.
            if ( obj instanceof ApplicationType ) {
                if ( CommandLineHelper.isNullOrEmpty(alias) )
                    throw new Exception("When specifying an application as input to add script, the --script argument is required.");

                ApplicationType appType = (ApplicationType)obj;
                for ( ScriptType st : appType.getScripts() ) {
                    if ( st.getScriptID().equals(alias) ) {
                        scriptType = st;
                        break;
                    }
                }
                if ( scriptType == null )
                    throw new Exception("No script with the ID " + alias + " found in application definition " + def);
            }
            else if ( obj instanceof ScriptType ) {
                // A script root is sent as parsed, with a non-empty --script replacing its ID.
                scriptType = (ScriptType)obj;
                if ( !CommandLineHelper.isNullOrEmpty(alias) )
                    scriptType.setScriptID( alias );
            }

            ProvisioningWarningType[] warnings = ports.getProvisioningPort().addScript(new AddScriptType(app, scriptType));
            printWarnings(warnings);

        } else {
        
           // Inline mode builds the script from arguments alone, so both an ID and a command are
           // required.
           if ( CommandLineHelper.isNullOrEmpty(alias) || CommandLineHelper.isNullOrEmpty(cmd) )
               throw new Exception("Must specify '--script' and '--cmd' to add a script when no '--def' is provided.");
           
           // An empty --wd or --log-file is turned into null, so ScriptType receives null rather
           // than an empty string for an unset value.
           String workingDir = CommandLineHelper.getArgValue("--wd", Arrays.asList(cmdargs));
           if ( CommandLineHelper.isNullOrEmpty( workingDir ))
                workingDir = null;

           String logFile = CommandLineHelper.getArgValue("--log-file", Arrays.asList(cmdargs));
           if ( CommandLineHelper.isNullOrEmpty( logFile ))
                logFile = null;
           
           // ScriptType takes the ID, command, working directory and log file in that order.
           AddScriptType script = new AddScriptType( app, new ScriptType( alias, cmd, workingDir, logFile ));
           ProvisioningWarningType[] warnings = ports.getProvisioningPort().addScript(script);
           printWarnings(warnings);
        }
    }

    /** Command to remove a script from an application. */
    private void removeScript( PortLocator ports, String[] cmdargs ) throws Exception
    {
        // --app and --script are both required; unlike hosts and components, RemoveScriptType
        // takes the two IDs directly rather than a fully qualified ID object.
        String app = CommandLineHelper.getRequiredArgValue(
            "--app", 
            Arrays.asList(cmdargs), 
            "app_id"
        );
        String alias = CommandLineHelper.getRequiredArgValue(
            "--script", 
            Arrays.asList(cmdargs), 
            "script_id"
        );
        // The presence of --force sets the flag passed with the removal.
        boolean force = CommandLineHelper.hasArg("--force", Arrays.asList(cmdargs));

        RemoveScriptType script = new RemoveScriptType( app, alias, force );
        
        ProvisioningWarningType[] warnings = ports.getProvisioningPort().removeScript(script);
        printWarnings(warnings);
    }

    /** Command to update a script in an application. */
    private void updateScript( PortLocator ports, String[] cmdargs ) throws Exception
    {
        // Unlike addScript, --script is required up front, and --force is read for both modes.
        String app = CommandLineHelper.getRequiredArgValue(
            "--app", 
            Arrays.asList(cmdargs), 
            "app_id"
        );
        String alias = CommandLineHelper.getRequiredArgValue(
            "--script", 
            Arrays.asList(cmdargs), 
            "script_id"
        );
        String def = CommandLineHelper.getArgValue("--def", Arrays.asList(cmdargs));
        boolean force = CommandLineHelper.hasArg("--force", Arrays.asList(cmdargs));
        String cmd = CommandLineHelper.getCmd(Arrays.asList(cmdargs));

        // As in addScript, a null or empty --def selects the inline mode.
        if (!CommandLineHelper.isNullOrEmpty(def) ) {

            String xml = ser.readFile(def);
            Object obj = ser.getObject( xml, def );

            if(!(obj instanceof ScriptType) && !(obj instanceof ApplicationType))
                throw new Exception("The root XML element of the definition file must be an application or script.");

            ScriptType scriptType = null;
            if ( obj instanceof ApplicationType ) {
                if ( CommandLineHelper.isNullOrEmpty(alias) )
                    throw new Exception("When specifying an application as input to update script, the --script argument is required.");

                ApplicationType appType = (ApplicationType)obj;
                // The first script with a matching ID is chosen; duplicates further on are
                // skipped.
                for ( ScriptType st : appType.getScripts() ) {
                    if ( st.getScriptID().equals(alias) ) {
                        scriptType = st;
                        break;
                    }
                }
                if ( scriptType == null )
                    throw new Exception("No script with the ID " + alias + " found in application definition " + def);
            }
            else if ( obj instanceof ScriptType ) {
                // A script root is sent as parsed, with a non-empty --script replacing its ID.
                scriptType = (ScriptType)obj;
                if ( !CommandLineHelper.isNullOrEmpty(alias) )
                    scriptType.setScriptID( alias );
            }

            // The definition-based script is sent together with the force flag.
            ProvisioningWarningType[] warnings = ports.getProvisioningPort().updateScript(new UpdateScriptType(app, scriptType, force));
            printWarnings(warnings);

        } else {
        
           // An inline update rebuilds the whole script from arguments, so --script and the
           // command must both be present.
           if ( CommandLineHelper.isNullOrEmpty(alias) || CommandLineHelper.isNullOrEmpty(cmd) )
               throw new Exception("Must specify '--script' and '--cmd' to add a script when no '--def' is provided.");
           
           // Empty --wd and --log-file values become null, as in addScript.
           String workingDir = CommandLineHelper.getArgValue("--wd", Arrays.asList(cmdargs));
           if ( CommandLineHelper.isNullOrEmpty( workingDir ))
                workingDir = null;

           String logFile = CommandLineHelper.getArgValue("--log-file", Arrays.asList(cmdargs));
           if ( CommandLineHelper.isNullOrEmpty( logFile ))
                logFile = null;
           
           // The rebuilt script and the force flag go into a single update request.
           UpdateScriptType script = new UpdateScriptType( app, new ScriptType( alias, cmd, workingDir, logFile ), force );
           ProvisioningWarningType[] warnings = ports.getProvisioningPort().updateScript(script);
           printWarnings(warnings);
        }
    }

    /**
     * Prints each warning message on its own line under a Warnings: header, but only in verbose
     * mode and only when at least one warning exists; otherwise it prints nothing.
     */
    private void printWarnings( ProvisioningWarningType[] warnings )
    {
        // Verbose mode is checked first, so in quiet mode the array is not inspected at all.
        if ( !Main.isVerbose() || warnings.length == 0 )
            return;
        
        System.out.println( "Warnings:" );
        for ( ProvisioningWarningType warning : warnings )
        {
            System.out.println( warning.getMessage() );
        }
    }
}
