// Stand-in for androidx.credentials.CredentialManagerCallback (AndroidX Credential Manager).
package androidx.credentials;

public interface CredentialManagerCallback<R, E> {
    void onResult(R result);

    void onError(E e);
}
