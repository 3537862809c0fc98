/*
 * A plain holder for the portal discovery answer: every field is a public string with a matching
 * getter and setter, so either a JSON mapper or code can fill it. Flags such as ssoEnabled stay
 * strings, so callers compare text rather than booleans, and any absent value stays null.
 */
package config;

/** Portal discovery answer for an organisation URL (fetchBlobData). */
public class BlobInfo {
    public String status;
    public String ssoUrl;
    public String ssoEnabled;
    public String otpWorkflow;
    public String baseUrl;
    public String clientKey;
    public String message;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getSsoUrl() { return ssoUrl; }
    public void setSsoUrl(String ssoUrl) { this.ssoUrl = ssoUrl; }
    public String getSsoEnabled() { return ssoEnabled; }
    public void setSsoEnabled(String ssoEnabled) { this.ssoEnabled = ssoEnabled; }
    public String getOtpWorkflow() { return otpWorkflow; }
    public void setOtpWorkflow(String otpWorkflow) { this.otpWorkflow = otpWorkflow; }
    public String getBaseUrl() { return baseUrl; }
    public void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }
    public String getClientKey() { return clientKey; }
    public void setClientKey(String clientKey) { this.clientKey = clientKey; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
