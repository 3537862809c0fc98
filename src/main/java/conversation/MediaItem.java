package conversation;

/** One conversation message and its media. */
public class MediaItem {
    public int mobileConversationId;
    public String media;
    public int learnerId;
    public int clientId;
    public int senderLearnerId;
    public String learnerName;
    public String messageDate;
    public String messageTime;
    public String caption;
    public String mediaType;
    public String mediaThumbnail;
    public int replyId;
    public String mediaSize;
    public int mediaDownloaded;
    public int messageDeleted;
    public String localMediaPath;
    public int groupId;
    public String groupType;
    public String updatedOn;

    public int getMobileConversationId() { return mobileConversationId; }
    public void setMobileConversationId(int mobileConversationId) { this.mobileConversationId = mobileConversationId; }
    public String getMedia() { return media; }
    public void setMedia(String media) { this.media = media; }
    public int getLearnerId() { return learnerId; }
    public void setLearnerId(int learnerId) { this.learnerId = learnerId; }
    public int getClientId() { return clientId; }
    public void setClientId(int clientId) { this.clientId = clientId; }
    public int getSenderLearnerId() { return senderLearnerId; }
    public void setSenderLearnerId(int senderLearnerId) { this.senderLearnerId = senderLearnerId; }
    public String getLearnerName() { return learnerName; }
    public void setLearnerName(String learnerName) { this.learnerName = learnerName; }
    public String getMessageDate() { return messageDate; }
    public void setMessageDate(String messageDate) { this.messageDate = messageDate; }
    public String getMessageTime() { return messageTime; }
    public void setMessageTime(String messageTime) { this.messageTime = messageTime; }
    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; }
    public String getMediaType() { return mediaType; }
    public void setMediaType(String mediaType) { this.mediaType = mediaType; }
    public String getMediaThumbnail() { return mediaThumbnail; }
    public void setMediaThumbnail(String mediaThumbnail) { this.mediaThumbnail = mediaThumbnail; }
    public int getReplyId() { return replyId; }
    public void setReplyId(int replyId) { this.replyId = replyId; }
    public String getMediaSize() { return mediaSize; }
    public void setMediaSize(String mediaSize) { this.mediaSize = mediaSize; }
    public int getMediaDownloaded() { return mediaDownloaded; }
    public void setMediaDownloaded(int mediaDownloaded) { this.mediaDownloaded = mediaDownloaded; }
    public int getMessageDeleted() { return messageDeleted; }
    public void setMessageDeleted(int messageDeleted) { this.messageDeleted = messageDeleted; }
    public String getLocalMediaPath() { return localMediaPath; }
    public void setLocalMediaPath(String localMediaPath) { this.localMediaPath = localMediaPath; }
    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public String getGroupType() { return groupType; }
    public void setGroupType(String groupType) { this.groupType = groupType; }
    public String getUpdatedOn() { return updatedOn; }
    public void setUpdatedOn(String updatedOn) { this.updatedOn = updatedOn; }
}
