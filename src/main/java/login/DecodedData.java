/*
 * Plain data holder whose public fields are mirrored by getters and setters that read or write
 * them directly, with no checks or conversion. Every value, the ids and status included, is a
 * String. A caller therefore turns numbers such as the password lengths into ints itself. Which
 * fields are filled depends on the answer: the learner fields for a sign-in, the password rule
 * fields for a reset.
 */
package login;

/** Answer to a one-time code check: the learner it signs in, or the password rules for a reset. */
public class DecodedData {
    public String status;
    public String message;
    public String errorCode;
    public String learnerId;
    public String email;
    public String firstName;
    public String languageId;
    /**
     * The length limits arrive as text; nothing here parses them or checks that the minimum is
     * below the maximum.
     */
    public String pwdMinLength;
    public String pwdMaxLength;
    /**
     * The character rules are held exactly as received, with no meaning applied to their values
     * here.
     */
    public String pwdSpecialCharacter;
    public String pwdNumber;
    public String pwdLetter;
    public String pwdCapLetter;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public String getLearnerId() { return learnerId; }
    public void setLearnerId(String learnerId) { this.learnerId = learnerId; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLanguageId() { return languageId; }
    public void setLanguageId(String languageId) { this.languageId = languageId; }
    public String getPwdMinLength() { return pwdMinLength; }
    public void setPwdMinLength(String pwdMinLength) { this.pwdMinLength = pwdMinLength; }
    public String getPwdMaxLength() { return pwdMaxLength; }
    public void setPwdMaxLength(String pwdMaxLength) { this.pwdMaxLength = pwdMaxLength; }
    public String getPwdSpecialCharacter() { return pwdSpecialCharacter; }
    public void setPwdSpecialCharacter(String pwdSpecialCharacter) { this.pwdSpecialCharacter = pwdSpecialCharacter; }
    public String getPwdNumber() { return pwdNumber; }
    public void setPwdNumber(String pwdNumber) { this.pwdNumber = pwdNumber; }
    public String getPwdLetter() { return pwdLetter; }
    public void setPwdLetter(String pwdLetter) { this.pwdLetter = pwdLetter; }
    public String getPwdCapLetter() { return pwdCapLetter; }
    public void setPwdCapLetter(String pwdCapLetter) { this.pwdCapLetter = pwdCapLetter; }
}
