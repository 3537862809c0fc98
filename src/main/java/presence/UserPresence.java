package presence;

/** A learner's online status as written to the presence node of the realtime database. */
public class UserPresence {
    public String clientId;
    public String status;
    public long timestamp;
    public String learnerId;

    public UserPresence(String clientId, String status, long timestamp, String learnerId) {
        this.clientId = clientId;
        this.status = status;
        this.timestamp = timestamp;
        this.learnerId = learnerId;
    }

    public String getClientId() { return clientId; }
    public String getStatus() { return status; }
    public long getTimestamp() { return timestamp; }
    public String getLearnerId() { return learnerId; }
}
