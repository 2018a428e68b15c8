// Stand-in for PermissionsDispatcher (permissions.dispatcher), which is not served:
// the request handed to a rationale callback; the caller continues or aborts it.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
