package cn.alradex.alradex.hr.entity;

import java.io.Serializable;

/**
 * One certificate of a resume, such as the ID card ("身份证"). fronturl and reverseurl are paths
 * relative to the server's /files/ folder. Serializable, so it can travel in an Intent.
 */
public class ResumeCertificate implements Serializable {

    private String bvin;
    private String resumebvin;
    private String name;
    private String number;
    private Boolean ispapersorcertificate;
    private String fronturl;
    private String reverseurl;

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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Boolean getIspapersorcertificate() {
        return ispapersorcertificate;
    }

    public void setIspapersorcertificate(Boolean ispapersorcertificate) {
        this.ispapersorcertificate = ispapersorcertificate;
    }

    public String getFronturl() {
        return fronturl;
    }

    public void setFronturl(String fronturl) {
        this.fronturl = fronturl;
    }

    public String getReverseurl() {
        return reverseurl;
    }

    public void setReverseurl(String reverseurl) {
        this.reverseurl = reverseurl;
    }
}
