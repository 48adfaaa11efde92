package cn.alradex.alradex.topic.entity;

/**
 * One topic together with its latest message, as listed on the admin message page. topicMessage is
 * null for a topic without messages.
 */
public class TopicResponse {

    private Topic topic;
    private TopicMessage topicMessage;

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public TopicMessage getTopicMessage() {
        return topicMessage;
    }

    public void setTopicMessage(TopicMessage topicMessage) {
        this.topicMessage = topicMessage;
    }
}
