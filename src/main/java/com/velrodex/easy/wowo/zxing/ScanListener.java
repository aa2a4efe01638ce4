/*
 * Receives the outcome of a scan: a decoded ZXing result with a bundle, or an exception.
 */
package com.velrodex.easy.wowo.zxing;

import android.os.Bundle;

import com.google.zxing.Result;

/**
 * Desc: 扫码结果接收器
 */
public interface ScanListener {

	void scanResult(Result result, Bundle bundle);

	void scanError(Exception e);

}
