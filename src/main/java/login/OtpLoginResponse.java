/*
 * Plain data holder with public fields and matching getters and setters that read or write them
 * directly, with no checks. Every value, status and error code included, is a String.
 */
package login;

/** Answer to an OTP login request. */
public class OtpLoginResponse {
    public String status;
    public String email;
    public String firstName;
    /**
     * The token key is kept as received and passed on unchanged by its accessors.
     */
    public String loginOtpTokenKey;
    public String languageId;
    public String errorCode;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLoginOtpTokenKey() { return loginOtpTokenKey; }
    public void setLoginOtpTokenKey(String loginOtpTokenKey) { this.loginOtpTokenKey = loginOtpTokenKey; }
    public String getLanguageId() { return languageId; }
    public void setLanguageId(String languageId) { this.languageId = languageId; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
}
