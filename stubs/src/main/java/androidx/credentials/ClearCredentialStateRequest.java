// Stand-in for androidx.credentials.ClearCredentialStateRequest (AndroidX Credential Manager).
package androidx.credentials;

public class ClearCredentialStateRequest {
}
