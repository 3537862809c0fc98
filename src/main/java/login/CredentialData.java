/*
 * Plain data holder for a login answer. Every field is public and also has a getter and setter
 * that read or write it directly, with no checks or conversion. All values, ids and status
 * included, are kept as String, so callers compare or parse them themselves.
 */
package login;

/** Answer to a username/password login. */
public class CredentialData {
    public String status;
    public String learnerId;
    public String clientId;
    public String email;
    public String firstName;
    public String languageId;
    public String errorCode;
    public String message;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getLearnerId() { return learnerId; }
    public void setLearnerId(String learnerId) { this.learnerId = learnerId; }
    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLanguageId() { return languageId; }
    public void setLanguageId(String languageId) { this.languageId = languageId; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
