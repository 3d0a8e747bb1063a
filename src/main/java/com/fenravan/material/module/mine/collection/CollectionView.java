/*
 * View contract for the collection screen, adding nothing to BaseView.
 */
package com.fenravan.material.module.mine.collection;

import com.fenravan.material.base.BaseView;

public interface CollectionView extends BaseView {
}
