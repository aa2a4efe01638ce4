// Stand-in for EasyPermissions (permission helper): the callbacks an Activity implements for permission answers.
package pub.devrel.easypermissions;

import java.util.List;

public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }
}
