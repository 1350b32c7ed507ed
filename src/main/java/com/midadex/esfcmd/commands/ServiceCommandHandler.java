package com.midadex.esfcmd.commands;

import com.midadex.eac.client.BackupMethodType;
import com.midadex.eac.client.BatchStatusType;
import com.midadex.eac.client.DeleteFilesInputType;
import com.midadex.eac.client.FilePathType;
import com.midadex.eac.client.FullyQualifiedUtilityTokenType;
import com.midadex.eac.client.ListDirectoryContentsInputType;
import com.midadex.eac.client.MakeDirectoryInputType;
import com.midadex.eac.client.RunBackupType;
import com.midadex.eac.client.RunFileCopyType;
import com.midadex.eac.client.RunRollbackType;
import com.midadex.eac.client.RunShellType;
import com.midadex.eac.client.StateType;
import com.midadex.esfcmd.Main;
import com.midadex.esfcmd.UsageException;
import com.midadex.esfcmd.util.CommandLineHelper;
import com.midadex.esfcmd.util.StatusUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Responsible for executing service commands
 */
public class ServiceCommandHandler extends CommandHandler {
  /**
   * Each branch is tested on its own, and none of them matches more than one name. A command not
   * listed here returns false.
   */
  @Override
  public boolean execute(PortLocator ports, String cmd, String[] cmdargs)
    throws Exception {
    boolean result = false;
    List<String> argList = Arrays.asList(cmdargs);

    // No unknown-argument check happens here. start() runs that check for each --type except
    // shell.
    if(cmd.equals("start-util")) {
      result = start(ports, argList);
    }

    if(cmd.equals("stop-util")) {
      CommandLineHelper.checkForUnknownArgs(argList);
      result = stop(ports, argList);
    }

    if(cmd.equals("status-util")) {
      CommandLineHelper.checkForUnknownArgs(argList);
      result = status(ports, argList);
    }

    if(cmd.equals("ls")) {
      CommandLineHelper.checkForUnknownArgs(argList);
      result = dir(ports, argList);
    }

    if(cmd.equals("delete")) {
      CommandLineHelper.checkForUnknownArgs(argList);
      result = delete(ports, argList);
    }

    if(cmd.equals("mkdir")) {
      CommandLineHelper.checkForUnknownArgs(argList);
      result = mkdir(ports, argList);
    }

    return result;
  }

  /**
   * Runs the provided utility and then optionally waits (blocks) for the utility to complete.  If 
   * the user does not wait, then the token is printed out for the user to then check is progress on 
   * the status by the caller.  If the user waits for the utility to complete, then the status of 
   * the utility is printed if it fails.
   * @param ports the port locator
   * @param argList the args from the user command, which may contain the following:
   * --type, --token, --async
   */
  private boolean start(PortLocator ports, List<String> argList) throws Exception {
    // A missing or empty --type returns false and starts nothing, the same as an unrecognised
    // type.
    String type = CommandLineHelper.getArgValue("--type", argList);
    if(CommandLineHelper.isNullOrEmpty(type)) {
      return false;
    }

    String token = null;
    if(type.equals("copy")) {
      CommandLineHelper.checkForUnknownArgs(argList);
      token = copyFile(ports, argList);
      
    } else if(type.equals("shell")) {
      token = doShell(ports, argList);
      
    } else if(type.equals("backup")) {
      CommandLineHelper.checkForUnknownArgs(argList);
      token = doBackup(ports, argList);
      
    } else if(type.equals("rollback")) {
      CommandLineHelper.checkForUnknownArgs(argList);
      token = doRollback(ports, argList);
    } else {
      return false;
    }
    
    // Waiting is the default. Only --async skips the polling.
    boolean wait = !CommandLineHelper.hasArg("--async", argList);
    
    if(wait) {
      waitFor(ports, token, argList);
    }

    // The token is printed only in async mode, so the caller can later pass it to status-util or
    // stop-util. In wait mode nothing is printed on success.
    if(!CommandLineHelper.isNullOrEmpty(token) && !wait) {
      System.out.println(token);
    }

    return true;
  }

  /**
   * Issues the stop command for the provided token
   * @param ports the port locator
   * @param argList the args from the user command.
   */
  private boolean stop(PortLocator ports, List<String> argList) throws Exception {
    // Both --app and --token are required here. This is stricter than start-util, where --token is
    // optional.
    FullyQualifiedUtilityTokenType token = getServiceToken(argList);
    ports.getServiceControlPort().stop(token);
    return true;
  }

  /**
   * Prints the status of the utility for the provided token
   * @param ports the port locator
   * @param argList the args from the user command.
   */
  private boolean status(PortLocator ports, List<String> argList)throws Exception {
    FullyQualifiedUtilityTokenType token = getServiceToken(argList);
    BatchStatusType status = ports.getServiceControlPort().getStatus(token);
    StatusUtil.print(status, Main.isVerbose());
    return true;
  }

