/*
 * Carries the outcome of a billing step to listeners: a response code, of which only 0 counts as
 * success, and a readable message that toString shows.
 */
package lib.smart.frame.game;

/**
 * Outcome of a billing step: the store's response code (0 is success) and a message.
 */
public class ErrorDetail {
    private final int response;
    private final String message;

    public ErrorDetail(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // For example, new ErrorDetail(-1005, "User canceled.") prints "ErrorDetail: User
        // canceled. (response -1005)".
        return "ErrorDetail: " + message + " (response " + response + ")";
    }
}
