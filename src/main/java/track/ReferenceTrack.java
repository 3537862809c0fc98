package track;

/** One learner/content tracking record of a reference document. */
public class ReferenceTrack {
    public int clientId;
    public int learnerId;
    public int referenceId;
    public int curriculumId;
    public String curriculumName;
    public int cpdPoints;
    public int attempts;
    public String downloadPath;
    public String referenceName;
    public String accessType;
    public String contentSeekTime;
    public String filePath;
    public String mandatory;
    public String sequence;
    public String referenceStatus;
    public String curriculumStatus;
    public String learnerCurriculumStatus;
    public String curriculumStartDate;
    public String curriculumEndDate;
    public String startedOn;
    public String completedOn;
    public String lastAccessedOn;
    public int timeSpent;
    public String preContentStatus;
    public String preContentType;
    public String curriculumCertificate;
    public int syncStatus;
    public int offlineAttempts;
    public int currentPage;
    public String referenceType;

    public int getClientId() { return clientId; }
    public void setClientId(int clientId) { this.clientId = clientId; }
    public int getLearnerId() { return learnerId; }
    public void setLearnerId(int learnerId) { this.learnerId = learnerId; }
    public int getReferenceId() { return referenceId; }
    public void setReferenceId(int referenceId) { this.referenceId = referenceId; }
    public int getCurriculumId() { return curriculumId; }
    public void setCurriculumId(int curriculumId) { this.curriculumId = curriculumId; }
    public String getCurriculumName() { return curriculumName; }
    public void setCurriculumName(String curriculumName) { this.curriculumName = curriculumName; }
    public int getCpdPoints() { return cpdPoints; }
    public void setCpdPoints(int cpdPoints) { this.cpdPoints = cpdPoints; }
    public int getAttempts() { return attempts; }
    public void setAttempts(int attempts) { this.attempts = attempts; }
    public String getDownloadPath() { return downloadPath; }
    public void setDownloadPath(String downloadPath) { this.downloadPath = downloadPath; }
    public String getReferenceName() { return referenceName; }
    public void setReferenceName(String referenceName) { this.referenceName = referenceName; }
    public String getAccessType() { return accessType; }
    public void setAccessType(String accessType) { this.accessType = accessType; }
    public String getContentSeekTime() { return contentSeekTime; }
    public void setContentSeekTime(String contentSeekTime) { this.contentSeekTime = contentSeekTime; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getMandatory() { return mandatory; }
    public void setMandatory(String mandatory) { this.mandatory = mandatory; }
    public String getSequence() { return sequence; }
    public void setSequence(String sequence) { this.sequence = sequence; }
    public String getReferenceStatus() { return referenceStatus; }
    public void setReferenceStatus(String referenceStatus) { this.referenceStatus = referenceStatus; }
    public String getCurriculumStatus() { return curriculumStatus; }
    public void setCurriculumStatus(String curriculumStatus) { this.curriculumStatus = curriculumStatus; }
    public String getLearnerCurriculumStatus() { return learnerCurriculumStatus; }
    public void setLearnerCurriculumStatus(String learnerCurriculumStatus) { this.learnerCurriculumStatus = learnerCurriculumStatus; }
    public String getCurriculumStartDate() { return curriculumStartDate; }
    public void setCurriculumStartDate(String curriculumStartDate) { this.curriculumStartDate = curriculumStartDate; }
    public String getCurriculumEndDate() { return curriculumEndDate; }
    public void setCurriculumEndDate(String curriculumEndDate) { this.curriculumEndDate = curriculumEndDate; }
    public String getStartedOn() { return startedOn; }
    public void setStartedOn(String startedOn) { this.startedOn = startedOn; }
    public String getCompletedOn() { return completedOn; }
    public void setCompletedOn(String completedOn) { this.completedOn = completedOn; }
    public String getLastAccessedOn() { return lastAccessedOn; }
    public void setLastAccessedOn(String lastAccessedOn) { this.lastAccessedOn = lastAccessedOn; }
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
    public int getCurrentPage() { return currentPage; }
    public void setCurrentPage(int currentPage) { this.currentPage = currentPage; }
    public String getReferenceType() { return referenceType; }
    public void setReferenceType(String referenceType) { this.referenceType = referenceType; }
}
