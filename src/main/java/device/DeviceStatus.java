/*
 * A tracking record for one learner's progress on one video or audio item within a curriculum:
 * where to resume, how often it was played, the time spent, its dates, its completion status and
 * whether it still has to be synced. Ids and counters are ints that default to 0. Several strings
 * start as empty text, so they are not null unless they are later set to null, while the other
 * strings default to null.
 */
package device;

/** One learner/content tracking record of a video or audio item. */
public class DeviceStatus {
    /**
     * clientId, learnerId and videoId together name the learner and the item this record is about;
     * curriculumId places it in a curriculum.
     */
    public int clientId;
    public int learnerId;
    public int videoId;
    public int curriculumId;
    public String curriculumName;
    public int cpdPoints;
    /**
     * A counter with no bound or increment logic in this class; it starts at 0.
     */
    public int playCount;
    public String downloadPath;
    public String title;
    public String typeOfDoc;
    /**
     * 0 when unset, which is the same value as a position at the very start.
     */
    public int resumePosition;
    /**
     * Starts as empty text rather than null, so callers can compare or test it without a null
     * check, unlike mandatory and sequence.
     */
    public String seekRestricted = "";
    public String filePath = "";
    /**
     * Held as text rather than a boolean, and null until set.
     */
    public String mandatory;
    public String sequence;
    /**
     * status, startDate, endDate and lastAccessDate also start empty; an empty date is what a
     * record has before any date is set.
     */
    public String status = "";
    public String curriculumStatus;
    public String learnerCurriculumStatus;
    /**
     * The curriculum dates default to null, unlike the record's own startDate and endDate, which
     * default to empty text.
     */
    public String curriculumStartDate;
    public String curriculumEndDate;
    public String startDate = "";
    public String endDate = "";
    public String lastAccessDate = "";
    /**
     * An int total, 0 by default; nothing in this class adds to it.
     */
    public int timeSpent;
    public String preContentStatus;
    public String preContentType;
    public String curriculumCertificate;
    /**
     * syncStatus and offlineAttempts are plain ints; this class gives no meaning to their values
     * and sets no range.
     */
    public int syncStatus;
    public int offlineAttempts;
    /**
     * Separate from typeOfDoc; nothing here keeps the two in step.
     */
    public String contentType;

    public int getClientId() { return clientId; }
    public void setClientId(int clientId) { this.clientId = clientId; }
    public int getLearnerId() { return learnerId; }
    public void setLearnerId(int learnerId) { this.learnerId = learnerId; }
    public int getVideoId() { return videoId; }
    public void setVideoId(int videoId) { this.videoId = videoId; }
    public int getCurriculumId() { return curriculumId; }
    public void setCurriculumId(int curriculumId) { this.curriculumId = curriculumId; }
    public String getCurriculumName() { return curriculumName; }
    public void setCurriculumName(String curriculumName) { this.curriculumName = curriculumName; }
    public int getCpdPoints() { return cpdPoints; }
    public void setCpdPoints(int cpdPoints) { this.cpdPoints = cpdPoints; }
    public int getPlayCount() { return playCount; }
    public void setPlayCount(int playCount) { this.playCount = playCount; }
    public String getDownloadPath() { return downloadPath; }
    public void setDownloadPath(String downloadPath) { this.downloadPath = downloadPath; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTypeOfDoc() { return typeOfDoc; }
    public void setTypeOfDoc(String typeOfDoc) { this.typeOfDoc = typeOfDoc; }
    public int getResumePosition() { return resumePosition; }
    public void setResumePosition(int resumePosition) { this.resumePosition = resumePosition; }
    public String getSeekRestricted() { return seekRestricted; }
    public void setSeekRestricted(String seekRestricted) { this.seekRestricted = seekRestricted; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getMandatory() { return mandatory; }
    public void setMandatory(String mandatory) { this.mandatory = mandatory; }
    public String getSequence() { return sequence; }
    public void setSequence(String sequence) { this.sequence = sequence; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getCurriculumStatus() { return curriculumStatus; }
    public void setCurriculumStatus(String curriculumStatus) { this.curriculumStatus = curriculumStatus; }
    public String getLearnerCurriculumStatus() { return learnerCurriculumStatus; }
    public void setLearnerCurriculumStatus(String learnerCurriculumStatus) { this.learnerCurriculumStatus = learnerCurriculumStatus; }
    public String getCurriculumStartDate() { return curriculumStartDate; }
    public void setCurriculumStartDate(String curriculumStartDate) { this.curriculumStartDate = curriculumStartDate; }
    public String getCurriculumEndDate() { return curriculumEndDate; }
    public void setCurriculumEndDate(String curriculumEndDate) { this.curriculumEndDate = curriculumEndDate; }
    public String getStartDate() { return startDate; }
    public void setStartDate(String startDate) { this.startDate = startDate; }
    public String getEndDate() { return endDate; }
    public void setEndDate(String endDate) { this.endDate = endDate; }
    public String getLastAccessDate() { return lastAccessDate; }
    public void setLastAccessDate(String lastAccessDate) { this.lastAccessDate = lastAccessDate; }
    public int getTimeSpent() { return timeSpent; }
    public void setTimeSpent(int timeSpent) { this.timeSpent = timeSpent; }
    public String getPreContentStatus() { return preContentStatus; }
    public void setPreContentStatus(String preContentStatus) { this.preContentStatus = preContentStatus; }
    public String getPreContentType() { return preContentType; }
    public void setPreContentType(String preContentType) { this.preContentType = preContentType; }
    public String getCurriculumCertificate() { return curriculumCertificate; }
    public void setCurriculumCertificate(String curriculumCertificate) { this.curriculumCertificate = curriculumCertificate; }
    public int getSyncStatus() { return syncStatus; }
    public void setSyncStatus(int syncStatus) { this.syncStatus = syncStatus; }
    public int getOfflineAttempts() { return offlineAttempts; }
    public void setOfflineAttempts(int offlineAttempts) { this.offlineAttempts = offlineAttempts; }
    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }
}
