// Stand-in for HiPermission's callback: per-permission answers, then onFinish (all granted) or onClose (some refused).
package me.weyye.hipermission;

public interface PermissionCallback {
    void onClose();

    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
