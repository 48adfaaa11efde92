package cn.alradex.alradex.hr.resume.attachment.module;

import java.io.Serializable;

/**
 * One named attachment of a resume. url holds the full-size image paths joined by "###", relative
 * to the server's /files/ folder. Serializable, so it can travel in an Intent.
 */
public class ResumeAttachment implements Serializable {

    private String bvin;
    private String resumebvin;
    private String name;
    private String url;

    public String getBvin() {
        return bvin;
    }

    public void setBvin(String bvin) {
        this.bvin = bvin;
    }

    public String getResumebvin() {
        return resumebvin;
    }

    public void setResumebvin(String resumebvin) {
        this.resumebvin = resumebvin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
