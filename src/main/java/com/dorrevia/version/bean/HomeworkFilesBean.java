package com.dorrevia.version.bean;

/**
 * One attachment of a homework or feedback: a local path or a server path, with its file code
 * once it is uploaded (null before).
 */
public class HomeworkFilesBean {

    private final String fileUrl;
    private final String fileCode;
    private final String pathShortCut;

    public HomeworkFilesBean(String fileUrl, String fileCode) {
        this(fileUrl, fileCode, "");
    }

    public HomeworkFilesBean(String fileUrl, String fileCode, String pathShortCut) {
        this.fileUrl = fileUrl;
        this.fileCode = fileCode;
        this.pathShortCut = pathShortCut;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileCode() {
        return fileCode;
    }

    public String getPathShortCut() {
        return pathShortCut;
    }
}
