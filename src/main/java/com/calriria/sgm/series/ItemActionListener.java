/*
 * Callbacks for a row tap and a secondary icon tap, with position.
 */
package com.calriria.sgm.series;

import android.view.View;

public interface ItemActionListener {
    void onItemClick(View view, int position);
    void onMoreClick(View view, int position);
}
