/*
 * Mutable bean holding one topic record. Each of its six fields is set and read only through a
 * getter and setter that copy the reference with no checks, so any field that was never set stays
 * null.
 */
package cn.alradex.alradex.topic.entity;

import java.io.Serializable;

public class Topic implements Serializable {
    private String bvin;
    private String staffbvin;
    private String userbvin;
    /**
     * Boxed Integer, so getStatus returns null until setStatus is called, and unboxing that null
     * to int throws.
     */
    private Integer status;
    private String title;
    /**
     * Stored as text, and nothing here parses or checks its format.
     */
    private String time;

    public String getBvin() {
        return bvin;
    }

    public void setBvin(String bvin) {
        this.bvin = bvin;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserbvin() {
        return userbvin;
    }

    public void setUserbvin(String userbvin) {
        this.userbvin = userbvin;
    }

    public String getStaffbvin() {
        return staffbvin;
    }

    public void setStaffbvin(String staffbvin) {
        this.staffbvin = staffbvin;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
