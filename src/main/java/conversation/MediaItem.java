/*
 * One message as held in the store: its text or caption, media kind, server and local file paths,
 * thumbnail data and download state. The group details screen keeps only messages whose mediaType
 * is IMG, VID or AUD and orders them by messageId with the highest first. ChatDiffCallback uses
 * messageId to tell rows apart and downloadStatus to decide whether a row has changed.
 */
package conversation;

/** One conversation message and its media. */
public class MediaItem {
    /**
     * Rows in the recent-media strip are ordered by this id, descending; 0 is the unset default.
     */
    public int messageId;
    public int groupId;
    public String groupType;
    public int learnerId;
    public int clientId;
    public int senderId;
    public String senderName;
    public String text;
    public String caption;
    /**
     * Compared as exact text against IMG, VID and AUD, so a value in other case or with spacing
     * keeps a message out of the media strip.
     */
    public String mediaType;
    /**
     * Relative to the stored base URL: the viewer's address is the two strings joined with no
     * separator added.
     */
    public String filePath;
    public String localPath;
    public String thumbnailData;
    public String thumbnailPath;
    public String thumbnailUrl;
    public String fileSize;
    /**
     * A change in this value alone makes ChatDiffCallback report a row's contents as changed.
     */
    public int downloadStatus;
    public String dateTime;
    public String messageDate;
    public int replyId;
    public int messageDeleted;
    public String updatedOn;
    public String metadata;
    public int sourceType;
    /**
     * UI selection state, false by default.
     */
    public boolean selected;

    public int getMessageId() { return messageId; }
    public void setMessageId(int messageId) { this.messageId = messageId; }
    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public String getGroupType() { return groupType; }
    public void setGroupType(String groupType) { this.groupType = groupType; }
    public int getLearnerId() { return learnerId; }
    public void setLearnerId(int learnerId) { this.learnerId = learnerId; }
    public int getClientId() { return clientId; }
    public void setClientId(int clientId) { this.clientId = clientId; }
    public int getSenderId() { return senderId; }
    public void setSenderId(int senderId) { this.senderId = senderId; }
    public String getSenderName() { return senderName; }
    public void setSenderName(String senderName) { this.senderName = senderName; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; }
    public String getMediaType() { return mediaType; }
    public void setMediaType(String mediaType) { this.mediaType = mediaType; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public String getThumbnailData() { return thumbnailData; }
    public void setThumbnailData(String thumbnailData) { this.thumbnailData = thumbnailData; }
    public String getThumbnailPath() { return thumbnailPath; }
    public void setThumbnailPath(String thumbnailPath) { this.thumbnailPath = thumbnailPath; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public String getFileSize() { return fileSize; }
    public void setFileSize(String fileSize) { this.fileSize = fileSize; }
    public int getDownloadStatus() { return downloadStatus; }
    public void setDownloadStatus(int downloadStatus) { this.downloadStatus = downloadStatus; }
    public String getDateTime() { return dateTime; }
    public void setDateTime(String dateTime) { this.dateTime = dateTime; }
    public String getMessageDate() { return messageDate; }
    public void setMessageDate(String messageDate) { this.messageDate = messageDate; }
    public int getReplyId() { return replyId; }
    public void setReplyId(int replyId) { this.replyId = replyId; }
    public int getMessageDeleted() { return messageDeleted; }
    public void setMessageDeleted(int messageDeleted) { this.messageDeleted = messageDeleted; }
    public String getUpdatedOn() { return updatedOn; }
    public void setUpdatedOn(String updatedOn) { this.updatedOn = updatedOn; }
    public String getMetadata() { return metadata; }
    public void setMetadata(String metadata) { this.metadata = metadata; }
    public int getSourceType() { return sourceType; }
    public void setSourceType(int sourceType) { this.sourceType = sourceType; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
