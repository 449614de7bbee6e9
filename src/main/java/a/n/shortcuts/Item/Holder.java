/*
 * Callbacks an item uses to reach its container: context, position, list, search view and click
 * completion.
 */
package a.n.shortcuts.Item;

import android.content.Context;
import android.view.View;

public interface Holder {

   View getBubbleView();

   Context getContext();
   void updatePosition(float changeX, float changeY);

   void showList();

   void clickComplete();

   void addSearchView();

   void removeSearcView();
}
