/*
 * Getter-only holder for one video. Nothing in the class sets a field, and every value is kept as
 * text, including the length and the main-page flag.
 */
package cn.alradex.alradex.Video.api;

/**
 * One video of /video/list.
 */
public class VideoEntry {

    private String title;

    private String subTitle;

    private String imageUrl;

    private String lengthOfTime;

    private String videoUrl;

    /**
     * A string, not a boolean. Its meaning is left to the reader.
     */
    private String atMainPage;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLengthOfTime() {
        return lengthOfTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getAtMainPage() {
        return atMainPage;
    }
}
