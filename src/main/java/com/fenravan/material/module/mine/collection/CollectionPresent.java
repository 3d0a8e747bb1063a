/*
 * Presenter for the collection screen, adding nothing to BasePresent.
 */
package com.fenravan.material.module.mine.collection;

import com.fenravan.material.base.BasePresent;

public class CollectionPresent extends BasePresent<CollectionView> {
}
