/*
 * Stand-in for the EAC server, which commands other machines and is not rebuilt here: it keeps
 * applications in memory and runs scripts and utilities on this machine. See README.md.
 */
package com.midadex.eac.standin;

import com.midadex.eac.client.AddComponentType;
import com.midadex.eac.client.AddHostType;
import com.midadex.eac.client.AddScriptType;
import com.midadex.eac.client.ApplicationType;
import com.midadex.eac.client.BackupMethodType;
import com.midadex.eac.client.BatchStatusType;
import com.midadex.eac.client.ComponentControlPort;
import com.midadex.eac.client.ComponentType;
import com.midadex.eac.client.DeleteFilesInputType;
import com.midadex.eac.client.EACFault;
import com.midadex.eac.client.FilePathType;
import com.midadex.eac.client.FullyQualifiedComponentIDType;
import com.midadex.eac.client.FullyQualifiedFlagIDType;
import com.midadex.eac.client.FullyQualifiedScriptIDType;
import com.midadex.eac.client.FullyQualifiedUtilityTokenType;
import com.midadex.eac.client.HostType;
import com.midadex.eac.client.ListApplicationIDsInput;
import com.midadex.eac.client.ListDirectoryContentsInputType;
import com.midadex.eac.client.MakeDirectoryInputType;
import com.midadex.eac.client.ProvisioningPort;
import com.midadex.eac.client.ProvisioningWarningType;
import com.midadex.eac.client.RemoveApplicationType;
import com.midadex.eac.client.RemoveComponentType;
import com.midadex.eac.client.RemoveHostType;
import com.midadex.eac.client.RemoveScriptType;
import com.midadex.eac.client.RunBackupType;
import com.midadex.eac.client.RunFileCopyType;
import com.midadex.eac.client.RunRollbackType;
import com.midadex.eac.client.RunShellType;
import com.midadex.eac.client.ScriptControlPort;
import com.midadex.eac.client.ScriptType;
import com.midadex.eac.client.StateType;
import com.midadex.eac.client.StatusType;
import com.midadex.eac.client.SynchronizationPort;
import com.midadex.eac.client.UpdateComponentType;
import com.midadex.eac.client.UpdateHostType;
import com.midadex.eac.client.UpdateScriptType;
import com.midadex.eac.client.UtilityPort;

