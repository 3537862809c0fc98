package conversation;

/** One conversation (group) in the conversation list. */
public class ConversationHome {
    public int groupId;
    public String groupName;
    public int learnerId;
    public String lastMessageDate;
    public int clientId;
    public String groupActiveStatus;
    public int mobileConversationId;
    public String lastMessage;
    public String lastMessageType;
    public String lastMessageFrom;
    public String groupMemberNames;
    public int groupMemberCount;
    public String groupType;
    public String profilePic;
    public String groupDescription;
    public int unreadCount;
    public boolean selected;

    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public int getLearnerId() { return learnerId; }
    public void setLearnerId(int learnerId) { this.learnerId = learnerId; }
    public String getLastMessageDate() { return lastMessageDate; }
    public void setLastMessageDate(String lastMessageDate) { this.lastMessageDate = lastMessageDate; }
    public int getClientId() { return clientId; }
    public void setClientId(int clientId) { this.clientId = clientId; }
    public String getGroupActiveStatus() { return groupActiveStatus; }
    public void setGroupActiveStatus(String groupActiveStatus) { this.groupActiveStatus = groupActiveStatus; }
    public int getMobileConversationId() { return mobileConversationId; }
    public void setMobileConversationId(int mobileConversationId) { this.mobileConversationId = mobileConversationId; }
    public String getLastMessage() { return lastMessage; }
    public void setLastMessage(String lastMessage) { this.lastMessage = lastMessage; }
    public String getLastMessageType() { return lastMessageType; }
    public void setLastMessageType(String lastMessageType) { this.lastMessageType = lastMessageType; }
    public String getLastMessageFrom() { return lastMessageFrom; }
    public void setLastMessageFrom(String lastMessageFrom) { this.lastMessageFrom = lastMessageFrom; }
    public String getGroupMemberNames() { return groupMemberNames; }
    public void setGroupMemberNames(String groupMemberNames) { this.groupMemberNames = groupMemberNames; }
    public int getGroupMemberCount() { return groupMemberCount; }
    public void setGroupMemberCount(int groupMemberCount) { this.groupMemberCount = groupMemberCount; }
    public String getGroupType() { return groupType; }
    public void setGroupType(String groupType) { this.groupType = groupType; }
    public String getProfilePic() { return profilePic; }
    public void setProfilePic(String profilePic) { this.profilePic = profilePic; }
    public String getGroupDescription() { return groupDescription; }
    public void setGroupDescription(String groupDescription) { this.groupDescription = groupDescription; }
    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
