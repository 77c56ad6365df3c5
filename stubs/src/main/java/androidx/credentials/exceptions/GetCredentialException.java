// Stand-in for androidx.credentials.exceptions.GetCredentialException (AndroidX Credential Manager).
package androidx.credentials.exceptions;

/**
 * Concrete here so it can be thrown directly; the library's class is abstract.
 */
public class GetCredentialException extends Exception {
    private final String type;

    public GetCredentialException(String type, String message) {
        super(message);
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return type + ": " + getMessage();
    }
}
