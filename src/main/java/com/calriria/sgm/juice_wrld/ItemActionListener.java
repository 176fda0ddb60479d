package com.calriria.sgm.juice_wrld;

import android.view.View;

/** callbacks for clicks on the parts of a list item
 */
public interface ItemActionListener {
    void onItemClick(View v,int position);
    void onMoreClick(View v,int position);
    void onThumbnailClick(View v,int position);
}
