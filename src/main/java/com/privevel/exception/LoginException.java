package com.privevel.exception;

/**
 * Checked exception carrying a customizable error code
 */
public class LoginException extends Exception {

    private static final long serialVersionUID = -3793847652203293351L;

    /**
     * customizable error code
     */
    private final String returnCode;

    /**
     * Keeps the cause so the underlying failure stays in the stack trace.
     */
    public LoginException(String returnCode, String message, Throwable th) {
        super(message, th);
        this.returnCode = returnCode;
    }

    public LoginException(String returnCode, String message) {
        super(message);
        this.returnCode = returnCode;
    }

    /**
     * Getter for the return code
     */
    public final String getReturnCode() {
        return returnCode;
    }

    /**
     * get the return code and exception message
     */
    public final String getExceptionDetails() {
        // Builds "[code] message", for example "[E01] bad login". A null message is appended as
        // the text "null".
        String msg = getLocalizedMessage();
        if (msg != null) {
            msg = getMessage();
        }
        return new StringBuilder("[").append(getReturnCode()).append("] ")
                .append(msg).toString();
    }

}
