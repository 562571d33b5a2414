/*
 * Names a file to fetch: fileGuid identifies it and extensionName carries its extension, both
 * strings that stay null until set.
 */
package com.dratatec.renzi.model.req;

/**
 * A file asked for by guid.
 */
public class DownloadFileDto {

    private String fileGuid;
    private String extensionName;

    public String getFileGuid() {
        return fileGuid;
    }

    public void setFileGuid(String fileGuid) {
        this.fileGuid = fileGuid;
    }

    public String getExtensionName() {
        return extensionName;
    }

    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
    }
}
