/*
 * Stand-in for the discrete-scrollview interface
 * com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer
 * (com.yarolegovich:discrete-scrollview is not served here). Written from the app's caller
 * (GamesCardViewHolder: picker.setItemTransformer(ScaleTransformer...build())); not copied from the
 * library.
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/** Changes an item view by its distance from the centre: 0 centred, -1/1 one item away or more. */
public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
