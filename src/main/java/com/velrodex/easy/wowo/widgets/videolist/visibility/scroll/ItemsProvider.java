package com.velrodex.easy.wowo.widgets.videolist.visibility.scroll;

import com.velrodex.easy.wowo.widgets.videolist.visibility.items.ListItem;

/**
 * Supplies items by position; positions passed to getListItem are expected to stay below
 * listItemSize().
 */
public interface ItemsProvider {

  /**
   * Reference to your adapter items size.
   */
  int listItemSize();

  /**
   * Return necessary {@link ListItem}.
   *
   * @param position {@link ListItem} position.
   */
  ListItem getListItem(int position);

}
