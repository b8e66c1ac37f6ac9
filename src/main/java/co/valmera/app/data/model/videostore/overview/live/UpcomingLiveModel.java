/*
 * Holds one live class as filled from a response: its id, title, schedule time, the linked course
 * names, edit metadata and a live card whose type is borrowed from the batch overview model. Every
 * field is a boxed or reference type that stays null when the response lacks it, so callers must
 * null-check id and scheduleTime before unboxing them.
 */
package co.valmera.app.data.model.videostore.overview.live;

import java.util.List;
import co.valmera.app.data.model.batch.overview.BatchDetailsModel;

/**
 * A scheduled live class of a course.
 */
public class UpcomingLiveModel {
    private Integer id;
    private String title;
    private Long scheduleTime;
    private List<String> coursesList;
    private Metadata metadata;
    private BatchDetailsModel.LiveCard liveCard;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public Long getScheduleTime() { return scheduleTime; }
    public void setScheduleTime(Long scheduleTime) { this.scheduleTime = scheduleTime; }
    public List<String> getCoursesList() { return coursesList; }
    public void setCoursesList(List<String> coursesList) { this.coursesList = coursesList; }
    public Metadata getMetadata() { return metadata; }
    public void setMetadata(Metadata metadata) { this.metadata = metadata; }
    public BatchDetailsModel.LiveCard getLiveCard() { return liveCard; }
    public void setLiveCard(BatchDetailsModel.LiveCard liveCard) { this.liveCard = liveCard; }

    public static class Metadata {
        /**
         * canEdit is a nullable Integer, not a boolean, so unboxing it without a null check throws
         * when the response had no such value.
         */
        private Integer canEdit;

        public Integer getCanEdit() { return canEdit; }
        public void setCanEdit(Integer canEdit) { this.canEdit = canEdit; }
    }
}
