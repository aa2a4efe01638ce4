// Stand-in for Luban's (top.zibin:Luban) compression callback; the library is not served for this app.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
