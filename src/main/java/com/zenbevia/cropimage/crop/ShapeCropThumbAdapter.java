/*
 * Feeds a list or grid with the shape thumbnails from ShapeCropThumbProperties.THUMB_ITEMS and
 * tracks one selected index. Each row shows the item's image, tagged with its name, and marks only
 * the selected row with the selected state and a visible indicator. Changing the selection redraws
 * the list so the highlight moves.
 */
package com.zenbevia.cropimage.crop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenbevia.cropimage.R;
import com.zenbevia.cropimage.crop.model.ShapeCropThumbItem;
import com.zenbevia.cropimage.crop.view.ShapeCropThumbProperties;

import java.util.ArrayList;
import java.util.Arrays;

public class ShapeCropThumbAdapter extends BaseAdapter {

    private ArrayList<ShapeCropThumbItem> itemList = new ArrayList<>();
    private int selectedIndex = 0;

    public ShapeCropThumbAdapter(Context context) {
        itemList.clear();
        itemList.addAll(Arrays.asList(ShapeCropThumbProperties.THUMB_ITEMS));
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * ArrayList.get throws IndexOutOfBoundsException for an index outside the list;
     * getIndexItemName does the same lookup.
     */
    public String getItemName(int index) {
        return itemList.get(index).name;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedItemName() {
        return itemList.get(selectedIndex).name;
    }

    public String getIndexItemName(int indexItem) {
        return itemList.get(indexItem).name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates and caches the two child views only for a new row; recycled rows reuse the
        // ViewHolder stored in their tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            convertView = layoutInflater.inflate(R.layout.crop_thumb_item, null);
            viewHolder = new ViewHolder();
            viewHolder.thumbImage = (ImageView) convertView.findViewById(R.id.shape_crop_thumb_image);
            viewHolder.thumbIndicator = (ImageView) convertView.findViewById(R.id.shape_crop_thumb_indicator);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ShapeCropThumbItem item = itemList.get(position);

        // Selected state and indicator visibility are set on every call, so a recycled row does
        // not keep the highlight of the item it showed before.
        viewHolder.thumbImage.setSelected(position == selectedIndex);
        viewHolder.thumbImage.setImageResource(item.resId);
        viewHolder.thumbImage.setTag(item.name);
        viewHolder.thumbIndicator.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }

    public void setSelectedIndex(int index) {
        // The index is stored unchecked: getSelectedItemName throws if it lies outside the list,
        // and then no row is highlighted.
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    class ViewHolder {

        public ImageView thumbImage;
        public ImageView thumbIndicator;
    }
}
