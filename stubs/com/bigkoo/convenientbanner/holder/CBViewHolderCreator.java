package com.bigkoo.convenientbanner.holder;

/** Stand-in for ConvenientBanner's holder factory (the library is not served): one new holder per page. */
public interface CBViewHolderCreator<H> {
    H createHolder();
}