  /**
   * Lists the files under a path in a host
   * @param ports the port locator
   * @param argList the args from the user command.
   */
  private boolean dir(PortLocator ports, List<String> argList) throws Exception {
    String app  = CommandLineHelper.getRequiredArgValue("--app", argList, "app_id");
    String host = CommandLineHelper.getRequiredArgValue("--host", argList, "host_id");
    String remoteDir = CommandLineHelper.getRequiredArgValue("--pattern", argList,"file-pattern");

    ListDirectoryContentsInputType dirInput = new ListDirectoryContentsInputType();
    dirInput.setApplicationID(app);
    dirInput.setHostID(host);
    dirInput.setFilePattern(remoteDir);
    FilePathType[] paths = ports.getServiceControlPort().listDirectoryContents(dirInput);

    List<String> files = new ArrayList<String>();
    List<String> dirs  = new ArrayList<String>();
    // Entries are split so that all files print before all directories. A group's header is
    // printed only if that group is non-empty, so an empty listing prints nothing.
    for (FilePathType path : paths) {
      if(path.isDirectory())
      {
        dirs.add(path.getPath());
      } else {
        files.add(path.getPath());
      }
    }

    if (!files.isEmpty()) {
      System.out.println("Files:");
      for (String file : files) {
        System.out.println(file);
      }
    }

    if (!dirs.isEmpty()) {
      System.out.println("Directories:");
      for (String dir : dirs) {
        System.out.println(dir);
      }
    }

    return true;
  }


  /**
   * Deletes the file(s) specified
   * @param ports the port locator
   * @param argList the args from the user command.
   */
  private boolean delete(PortLocator ports, List<String> argList) throws Exception {
    String app  = CommandLineHelper.getRequiredArgValue("--app", argList, "app_id");
    String host = CommandLineHelper.getRequiredArgValue("--host", argList, "host_id");
    String remoteDir = CommandLineHelper.getRequiredArgValue("--pattern", argList,"file-pattern");

    DeleteFilesInputType dirInput = new DeleteFilesInputType();
    dirInput.setApplicationID(app);
    dirInput.setHostID(host);
    dirInput.setFilePattern(remoteDir);
    ports.getServiceControlPort().deleteFiles(dirInput);

    return true;
  }


  
  /**
   * Creates the specified directory
   * @param ports the port locator
   * @param argList the args from the user command.
   */
  private boolean mkdir(PortLocator ports, List<String> argList) throws Exception {
    String app  = CommandLineHelper.getRequiredArgValue("--app", argList, "app_id");
    String host = CommandLineHelper.getRequiredArgValue("--host", argList, "host_id");
    String remoteDir = CommandLineHelper.getRequiredArgValue("--dir", argList,"dir");

    MakeDirectoryInputType dirInput = new MakeDirectoryInputType();
    dirInput.setApplicationID(app);
    dirInput.setHostID(host);
    dirInput.setPath(remoteDir);
    ports.getServiceControlPort().makeDirectory(dirInput);

    return true;
  }
  
  /**
   * Gets the service token from the command line argument list
   * @param argList the args from the user command.
   * @return the fully qualified token for a service
   */
  private FullyQualifiedUtilityTokenType getServiceToken(List<String> argList) throws Exception {
    String app = CommandLineHelper.getRequiredArgValue("--app", argList, "app_id");
    String token = CommandLineHelper.getRequiredArgValue("--token", argList, "token");
    return new FullyQualifiedUtilityTokenType(app, token);
  }

  /**
   * Runs the file copy service
   * @param ports the port locator
   * @param argList the args from the user command.
   */
  private String copyFile(PortLocator ports, List<String> argList) throws Exception {
    String appName = CommandLineHelper.getRequiredArgValue("--app", argList, "app_id");
    // --token is optional and is passed to the request as given, even when absent.
    String token = CommandLineHelper.getArgValue("--token", argList);
    boolean recursive = CommandLineHelper.hasArg("--recursive", argList);
    String fromHost = CommandLineHelper.getRequiredArgValue("--from", argList, "host_id");
    String toHost = CommandLineHelper.getRequiredArgValue("--to", argList, "host_id");
    String src = CommandLineHelper.getRequiredArgValue("--src", argList, "src_path");
    String dest = CommandLineHelper.getRequiredArgValue("--dest", argList, "dest_path");
    
    // If the source path is provided surrounded by quotes, remove them now.
    if(src.startsWith("\"") && src.endsWith("\"") && src.length() >= 2) {
      src = src.substring(1,src.length()-1);
    }

    RunFileCopyType input = new RunFileCopyType();
    input.setApplicationID(appName);
    input.setToken(token);
    input.setFromHostID(fromHost);
    input.setToHostID(toHost);
    input.setSourcePath(src);
    input.setDestinationPath(dest);
    input.setRecursive(recursive);

    // The token returned by the service, not the one from the command line, is what start() prints
    // or waits on.
    return ports.getServiceControlPort().startFileCopy(input);
  }

