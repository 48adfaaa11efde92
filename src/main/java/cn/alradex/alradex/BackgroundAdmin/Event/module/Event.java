/*
 * Plain data holder for one event, with a getter and setter per field and no logic of its own.
 */
package cn.alradex.alradex.BackgroundAdmin.Event.module;

/**
 * One HR event. status holds one of the Const EVENT_STATUS_* values, and participant lists the
 * participants as "realname#resumeBvin&" entries. The server sets bvin and begintime.
 */
public class Event {

    /**
     * Null on an event built on the device until the server assigns it.
     */
    private String bvin;
    private String type;
    private String title;
    private String owner;
    private String status;
    /**
     * Example: "nameA#b1&nameB#b2&" holds two entries; splitting on "&" in Java drops the trailing
     * empty part and leaves "nameA#b1" and "nameB#b2", and each of these splits again on "#" into
     * name and resume bvin.
     */
    private String participant;
    private String begintime;

    public String getBvin() {
        return bvin;
    }

    public void setBvin(String bvin) {
        this.bvin = bvin;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getParticipant() {
        return participant;
    }

    public void setParticipant(String participant) {
        this.participant = participant;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }
}
