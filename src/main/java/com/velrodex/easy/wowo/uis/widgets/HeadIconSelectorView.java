/*
 * Holds only a callback interface: a panel reports the tapped entry to it as an int code.
 */
package com.velrodex.easy.wowo.uis.widgets;

/**
 * “更多”面板的点击回调。面板本身是 ChatBottomViews / ChatBottomViews2，它们把被点的一项
 * （FROM_CAMERA、FROM_GALLERY ...）交给这个监听。
 */
public class HeadIconSelectorView {

    public interface OnHeadIconClickListener {
        void onClick(int from);
    }
}
