/*
 * Serves as the parent of many reply types, which inherit code, error, description and the file id
 * list. The fields are protected, so subclasses such as ClipStorageUsedTime read them directly.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

/** Reply of the account and storage endpoints: code 0 is success, error/description tell why not. */
public class CloudRequestResult {
    /**
     * Starts at -1, so a reply that omits code never reads as the success value 0.
     */
    protected int code = -1;
    protected String error;
    protected String description;
    protected List<String> fileIdList;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getError() { return error; }
    public void setError(String error) { this.error = error; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public List<String> getFileIdList() { return fileIdList; }
    public void setFileIdList(List<String> fileIdList) { this.fileIdList = fileIdList; }
}
