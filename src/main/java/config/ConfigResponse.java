/*
 * A data holder for the client and learner configuration reply, with public string fields and
 * matching accessors. Every value is kept as text, including the flags ssoEnabled, otpWorkflow and
 * twoFactorEnabled and the ids clientId and languageId, so a caller must parse or compare strings
 * itself. errorMessage and message are separate fields, and nothing here ties either of them to
 * status.
 */
package config;

/** Client and learner configuration (the "SSO config"). */
public class ConfigResponse {
    public String status;
    public String ssoUrl;
    public String ssoEnabled;
    public String otpWorkflow;
    /**
     * Held as a string like the other flags; an absent value stays null rather than false.
     */
    public String twoFactorEnabled;
    public String clientId;
    public String brandingKeys;
    public String languageId;
    public String email;
    public String login;
    public String errorMessage;
    public String message;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getSsoUrl() { return ssoUrl; }
    public void setSsoUrl(String ssoUrl) { this.ssoUrl = ssoUrl; }
    public String getSsoEnabled() { return ssoEnabled; }
    public void setSsoEnabled(String ssoEnabled) { this.ssoEnabled = ssoEnabled; }
    public String getOtpWorkflow() { return otpWorkflow; }
    public void setOtpWorkflow(String otpWorkflow) { this.otpWorkflow = otpWorkflow; }
    public String getTwoFactorEnabled() { return twoFactorEnabled; }
    public void setTwoFactorEnabled(String twoFactorEnabled) { this.twoFactorEnabled = twoFactorEnabled; }
    /**
     * clientId is text here, while the conversation classes hold clientId as an int.
     */
    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }
    public String getBrandingKeys() { return brandingKeys; }
    public void setBrandingKeys(String brandingKeys) { this.brandingKeys = brandingKeys; }
    public String getLanguageId() { return languageId; }
    public void setLanguageId(String languageId) { this.languageId = languageId; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getLogin() { return login; }
    public void setLogin(String login) { this.login = login; }
    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
