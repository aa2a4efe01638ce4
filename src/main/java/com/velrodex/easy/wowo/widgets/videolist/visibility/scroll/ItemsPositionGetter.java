package com.velrodex.easy.wowo.widgets.videolist.visibility.scroll;

import android.view.View;

public interface ItemsPositionGetter {

  int getChildCount();
  /**
   * Takes an index from 0 to getChildCount() - 1, the same index space that indexOfChild returns.
   */
  View getChildAt(int position);
  /**
   * Reference to {@link ListView#getFirstVisiblePosition()} or
   * {@link RecyclerView.LayoutManager#findFirstVisibleItemPosition()} or other library method to find first visible
   * item position.
   */
  int getFirstVisiblePosition();
  /**
   * Reference to {@link ListView#getLastVisiblePosition()} or
   * {@link RecyclerView.LayoutManager#findLastVisibleItemPosition()} or other library method to find last visible
   * item position.
   */
  int getLastVisiblePosition();

  /**
   * 获取视图在列表中的索引。
   * @param child
   * @return 视图索引
   */
  int indexOfChild(View child);


}
