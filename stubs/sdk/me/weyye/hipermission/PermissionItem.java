// Stand-in for HiPermission's permission entry: a platform permission with the name and icon the app gives it.
package me.weyye.hipermission;

/** The stand-in shows no explaining dialog, so only the permission itself is kept. */
public class PermissionItem {
    private final String permission;

    public PermissionItem(String permission, String name, int iconRes) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }
}
