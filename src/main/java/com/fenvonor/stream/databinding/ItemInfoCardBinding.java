/*
 * Inflates the info-card layout and keeps direct references to its icon and two text views. They
 * are looked up once in the private constructor, so callers never repeat findViewById on a card.
 */
package com.fenvonor.stream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonor.stream.R;

/** Views of layout item_info_card (one info card of the detail screen). */
public final class ItemInfoCardBinding {
    public final View root;
    public final ImageView icon;
    public final TextView label;
    public final TextView value;

    private ItemInfoCardBinding(View root) {
        this.root = root;
        this.icon = root.findViewById(R.id.icon);
        this.label = root.findViewById(R.id.label);
        this.value = root.findViewById(R.id.value);
    }

    public static ItemInfoCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // If attach is true and parent is non-null, inflate returns the parent rather than the
        // card, so root is then the parent and the three ids are searched within it.
        return new ItemInfoCardBinding(inflater.inflate(R.layout.item_info_card, parent, attach));
    }
}
