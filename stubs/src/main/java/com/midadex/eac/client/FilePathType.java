/* Replacement for the EAC client library, which the server's maker ships; see README.md. */
package com.midadex.eac.client;

public class FilePathType
{
    private String path;
    private boolean directory;

    public FilePathType() { }

    public FilePathType(String path, boolean directory)
    {
        this.path = path;
        this.directory = directory;
    }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public boolean isDirectory() { return directory; }
    public void setDirectory(boolean directory) { this.directory = directory; }
}
