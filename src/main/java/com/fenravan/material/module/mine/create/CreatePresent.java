/*
 * Empty presenter typed to CreateView; all behavior comes from BasePresent.
 */
package com.fenravan.material.module.mine.create;

import com.fenravan.material.base.BasePresent;

public class CreatePresent extends BasePresent<CreateView> {



}
