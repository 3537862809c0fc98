/*
 * One row of the conversation list: a group's identity, its last message, a member summary, an
 * unread count and a selection flag for the list screen. The group details screen reads groupName,
 * groupMemberCount, groupDescription, profilePicUrl, groupId and groupType from the instance held
 * in the session. Int fields default to 0, and string fields default to null except userRole.
 */
package conversation;

/** One conversation (group) in the conversation list. */
public class ConversationHome {
    /**
     * groupId is the key the details screen uses to pick this group's stored messages and members;
     * 0 is the unset default.
     */
    public int groupId;
    public String groupName;
    public int learnerId;
    public int clientId;
    public int conversationId;
    public int lastGroupMessageId;
    public String status;
    public String lastMessage;
    public String lastMessageType;
    public String lastMessageDate;
    public String senderName;
    public String groupMemberNames;
    /**
     * Shown as the member count on the details screen with a members label appended; it is not
     * recomputed from the stored member records.
     */
    public int groupMemberCount;
    public String groupType;
    /**
     * The details screen shows the default image when this is null, blank or starts with http.
     */
    public String profilePicUrl;
    public String groupDescription;
    /**
     * A plain counter; nothing here changes it when messages are read.
     */
    public int unreadCount;
    /** This app is the learners': every conversation is seen in the learner role. */
    public String userRole = "LEARNER";
    public String lastUpdated;
    /**
     * List-screen selection state, false by default.
     */
    public boolean selected;

    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public int getLearnerId() { return learnerId; }
    public void setLearnerId(int learnerId) { this.learnerId = learnerId; }
    public int getClientId() { return clientId; }
    public void setClientId(int clientId) { this.clientId = clientId; }
    public int getConversationId() { return conversationId; }
    public void setConversationId(int conversationId) { this.conversationId = conversationId; }
    public int getLastGroupMessageId() { return lastGroupMessageId; }
    public void setLastGroupMessageId(int lastGroupMessageId) { this.lastGroupMessageId = lastGroupMessageId; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getLastMessage() { return lastMessage; }
    public void setLastMessage(String lastMessage) { this.lastMessage = lastMessage; }
    public String getLastMessageType() { return lastMessageType; }
    public void setLastMessageType(String lastMessageType) { this.lastMessageType = lastMessageType; }
    public String getLastMessageDate() { return lastMessageDate; }
    public void setLastMessageDate(String lastMessageDate) { this.lastMessageDate = lastMessageDate; }
    public String getSenderName() { return senderName; }
    public void setSenderName(String senderName) { this.senderName = senderName; }
    public String getGroupMemberNames() { return groupMemberNames; }
    public void setGroupMemberNames(String groupMemberNames) { this.groupMemberNames = groupMemberNames; }
    public int getGroupMemberCount() { return groupMemberCount; }
    public void setGroupMemberCount(int groupMemberCount) { this.groupMemberCount = groupMemberCount; }
    public String getGroupType() { return groupType; }
    public void setGroupType(String groupType) { this.groupType = groupType; }
    public String getProfilePicUrl() { return profilePicUrl; }
    public void setProfilePicUrl(String profilePicUrl) { this.profilePicUrl = profilePicUrl; }
    public String getGroupDescription() { return groupDescription; }
    public void setGroupDescription(String groupDescription) { this.groupDescription = groupDescription; }
    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
    public String getUserRole() { return userRole; }
    public void setUserRole(String userRole) { this.userRole = userRole; }
    public String getLastUpdated() { return lastUpdated; }
    public void setLastUpdated(String lastUpdated) { this.lastUpdated = lastUpdated; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
