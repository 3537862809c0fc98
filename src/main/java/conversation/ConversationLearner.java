/*
 * Learner details for the member list, stored as learner records and matched to group memberships
 * by learnerId. The group details screen fills learnerId, clientId, name, firstName, email and
 * profilePicUrl from the portal reply, so designation and lastName stay null there.
 */
package conversation;

/** A learner who takes part in conversations. */
public class ConversationLearner {
    /**
     * This id is the only link to GroupMember records; if two stored records share an id, both
     * appear in a member list.
     */
    public int learnerId;
    public int clientId;
    public String name;
    public String designation;
    public String profilePicUrl;
    public String firstName;
    public String lastName;
    public String email;

    public int getLearnerId() { return learnerId; }
    public void setLearnerId(int learnerId) { this.learnerId = learnerId; }
    public int getClientId() { return clientId; }
    public void setClientId(int clientId) { this.clientId = clientId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDesignation() { return designation; }
    public void setDesignation(String designation) { this.designation = designation; }
    public String getProfilePicUrl() { return profilePicUrl; }
    public void setProfilePicUrl(String profilePicUrl) { this.profilePicUrl = profilePicUrl; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
}
