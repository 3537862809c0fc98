/*
 * Status and message pair, the same shape as ApiResponse, in public fields that also have getters
 * and setters.
 */
package alert;

/** Answer to an alert or presence request. */
public class AlertData {
    public String status;
    public String message;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
