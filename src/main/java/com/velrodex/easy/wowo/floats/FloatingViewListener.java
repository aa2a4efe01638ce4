package com.velrodex.easy.wowo.floats;

/**
 * Single no-argument callback, so the implementer is not told which view finished.
 */
public interface FloatingViewListener {
    /**
     * When finish floating view
     */
    public void onFinishFloatingView();

}
