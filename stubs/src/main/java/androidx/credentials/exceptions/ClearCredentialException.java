// Stand-in for androidx.credentials.exceptions.ClearCredentialException (AndroidX Credential Manager).
package androidx.credentials.exceptions;

public class ClearCredentialException extends Exception {
    public ClearCredentialException(String message) {
        super(message);
    }
}
