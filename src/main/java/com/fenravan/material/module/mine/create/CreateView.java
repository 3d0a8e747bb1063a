/*
 * View interface that adds nothing to BaseView; CreatePresent uses it as its view type.
 */
package com.fenravan.material.module.mine.create;

import com.fenravan.material.base.BaseView;

public interface CreateView extends BaseView {

}
