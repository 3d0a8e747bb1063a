/*
 * Lists two algorithm names, MD5 and SHA, as enum constants.
 */
package com.fenravan.material.util;

public enum AlgorithmEnum {

  MD5, SHA

}
