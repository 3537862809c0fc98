/*
 * Links one learner to one group. The details screen keeps the records whose groupId equals the
 * open conversation's and joins them to learner records by learnerId.
 */
package conversation;

/** Membership of a learner in a conversation group. */
public class GroupMember {
    public int learnerId;
    public int clientId;
    public int groupId;
    public String groupType;

    public int getLearnerId() { return learnerId; }
    public void setLearnerId(int learnerId) { this.learnerId = learnerId; }
    public int getClientId() { return clientId; }
    public void setClientId(int clientId) { this.clientId = clientId; }
    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public String getGroupType() { return groupType; }
    public void setGroupType(String groupType) { this.groupType = groupType; }
}