import java.io.File;
import java.io.IOException;
import java.lang.ProcessBuilder.Redirect;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The five EAC services. A job (script or utility) is a task whose result is its failure message. */
public class StandInEAC implements ComponentControlPort, ScriptControlPort, ProvisioningPort,
                                   SynchronizationPort, UtilityPort
{
    private static final ProvisioningWarningType[] NO_WARNINGS = new ProvisioningWarningType[0];

    /** What the server knows of one application. */
    private static class App
    {
        ApplicationType def;
        final Set<String> runningComponents = new HashSet<String>();
        final Map<String, Future<String>> scripts = new HashMap<String, Future<String>>();
        final Set<String> flags = new TreeSet<String>();
        final Map<String, Future<String>> utilities = new HashMap<String, Future<String>>();
    }

    private final Map<String, App> apps = new TreeMap<String, App>();
    private final ExecutorService jobs = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r);
        thread.setDaemon(true);
        return thread;
    });
    private int lastToken;

    // Provisioning

    public synchronized ProvisioningWarningType[] defineApplication(ApplicationType def) throws EACFault
    {
        String id = def.getApplicationID();
        if (id == null || id.isEmpty()) {
            throw new EACFault("An application needs an ID");
        }
        App app = apps.get(id);
        ProvisioningWarningType[] warnings = NO_WARNINGS;
        if (app == null) {
            apps.put(id, app = new App());
        }
        else {
            warnings = warning("Application " + id + " was redefined");
        }
        app.def = def;
        return warnings;
    }

    public synchronized ApplicationType getApplication(String id) throws EACFault
    {
        return app(id).def;
    }

    public synchronized ApplicationType getCanonicalApplication(String id) throws EACFault
    {
        ApplicationType def = app(id).def, canonical = new ApplicationType();
        canonical.setApplicationID(id);
        canonical.setHosts(sorted(def.getHosts(), HostType::getHostID));
        canonical.setComponents(sorted(def.getComponents(), ComponentType::getComponentID));
        canonical.setScripts(sorted(def.getScripts(), ScriptType::getScriptID));
        return canonical;
    }

    public synchronized String[] listApplicationIDs(ListApplicationIDsInput input)
    {
        return apps.keySet().toArray(new String[0]);
    }

    public synchronized ProvisioningWarningType[] removeApplication(RemoveApplicationType input) throws EACFault
    {
        App app = app(input.getApplicationID());
        List<ProvisioningWarningType> warnings = new ArrayList<ProvisioningWarningType>();
        for (String comp : new ArrayList<String>(app.runningComponents)) {
            warnings.addAll(Arrays.asList(stopComponent(app, comp, input.isForce())));
        }
        for (String script : new ArrayList<String>(app.scripts.keySet())) {
            warnings.addAll(Arrays.asList(stopScript(app, script, input.isForce())));
        }
        apps.remove(input.getApplicationID());
        return warnings.toArray(NO_WARNINGS);
    }

    public synchronized void addHost(AddHostType input) throws EACFault
    {
        ApplicationType def = app(input.getApplicationID()).def;
        def.setHosts(added(def.getHosts(), input.getHost(), HostType::getHostID, "host", def));
    }

    public synchronized void updateHost(UpdateHostType input) throws EACFault
    {
        ApplicationType def = app(input.getApplicationID()).def;
        def.getHosts()[index(def.getHosts(), HostType::getHostID, input.getHost().getHostID(), "host", def)] = input.getHost();
    }

    public synchronized ProvisioningWarningType[] removeHost(RemoveHostType input) throws EACFault
    {
        ApplicationType def = app(input.getHostID().getApplicationID()).def;
        def.setHosts(removed(def.getHosts(), HostType::getHostID, input.getHostID().getHostID(), "host", def));
        return NO_WARNINGS;
    }

    public synchronized ProvisioningWarningType[] addComponent(AddComponentType input) throws EACFault
    {
        ApplicationType def = app(input.getApplicationID()).def;
        def.setComponents(added(def.getComponents(), input.getComponent(), ComponentType::getComponentID, "component", def));
        return NO_WARNINGS;
    }

    public synchronized ProvisioningWarningType[] updateComponent(UpdateComponentType input) throws EACFault
    {
        App app = app(input.getApplicationID());
        String id = input.getComponent().getComponentID();
        int i = index(app.def.getComponents(), ComponentType::getComponentID, id, "component", app.def);
        ProvisioningWarningType[] warnings = stopComponent(app, id, input.isForce());
        app.def.getComponents()[i] = input.getComponent();
        return warnings;
    }

    public synchronized ProvisioningWarningType[] removeComponent(RemoveComponentType input) throws EACFault
    {
        App app = app(input.getComponentID().getApplicationID());
        String id = input.getComponentID().getComponentID();
        ComponentType[] kept = removed(app.def.getComponents(), ComponentType::getComponentID, id, "component", app.def);
        ProvisioningWarningType[] warnings = stopComponent(app, id, input.isForce());
        app.def.setComponents(kept);
        return warnings;
    }

    public synchronized ProvisioningWarningType[] addScript(AddScriptType input) throws EACFault
    {
        ApplicationType def = app(input.getApplicationID()).def;
        def.setScripts(added(def.getScripts(), input.getScript(), ScriptType::getScriptID, "script", def));
        return NO_WARNINGS;
    }

    public synchronized ProvisioningWarningType[] updateScript(UpdateScriptType input) throws EACFault
    {
        App app = app(input.getApplicationID());
        String id = input.getScript().getScriptID();
        int i = index(app.def.getScripts(), ScriptType::getScriptID, id, "script", app.def);
        ProvisioningWarningType[] warnings = stopScript(app, id, input.isForce());
        app.def.getScripts()[i] = input.getScript();
        return warnings;
    }

    public synchronized ProvisioningWarningType[] removeScript(RemoveScriptType input) throws EACFault
    {
        App app = app(input.getApplicationID());
        ScriptType[] kept = removed(app.def.getScripts(), ScriptType::getScriptID, input.getScriptID(), "script", app.def);
        ProvisioningWarningType[] warnings = stopScript(app, input.getScriptID(), input.isForce());
        app.def.setScripts(kept);
        return warnings;
    }

    // Component and script control

    public synchronized void startComponent(FullyQualifiedComponentIDType id) throws EACFault
    {
        App app = app(id.getApplicationID());
        app.runningComponents.add(component(app, id.getComponentID()));
    }

    public synchronized void stopComponent(FullyQualifiedComponentIDType id) throws EACFault
    {
        App app = app(id.getApplicationID());
        app.runningComponents.remove(component(app, id.getComponentID()));
    }

    public synchronized StatusType getComponentStatus(FullyQualifiedComponentIDType id) throws EACFault
    {
        App app = app(id.getApplicationID());
        boolean running = app.runningComponents.contains(component(app, id.getComponentID()));
        return new StatusType(running ? StateType.Running : StateType.NotRunning, null);
    }

    public synchronized void startScript(FullyQualifiedScriptIDType id) throws EACFault
    {
        App app = app(id.getApplicationID());
        ScriptType script = script(app, id.getScriptID());
        if (isRunning(app.scripts.get(script.getScriptID()))) {
            throw new EACFault("Script " + script.getScriptID() + " is already running");
        }
        app.scripts.put(script.getScriptID(), run(script.getCmd(), script.getWorkingDir(), script.getLogFile()));
    }

    public synchronized void stopScript(FullyQualifiedScriptIDType id) throws EACFault
    {
        App app = app(id.getApplicationID());
        stop(app.scripts.remove(script(app, id.getScriptID()).getScriptID()));
    }

    public synchronized StatusType getScriptStatus(FullyQualifiedScriptIDType id) throws EACFault
    {
        App app = app(id.getApplicationID());
        return status(app.scripts.get(script(app, id.getScriptID()).getScriptID()));
    }

    // Synchronization

    public synchronized boolean setFlag(FullyQualifiedFlagIDType flag) throws EACFault
    {
        return app(flag.getApplicationID()).flags.add(flag.getFlagID());
    }

    public synchronized void removeFlag(FullyQualifiedFlagIDType flag) throws EACFault
    {
        app(flag.getApplicationID()).flags.remove(flag.getFlagID());
    }

    public synchronized void removeAllFlags(String applicationID) throws EACFault
    {
        app(applicationID).flags.clear();
    }

    public synchronized String[] listFlags(String applicationID) throws EACFault
    {
        return app(applicationID).flags.toArray(new String[0]);
    }

    // Utilities, run on this machine

    public synchronized FilePathType[] listDirectoryContents(ListDirectoryContentsInputType input) throws EACFault
    {
        host(input.getApplicationID(), input.getHostID());
        List<FilePathType> paths = new ArrayList<FilePathType>();
        for (Path path : match(input.getFilePattern())) {
            paths.add(new FilePathType(path.toString(), Files.isDirectory(path)));
        }
        return paths.toArray(new FilePathType[0]);
    }

    public synchronized void deleteFiles(DeleteFilesInputType input) throws EACFault
    {
        host(input.getApplicationID(), input.getHostID());
        try {
            for (Path path : match(input.getFilePattern())) {
                deleteTree(path);
            }
        }
        catch (IOException ex) {
            throw new EACFault("Cannot delete " + ex.getMessage());
        }
    }

    public synchronized void makeDirectory(MakeDirectoryInputType input) throws EACFault
    {
        host(input.getApplicationID(), input.getHostID());
        try {
            Files.createDirectories(Paths.get(input.getPath()));
        }
        catch (IOException ex) {
            throw new EACFault("Cannot make the directory " + ex.getMessage());
        }
    }

    public synchronized String startShell(RunShellType input) throws EACFault
    {
        host(input.getApplicationID(), input.getHostID());
        return startUtility(input.getApplicationID(), input.getToken(),
                            () -> run(input.getCmd(), input.getWorkingDir(), null).get());
    }

    public synchronized String startFileCopy(RunFileCopyType input) throws EACFault
    {
        host(input.getApplicationID(), input.getFromHostID());
        host(input.getApplicationID(), input.getToHostID());
        return startUtility(input.getApplicationID(), input.getToken(), () -> {
            Path source = Paths.get(input.getSourcePath());
            if (Files.isDirectory(source) && !input.isRecursive()) {
                return "The source " + source + " is a directory, which only a recursive copy takes";
            }
            copyTree(source, Paths.get(input.getDestinationPath()));
            return null;
        });
    }

    public synchronized String startBackup(RunBackupType input) throws EACFault
    {
        host(input.getApplicationID(), input.getHostID());
        return startUtility(input.getApplicationID(), input.getToken(), () -> {
            Path dir = Paths.get(input.getDirName());
            if (!Files.isDirectory(dir)) {
                return "No directory " + dir;
            }
            int free = 1;
            while (Files.exists(backup(dir, free))) {
                free++;
            }
            for (int i = free - 1; i >= 1; i--) {
                Files.move(backup(dir, i), backup(dir, i + 1));
            }
            if (input.getBackupMethod() == BackupMethodType.Move) {
                Files.move(dir, backup(dir, 1));
            }
            else {
                copyTree(dir, backup(dir, 1));
            }
            for (int i = free; input.getNumBackups() != null && i > input.getNumBackups(); i--) {
                deleteTree(backup(dir, i));
            }
            return null;
        });
    }

    public synchronized String startRollback(RunRollbackType input) throws EACFault
    {
        host(input.getApplicationID(), input.getHostID());
        return startUtility(input.getApplicationID(), input.getToken(), () -> {
            Path dir = Paths.get(input.getDirName());
            if (!Files.isDirectory(backup(dir, 1))) {
                return "No backup of " + dir;
            }
            deleteTree(dir);
            for (int i = 1; Files.exists(backup(dir, i)); i++) {
                Files.move(backup(dir, i), i == 1 ? dir : backup(dir, i - 1));
            }
            return null;
        });
    }

    public synchronized void stop(FullyQualifiedUtilityTokenType token) throws EACFault
    {
        stop(utility(token));
    }

    public synchronized BatchStatusType getStatus(FullyQualifiedUtilityTokenType token) throws EACFault
    {
        return status(utility(token));
    }

    // Helpers

    private App app(String id) throws EACFault
    {
        App app = apps.get(id == null ? "" : id);
        if (app == null) {
            throw new EACFault("No application with the ID " + id + " is defined");
        }
        return app;
    }

    private void host(String appID, String hostID) throws EACFault
    {
        ApplicationType def = app(appID).def;
        index(def.getHosts(), HostType::getHostID, hostID, "host", def);
    }

    private static String component(App app, String id) throws EACFault
    {
        return app.def.getComponents()[index(app.def.getComponents(), ComponentType::getComponentID, id, "component", app.def)].getComponentID();
    }

    private static ScriptType script(App app, String id) throws EACFault
    {
        return app.def.getScripts()[index(app.def.getScripts(), ScriptType::getScriptID, id, "script", app.def)];
    }

    private Future<String> utility(FullyQualifiedUtilityTokenType token) throws EACFault
    {
        Future<String> job = app(token.getApplicationID()).utilities.get(token.getToken());
        if (job == null) {
            throw new EACFault("No utility with the token " + token.getToken() + " in application " + token.getApplicationID());
        }
        return job;
    }

    private static ProvisioningWarningType[] warning(String message)
    {
        return new ProvisioningWarningType[] { new ProvisioningWarningType(message) };
    }

    private static <T> int index(T[] items, Function<T, String> id, String key, String kind, ApplicationType def) throws EACFault
    {
        for (int i = 0; i < items.length; i++) {
            if (id.apply(items[i]).equals(key)) {
                return i;
            }
        }
        throw new EACFault("No " + kind + " with the ID " + key + " in application " + def.getApplicationID());
    }

    private static <T> T[] added(T[] items, T item, Function<T, String> id, String kind, ApplicationType def) throws EACFault
    {
        for (T existing : items) {
            if (id.apply(existing).equals(id.apply(item))) {
                throw new EACFault("A " + kind + " with the ID " + id.apply(item) + " already exists in application " + def.getApplicationID());
            }
        }
        T[] result = Arrays.copyOf(items, items.length + 1);
        result[items.length] = item;
        return result;
    }

    private static <T> T[] removed(T[] items, Function<T, String> id, String key, String kind, ApplicationType def) throws EACFault
    {
        List<T> kept = new ArrayList<T>(Arrays.asList(items));
        kept.remove(index(items, id, key, kind, def));
        return kept.toArray(Arrays.copyOf(items, 0));
    }

    private static <T> T[] sorted(T[] items, Function<T, String> id)
    {
        T[] result = items.clone();
        Arrays.sort(result, Comparator.comparing(id));
        return result;
    }

    /** Stops a running component that is to be changed or removed, which takes force. */
    private static ProvisioningWarningType[] stopComponent(App app, String id, boolean force) throws EACFault
    {
        ProvisioningWarningType[] warnings = forced(app.runningComponents.contains(id), "component " + id, force);
        app.runningComponents.remove(id);
        return warnings;
    }

    /** Stops a running script that is to be changed or removed, which takes force. */
    private static ProvisioningWarningType[] stopScript(App app, String id, boolean force) throws EACFault
    {
        ProvisioningWarningType[] warnings = forced(isRunning(app.scripts.get(id)), "script " + id, force);
        stop(app.scripts.remove(id));
        return warnings;
    }

    private static ProvisioningWarningType[] forced(boolean running, String what, boolean force) throws EACFault
    {
        if (!running) {
            return NO_WARNINGS;
        }
        if (!force) {
            throw new EACFault("The " + what + " is running; use --force to stop it");
        }
        return warning("The running " + what + " was stopped");
    }

    private String startUtility(String appID, String token, Callable<String> work) throws EACFault
    {
        App app = app(appID);
        if (token == null || token.isEmpty()) {
            token = "token-" + (++lastToken);
        }
        if (isRunning(app.utilities.get(token))) {
            throw new EACFault("The utility with the token " + token + " is still running");
        }
        app.utilities.put(token, jobs.submit(work));
        return token;
    }

    /** Runs cmd with sh -c; the job's failure message gives a non-zero exit code. */
    private Future<String> run(String cmd, String workingDir, String logFile)
    {
        return jobs.submit(() -> {
            ProcessBuilder builder = new ProcessBuilder("sh", "-c", cmd).redirectErrorStream(true);
            if (workingDir != null) {
                builder.directory(new File(workingDir));
            }
            builder.redirectOutput(logFile == null ? Redirect.to(new File("/dev/null")) : Redirect.appendTo(new File(logFile)));
            Process process = builder.start();
            try {
                int code = process.waitFor();
                return code == 0 ? null : "The command exited with code " + code;
            }
            finally {
                process.destroy();
            }
        });
    }

    private static boolean isRunning(Future<String> job)
    {
        return job != null && !job.isDone();
    }

    private static void stop(Future<String> job)
    {
        if (job != null) {
            job.cancel(true);
        }
    }

    private static BatchStatusType status(Future<String> job)
    {
        if (job == null || job.isCancelled()) {
            return new BatchStatusType(StateType.NotRunning, null);
        }
        if (!job.isDone()) {
            return new BatchStatusType(StateType.Running, null);
        }
        try {
            String failure = job.get();
            return new BatchStatusType(failure == null ? StateType.NotRunning : StateType.Failed, failure);
        }
        catch (InterruptedException | ExecutionException ex) {
            Throwable cause = ex.getCause() == null ? ex : ex.getCause();
            return new BatchStatusType(StateType.Failed, cause.toString());
        }
    }

    private static Path backup(Path dir, int n)
    {
        return Paths.get(dir + "." + n);
    }

    /** The paths that a glob in the last segment of pattern matches, in order. */
    private static List<Path> match(String pattern) throws EACFault
    {
        Path path = Paths.get(pattern);
        Path dir = path.getParent() == null ? Paths.get(".") : path.getParent();
        List<Path> found = new ArrayList<Path>();
        if (Files.isDirectory(dir)) {
            try (DirectoryStream<Path> entries = Files.newDirectoryStream(dir, path.getFileName().toString())) {
                entries.forEach(found::add);
            }
            catch (IOException ex) {
                throw new EACFault("Cannot list " + ex.getMessage());
            }
        }
        Collections.sort(found);
        return found;
    }

    private static void copyTree(Path source, Path target) throws IOException
    {
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path path : paths.collect(Collectors.toList())) {
                Path to = target.resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(to);
                }
                else {
                    Files.copy(path, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void deleteTree(Path root) throws IOException
    {
        if (!Files.exists(root)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(root)) {
            for (Path path : paths.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                Files.delete(path);
            }
        }
    }
}
