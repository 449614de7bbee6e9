/*
 * Base for a clickable entry in the container, keeping its image view, an optional drawable, the
 * context, the Holder it reports to, and its type. Subclasses build the view and register
 * themselves as its click listener.
 */
package a.n.shortcuts.Item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public abstract class Item implements View.OnClickListener {

  /**
   * Package-private, so the action classes set its image directly through item.view.
   */
  ImageView view;
  Drawable viewDrawable;

  Context context;
  Holder holder;
  ItemType itemType;

  public Item(Context context, Holder holder) {
    this.context = context;
    this.holder = holder;
  }

  public ItemType getItemType() {
    return itemType;
  }

  public void setItemType(ItemType itemType) {
    this.itemType = itemType;
  }

  public ImageView getView() {
    return view;
  }

  public void setView(ImageView view) {
    this.view = view;
  }

  public Drawable getViewDrawable() {
    return viewDrawable;
  }

  public void setViewDrawable(Drawable viewDrawable) {
    this.viewDrawable = viewDrawable;
  }
}