  /**
   * Executes a shell command
   * @param ports the port locator
   * @param argList the args from the user command.
   */
  private String doShell(PortLocator ports, List<String> argList) throws Exception {
    String token = CommandLineHelper.getArgValue("--token", argList);
    String workingDir = CommandLineHelper.getArgValue("--wd", argList);
    String app = CommandLineHelper.getRequiredArgValue("--app", argList, "app_id");
    String host = CommandLineHelper.getRequiredArgValue("--host", argList, "host_id");
    

    RunShellType shellInput = new RunShellType();
    shellInput.setApplicationID(app);
    shellInput.setHostID(host);
    
    // An empty --wd leaves the working directory unset instead of sending an empty string.
    if(!CommandLineHelper.isNullOrEmpty(workingDir)) {
      shellInput.setWorkingDir(workingDir);
    }

    if(!CommandLineHelper.isNullOrEmpty(token)) {
      shellInput.setToken(token);
    }

    // The command text is read only after the named options. A missing command raises
    // UsageException, and no request is sent.
    String cmd = CommandLineHelper.getCmd(argList);
    if(CommandLineHelper.isNullOrEmpty(cmd)) {
      throw new UsageException("Required argument <command> is missing");
    }

    shellInput.setCmd(cmd);
    return ports.getServiceControlPort().startShell(shellInput);
  }

  /**
   * Backs up files from a directory
   * @param ports the port locator
   * @param argList the args from the user command.
   */
  private String doBackup(PortLocator ports, List<String> argList) throws Exception {
    String token = CommandLineHelper.getArgValue("--token", argList);
    String app = CommandLineHelper.getRequiredArgValue("--app", argList, "app_id");
    String host = CommandLineHelper.getRequiredArgValue("--host", argList, "host_id");
    String dir = CommandLineHelper.getRequiredArgValue("--dir", argList, "dir");
    String method = CommandLineHelper.getArgValue("--method", argList);
    String backups = CommandLineHelper.getArgValue("--backups", argList);

    RunBackupType backupInput = new RunBackupType();
    backupInput.setApplicationID(app);
    backupInput.setHostID(host);
    backupInput.setDirName(dir);

    // The token, method and backup count are each set only when given. An absent option leaves
    // that field unset in the request.
    if(!CommandLineHelper.isNullOrEmpty(token)) {
      backupInput.setToken(token);
    }
    if(!CommandLineHelper.isNullOrEmpty(method)) {
      // Matching is case-insensitive, so COPY and Move are accepted. Any other non-empty value is
      // a usage error.
      if(method.toLowerCase().equals("copy")) {
        backupInput.setBackupMethod(BackupMethodType.Copy);
      } else if(method.toLowerCase().equals("move")) {
        backupInput.setBackupMethod(BackupMethodType.Move);
      } else {
        throw new UsageException("The --method option requires one of copy|move");
      }
    }

    if(!CommandLineHelper.isNullOrEmpty(backups)) {
      try {
        // Any value that parses as an int is accepted, including 0 and negative numbers.
        // Non-numeric or out-of-range text, such as 99999999999, becomes a UsageException.
        Integer numBackups = Integer.valueOf(backups);
        backupInput.setNumBackups(numBackups);
      }
      catch (NumberFormatException ex) {
        throw new UsageException("The --backups option must be an integer value.");
      }
    }

    return ports.getServiceControlPort().startBackup(backupInput);
  }

  /**
   * Rollback a previous backup command
   * @param ports the port locator
   * @param argList the args from the user command.
   */
  private String doRollback(PortLocator ports, List<String> argList) throws Exception {
    String token = CommandLineHelper.getArgValue("--token", argList);
    String app = CommandLineHelper.getRequiredArgValue("--app", argList, "app_id");
    String host = CommandLineHelper.getRequiredArgValue("--host", argList, "host_id");
    String dir = CommandLineHelper.getRequiredArgValue("--dir", argList, "dir");

    RunRollbackType rollbackInput = new RunRollbackType();
    rollbackInput.setApplicationID(app);
    rollbackInput.setHostID(host);
    rollbackInput.setDirName(dir);

    if(!CommandLineHelper.isNullOrEmpty(token)) {
      rollbackInput.setToken(token);
    }

    return ports.getServiceControlPort().startRollback(rollbackInput);
  }

  /**
   * Waits for the provided token to complete
   * @param ports the port locator
   * @param token the utility token
   * @param argList the args from the user command.
   */
  private void waitFor(PortLocator ports, String token, List<String> argList) throws Exception {
    // --app was already required by every start type, so this lookup does not fail after the
    // utility has started.
    String app = CommandLineHelper.getRequiredArgValue("--app", argList, "app_id");
    FullyQualifiedUtilityTokenType spec = new FullyQualifiedUtilityTokenType(app, token);

    // This loop polls once a second with no timeout. It exits only when the state is Failed or
    // NotRunning; any other state keeps it polling.
    while(true) {

      BatchStatusType status = ports.getServiceControlPort().getStatus(spec);
      if(status.getState().equals(StateType.Failed)) {
        // A failure is reported only by printing the status. This method returns normally, and
        // start() still returns true.
        StatusUtil.print(status, Main.isVerbose());
        return;
      }
      else if(status.getState().equals(StateType.NotRunning)) {
        break;
      }
      Thread.sleep(1000);
    }
  }
}
