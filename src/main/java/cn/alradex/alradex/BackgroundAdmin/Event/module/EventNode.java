package cn.alradex.alradex.BackgroundAdmin.Event.module;

/**
 * One step of an event. sendtag and comfirmtag hold the Const EVENT_NODE_* values. currentNode is
 * worked out on the device for display and is never sent (transient fields are skipped by Gson).
 */
public class EventNode {

    private String bvin;
    private String eventbvin;
    private String title;
    private String content;
    private String time;
    private String sendtag;
    private String comfirmtag;
    private transient boolean currentNode;

    public String getBvin() {
        return bvin;
    }

    public void setBvin(String bvin) {
        this.bvin = bvin;
    }

    public String getEventbvin() {
        return eventbvin;
    }

    public void setEventbvin(String eventbvin) {
        this.eventbvin = eventbvin;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSendtag() {
        return sendtag;
    }

    public void setSendtag(String sendtag) {
        this.sendtag = sendtag;
    }

    public String getComfirmtag() {
        return comfirmtag;
    }

    public void setComfirmtag(String comfirmtag) {
        this.comfirmtag = comfirmtag;
    }

    public boolean isCurrentNode() {
        return currentNode;
    }

    public void setCurrentNode(boolean currentNode) {
        this.currentNode = currentNode;
    }
}
