/*
 * Mutable bean holding one message record. Its six String fields are each read and written through
 * an unchecked getter and setter, so any field left unset reads as null.
 */
package cn.alradex.alradex.topic.entity;

public class TopicMessage {
    private String bvin;
    /**
     * Holds a String key tying the message to a topic, and nothing in this class checks that the
     * key matches an existing Topic.
     */
    private String topicbvin;
    private String sendbvin;
    private String adminname;
    private String time;
    /**
     * Stored exactly as given, since the setter applies no length limit or trimming.
     */
    private String content;

    public String getAdminname() {
        return adminname;
    }

    public void setAdminname(String adminname) {
        this.adminname = adminname;
    }

    public String getBvin() {
        return bvin;
    }

    public void setBvin(String bvin) {
        this.bvin = bvin;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopicbvin() {
        return topicbvin;
    }

    public void setTopicbvin(String topicbvin) {
        this.topicbvin = topicbvin;
    }

    public String getSendbvin() {
        return sendbvin;
    }

    public void setSendbvin(String sendbvin) {
        this.sendbvin = sendbvin;
    }

}
