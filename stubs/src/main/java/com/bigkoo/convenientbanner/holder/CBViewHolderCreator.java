// Stand-in for ConvenientBanner, which can't be had here: only the members this app calls.
package com.bigkoo.convenientbanner.holder;

/** Makes a new Holder for each banner page. */
public interface CBViewHolderCreator<H> {

    H createHolder();
}
