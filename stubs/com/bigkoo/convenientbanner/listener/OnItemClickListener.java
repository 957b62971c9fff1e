package com.bigkoo.convenientbanner.listener;

/** Stand-in for ConvenientBanner's click listener (the library is not served): the clicked page's position. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
