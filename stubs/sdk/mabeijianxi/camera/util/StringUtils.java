// Stand-in for mabeijianxi's camera StringUtils: the empty-string check.
package mabeijianxi.camera.util;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
