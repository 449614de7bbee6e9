/*
 * Search entry that builds a fixed-size circular image view with a search icon and, on click, asks
 * the Holder to add its search view.
 */
package a.n.shortcuts.Item;

import a.n.shortcuts.Constants.LayoutConstants;
import a.n.shortcuts.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class SearchItem extends Item {

  public SearchItem(Context context, Holder holder) {
    super(context, holder);
    initialize();
  }

  private void initialize() {
    view = new ImageView(context);
    ViewGroup.MarginLayoutParams layoutParams =
        new ViewGroup.MarginLayoutParams(LayoutConstants.CIRCLE_WIDTH,
            LayoutConstants.CIRCLE_HEIGHT);
    // A margin of 30 on every side around the 100 by 100 view gives each entry a footprint of 160
    // by 160.
    layoutParams.setMargins(LayoutConstants.CIRCLE_MARGIN, LayoutConstants.CIRCLE_MARGIN,
        LayoutConstants.CIRCLE_MARGIN, LayoutConstants.CIRCLE_MARGIN);
    view.setLayoutParams(layoutParams);
    view.setImageResource(R.drawable.baseline_search_white_48dp);
    // The item itself is the listener, so clicks reach onClick below.
    view.setOnClickListener(this);
  }

  @Override public void onClick(View view) {
    holder.addSearchView();
  }


}
